package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Phone identifiers; each gives "" (0 for the network type) when the phone state cannot be read.
 */
public class TelephonyUtil {

	private static TelephonyManager manager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public static String getDeviceId(Context context) {
		try {
			return orEmpty(manager(context).getDeviceId());
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			return orEmpty(manager(context).getImei());
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getImeiForSlot(Context context, int slot) {
		try {
			return orEmpty(manager(context).getImei(slot));
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getMeid(Context context) {
		try {
			return orEmpty(manager(context).getMeid());
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getSubscriberId(Context context) {
		try {
			return orEmpty(manager(context).getSubscriberId());
		} catch (Throwable e) {
			return "";
		}
	}

	public static int getNetworkTypeId(Context context) {
		try {
			return manager(context).getDataNetworkType();
		} catch (Throwable e) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}

	public static String getBluetoothId(Context context) {
		try {
			return orEmpty(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"));
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
