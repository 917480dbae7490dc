/*
 * Reads package metadata through PackageManager: this app's version and package name, and the
 * signatures of any named package.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class PackageUtils {
	
	/**
	 * NameNotFoundException reaches the caller.
	 */
	public static String getAppVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		String versionName = context
				.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
		return versionName;
	}
	
	
	/**
	 * An empty or unknown package name gives null. GET_SIGNATURES is what fills the signatures
	 * field.
	 */
	public static Signature[] getSignatures(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName))
			return null;

		PackageManager pm = context.getPackageManager();

		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (packageInfo == null) {
			return null;
		}
		return packageInfo.signatures;
	}

	public static String getPackageName(Context context) {
		return context.getApplicationInfo().packageName;
	}
}
