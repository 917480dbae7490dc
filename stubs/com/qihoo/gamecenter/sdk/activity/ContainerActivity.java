// Stand-in for the 360 channel SDK's ContainerActivity, the screen its intents open (not rebuilt).
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
