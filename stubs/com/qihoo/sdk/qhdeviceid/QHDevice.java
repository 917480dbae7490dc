// Replacement for the outside device-id library QHDevice (not the real library): an id of the
// given kind, computed as the MD5 of the kind, the device's ANDROID_ID and its build fingerprint.
package com.qihoo.sdk.qhdeviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util.HashUtils;

public class QHDevice {

	public static class a_2 {
		public static final int M2 = 2;
	}

	public static String getDeviceId(Context context, int kind) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return HashUtils.md5(kind + ":" + androidId + ":" + Build.FINGERPRINT);
	}
}
