/*
 * Application class that runs the base setup, then initialises the Matrix SDK and then IFoxMsdk
 * with this application.
 */
package com.torvato.channel.c_360;

import com.torvato.sdk.TorvatoApplication;
import com.torvato.sdk.m.IFoxMsdk;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QiHooApplication extends TorvatoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        //360
        Matrix.initInApplication(this);
        IFoxMsdk.initApplication(this);
    }
}
