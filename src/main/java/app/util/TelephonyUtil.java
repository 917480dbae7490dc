/*
 * Reads phone and device identifiers through one guarded helper. Each TelephonyManager query is
 * passed as a lambda to read, which turns a null answer or any thrown Throwable into an empty
 * string.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Phone identifiers; each gives "" (0 for the network type) when the phone state cannot be read.
 */
public class TelephonyUtil {

	/**
	 * One TelephonyManager query, so that every getter shares the same null and error handling in
	 * read.
	 */
	private interface Read {
		String from(TelephonyManager manager);
	}

	/**
	 * The service lookup and cast sit inside the try, so a missing service (read.from gets null
	 * and throws) also yields an empty string.
	 */
	private static String read(Context context, Read read) {
		try {
			String value = read.from((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			return value == null ? "" : value;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return read(context, TelephonyManager::getDeviceId);
	}

	public static String getImei(Context context) {
		return read(context, TelephonyManager::getImei);
	}

	public static String getImeiForSlot(Context context, final int slot) {
		return read(context, manager -> manager.getImei(slot));
	}

	public static String getMeid(Context context) {
		return read(context, TelephonyManager::getMeid);
	}

	public static String getSubscriberId(Context context) {
		return read(context, TelephonyManager::getSubscriberId);
	}

	public static int getNetworkTypeId(Context context) {
		// The int type travels as text so that read can signal failure with an empty string. Empty
		// maps to NETWORK_TYPE_UNKNOWN; otherwise the digits parse back, e.g. "13" becomes 13.
		String type = read(context, manager -> String.valueOf(manager.getDataNetworkType()));
		return type.isEmpty() ? TelephonyManager.NETWORK_TYPE_UNKNOWN : Integer.parseInt(type);
	}

	public static String getBluetoothId(Context context) {
		try {
			// Comes from secure settings rather than the telephony service, with the same
			// empty-string fallback.
			String value = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
			return value == null ? "" : value;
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
