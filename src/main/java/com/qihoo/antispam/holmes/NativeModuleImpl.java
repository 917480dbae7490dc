/*
 * Bridges the collector to the native Holmes library. The static block loads the library when the
 * class initialises, and buildEncryptData calls the native collector only if that load succeeded.
 * A load failure is logged and posted, together with the SDK version, device model and OS version,
 * to the exception URL.
 */
package com.qihoo.antispam.holmes;

import app.config.SdkConstants;
import holmes.sdk.internal.core.jni.NativeModule;
import holmes.sdk.internal.util.HttpUtil;
import app.util.TelephonyUtil;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class NativeModuleImpl implements NativeModule {
    /**
     * Set in the static initializer and left false if loading threw, which makes buildEncryptData
     * do nothing.
     */
    public static boolean sLoadSuccess;

    @Override
    public void buildEncryptData(Context ctx, JSONObject deviceInfo, JSONObject extraInfo) {
        if (sLoadSuccess) {
            // Skipping the call when the library is absent avoids the UnsatisfiedLinkError that an
            // unbound native method throws.
            collectDeviceInfo(ctx, deviceInfo, extraInfo);
        }
    }

    public static native void collectDeviceInfo(Context ctx, JSONObject deviceInfo, JSONObject extraInfo);
    public static native String get_version();

    static {

        try {
            if (!sLoadSuccess) {
                System.loadLibrary("Holmes");
                sLoadSuccess = true;
                Log.e("holmes","load library Success.");
            }
        } catch (Throwable e) {
            Log.e("holmes","load library error:" + e.toString());
            String model = TelephonyUtil.getDeviceModel();
            String osVer = TelephonyUtil.getOsVersion();
            String error = e.toString();
            String errorStr = "loadLibraryerror:sdkver:" + SdkConstants.SDK_VERSION + ":Devicemodel:" + model + ":OsVersion:" + osVer + ":error:" + error;
            // The report body is the colon-joined string encoded with the platform default
            // charset.
            HttpUtil.send("POST", SdkConstants.EXCEPTION_URL, errorStr.getBytes());

        }
    }
}
