/*
 * Application entry whose setup all comes from QiHooApplication's onCreate.
 */
package com.veltevio.h5;

import com.torvato.channel.c_360.QiHooApplication;

public class MainApplication extends QiHooApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
