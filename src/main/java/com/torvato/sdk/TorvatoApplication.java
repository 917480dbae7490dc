package com.torvato.sdk;

import android.app.Application;

/**
 * Base Application of the framework; channel applications extend it.
 */
public class TorvatoApplication extends Application {
}
