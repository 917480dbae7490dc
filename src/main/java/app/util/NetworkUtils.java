/*
 * Answers connectivity and telephony questions from system services: the active network and its
 * type, Wi-Fi state and signal, and country and operator strings. getActiveNetwork feeds
 * getNetworkType and getConnectKind. It returns null without ACCESS_NETWORK_STATE, and both
 * callers map that to their no-connection value.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络状态帮助类
 */
public class NetworkUtils {

	/**
	 * A null context, a missing permission or a missing ConnectivityManager each give null.
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		if (!PermissionUtils.checkSelfPermission(context,
				Manifest.permission.ACCESS_NETWORK_STATE)) {
			return null;
		}
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	public static boolean isBitSet(long flag, int bit) {
		// Builds 2^bit as an int mask. For bit 3 the mask is 8, so flag 13 (binary 1101) gives
		// true and flag 5 gives false.
		final int mask = (int) Math.pow(2, bit);
		return (flag & mask) == mask;
	}

	/**
	 * Gives "" when the telephony service is absent; the SIM and operator getters below fall back
	 * the same way.
	 */
	public static String getNetworkCountry(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			return manager.getNetworkCountryIso();
		}
		return "";
	}

	public static String getNetworkOperatorName(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			return manager.getNetworkOperatorName();
		}
		return "";
	}

	public static int getNetworkType(Context context) {
		// -1 (no network type) when there is no usable connection.
		int type = -1;
		try {
			NetworkInfo networkInfo = getActiveNetwork(context);
			// The network must be both available and connected; one that is still connecting
			// leaves -1.
			if ((networkInfo != null) && (networkInfo.isAvailable())
					&& (networkInfo.isConnected())) {
				type = networkInfo.getType();
			}
		} catch (Throwable e) {
			Logger.error(e, null);
		}
		return type;
	}

	/**
	 * 0 without a connection, 1 on wifi, 2 on mobile data, 3 on any other network.
	 */
	public static int getConnectKind(Context context) {
		NetworkInfo networkInfo = getActiveNetwork(context);
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		switch (networkInfo.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return 1;
		case ConnectivityManager.TYPE_MOBILE:
			return 2;
		default:
			return 3;
		}
	}

	public static String getSimCountry(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			return manager.getSimCountryIso();
		}
		return "";
	}

	public static String getSimOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			return manager.getSimOperator();
		}
		return "";
	}

	/**
	 * Returns 0 when Wi-Fi is not connected or the Wi-Fi service is missing.
	 */
	public static int getWifiRssi(Context context) {
		if (isWifiConnected(context)) {
			final WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (manager != null) {
				return manager.getConnectionInfo().getRssi();
			}
		}
		return 0;
	}


	/**
	 * Reads Wi-Fi's own NetworkInfo rather than the active network. Unlike getActiveNetwork, it
	 * checks neither the permission nor a null manager.
	 */
	public static boolean isWifiConnected(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		if(activeNetInfo!=null) {
			return activeNetInfo.isConnected();
		}
		return false;
	}
}
