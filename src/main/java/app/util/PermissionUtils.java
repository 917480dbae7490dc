/*
 * Checks permissions for this app, either through a PackageManager cached in a static field on
 * first use or through the Context for its own pid and uid. It also reads per-command flags from a
 * shared map.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
	public static PackageManager packageManager;
	public static final Map permissionCache = new HashMap();

	/**
	 * Any failure, including a null context before the cache is set, returns false.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			if (packageManager == null) {
				packageManager = context.getPackageManager();
			}
			return packageManager.checkPermission(permission,context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable e) {
		}
		return false;
	}

	public static boolean isAllowed(String cmd) {
		Boolean ret = (Boolean) permissionCache.get(cmd);
		// A command with no entry counts as allowed.
		return ret == null  ? true :  ret ;
	}

	public static boolean checkSelfPermission(Context context, String permission) {
		boolean ret = false;
		try {
			int checked = context.checkPermission(permission,
					android.os.Process.myPid(), android.os.Process.myUid());
			if (checked == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} catch (Exception e) {
			Logger.error(e, "checkCallingOrSelfPermission");
		}
		return ret;
	}

}
