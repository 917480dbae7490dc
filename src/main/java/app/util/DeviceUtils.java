/*
 * Reads device state for the app: chosen system and secure settings, the build timestamp,
 * telephony identifiers, ringer mode, sensors, lock-screen security and GPS status. Most methods
 * catch failures and fall back to 0, -1, false, null or a partly filled collection, so callers
 * must treat those values as unknown. Hidden platform classes are reached by reflection, and the
 * identifier methods pick their TelephonyUtil calls by SDK level and slot count.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DeviceUtils {

	/**
	 * The first switch maps each supported key to a flag, so the first two keys are read from
	 * Settings.System and the other three from Settings.Secure. Any other key, or a setting that
	 * is absent, leaves the result at 0, the same as a stored zero.
	 */
	public static int getSettingInt(Context context, final String key) {
		int val = 0;
		try {
			int keyTypeFlag = -1;
			switch (key) {
			case Settings.System.SCREEN_OFF_TIMEOUT:
				keyTypeFlag = 0;
				break;
			case Settings.System.ACCELEROMETER_ROTATION:
				keyTypeFlag = 1;
				break;
			case "lock_pattern_autolock": // Settings.Secure.LOCK_PATTERN_AUTOLOCK, gone from SDK 35
				keyTypeFlag = 2;
				break;
			case Settings.Secure.ACCESSIBILITY_ENABLED:
				keyTypeFlag = 3;
				break;
			case Settings.Secure.ADB_ENABLED:
				keyTypeFlag = 4;
				break;
			}

			switch (keyTypeFlag) {
			case 0:
			case 1:
				val = Settings.System.getInt(context.getContentResolver(), key);
				break;
			case 2:
			case 3:
			case 4:
				val = Settings.Secure.getInt(context.getContentResolver(), key);
				break;
			default:
				break;
			}

		} catch (Settings.SettingNotFoundException e) {
		}

		return val;
	}

	/**
	 * Calls the hidden static SystemProperties.get by reflection, passing the class object as the
	 * receiver, which a static call ignores. Returns null after logging if lookup or invocation
	 * fails.
	 */
	public static String getBuildDate() {
		String buildDate = null;
		try {
			Class<?> systemProperties = Context.class.getClassLoader()
					.loadClass("android.os.SystemProperties");
			Method m = systemProperties.getMethod("get", String.class);
			m.setAccessible(true);
			buildDate = (String) m.invoke(systemProperties,
					"ro.build.date.utc");
		} catch (Throwable e) {
			Logger.error(e, e.toString());
		}
		return buildDate;
	}
	
	/**
	 * The TreeSet returns identifiers sorted and keeps one copy of a value reported for both
	 * slots. Below O it adds TelephonyUtil.getDeviceId. From O it reads slots 0 and 1 when
	 * getPhoneCount is two or more, or getImei with one slot. The LOLLIPOP branch runs only below
	 * O, so there the device id and both slot ids are gathered. Each early return hands back the
	 * same set, and an exception keeps whatever was added before it.
	 */
	public static Set<String> getDeviceIds(Context context) {
		Set<String> ret = new TreeSet<String>();

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				String imei = TelephonyUtil.getDeviceId(context);
				if (!TextUtils.isEmpty(imei)) {
					ret.add(imei);
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int simNum = manager.getPhoneCount();
				if(simNum<1) {
					return ret;
				}
				if (simNum>1) {
					String imei1 = TelephonyUtil.getImeiForSlot(context, 0);
					String imei2 = TelephonyUtil.getImeiForSlot(context, 1);
					if (!TextUtils.isEmpty(imei1)) {
						ret.add(imei1);
					}
					if (!TextUtils.isEmpty(imei2)) {
						ret.add(imei2);
					}else {
						return ret;
					}
				}else {
					String imei1 = TelephonyUtil.getImei(context);
					if (!TextUtils.isEmpty(imei1)) {
						ret.add(imei1);
					}else {
						return ret;
					}
				}
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String imei1 = TelephonyUtil.getImeiForSlot(context, 0);
				String imei2 = TelephonyUtil.getImeiForSlot(context, 1);
				if (!TextUtils.isEmpty(imei1)) {
					ret.add(imei1);
				}
				if (!TextUtils.isEmpty(imei2)) {
					ret.add(imei2);
				}else {
					return ret;
				}
			}else {
				return ret;
			}
		} catch (SecurityException e){
			Logger.error(e, e.toString());
		}catch (Exception e) {
			Logger.error(e, e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Works like getDeviceIds, but the ArrayList keeps call order and duplicates, and from O it
	 * also appends TelephonyUtil.getMeid. A single-slot O device with both values yields [imei,
	 * meid].
	 */
	public static ArrayList<String> getDeviceIdList(Context context) {
		ArrayList<String> ret = new ArrayList<String>();

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				String imei = TelephonyUtil.getDeviceId(context);
				if (!TextUtils.isEmpty(imei)) {
					ret.add(imei);
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int simNum = manager.getPhoneCount();
				if(simNum<1) {
					return ret;
				}
				// Logged at error level, so it passes every Logger threshold from 1 to 4.
				Logger.error(null, "simCount "+simNum);
				if (simNum > 1) {
					String imei1 = TelephonyUtil.getImeiForSlot(context, 0);
					String imei2 = TelephonyUtil.getImeiForSlot(context, 1);
					String meid = TelephonyUtil.getMeid(context);
					if (!TextUtils.isEmpty(imei1)) {
						ret.add(imei1);
					}
					if (!TextUtils.isEmpty(imei2)) {
						ret.add(imei2);
					}
					if(!TextUtils.isEmpty(meid)) {
						ret.add(meid);
					}else {
						return ret;
					}
				} else {
					String imei1 = TelephonyUtil.getImei(context);
					String meid = TelephonyUtil.getMeid(context);
					if (!TextUtils.isEmpty(imei1)) {
						ret.add(imei1);
					}
					if(!TextUtils.isEmpty(meid)) {
						ret.add(meid);
					}else {
						return ret;
					}
				}

			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				String imei1 = TelephonyUtil.getImeiForSlot(context, 0);
				String imei2 = TelephonyUtil.getImeiForSlot(context, 1);
				if (!TextUtils.isEmpty(imei1)) {
					ret.add(imei1);
				}
				if (!TextUtils.isEmpty(imei2)) {
					ret.add(imei2);
				}else {
					return ret;
				}
			}else {
				return ret;
			}
		} catch (SecurityException e) {
			Logger.error(e, e.toString());
		} catch (Exception e) {
			Logger.error(e, e.toString());
		}

		return ret;
	}

	/**
	 * Returns -1, which is not one of the AudioManager ringer modes, when the service lookup or
	 * the call fails.
	 */
	public static int getRingerMode(Context context) {
		try {
			Object am = context.getSystemService(Context.AUDIO_SERVICE);
			return ((AudioManager) am).getRingerMode();
		} catch (Exception e) {
			return -1;
		}
	}

	public static List getSensors(Context context) {
		try {
			SensorManager sm = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			return sm.getSensorList(Sensor.TYPE_ALL);
		} catch (Exception e) {
			Logger.error(e, e.toString());
			return null;
		}

	}

	/**
	 * From Jelly Bean, KeyguardManager answers directly. Older releases fall back to isPatternSet,
	 * and any exception gives false.
	 */
	public static boolean isKeyguardSecure(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				return ((KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE))
								.isKeyguardSecure();
			} else if (isPatternSet(context)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Has no catch, so a missing location service or a SecurityException reaches the caller.
	 */
	public static boolean isGpsEnabled(Context context) {
		Object locman = context.getSystemService(Context.LOCATION_SERVICE);
		return ((LocationManager) locman).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Builds the internal LockPatternUtils with the application context and calls isSecure by
	 * reflection. Any failure, including a null result that cannot unbox, returns false.
	 */
	public static boolean isPatternSet(Context context) {
		try {
			Class cls = Class.forName("com.android.internal.widget.LockPatternUtils");
			Constructor ctor = cls.getConstructor(Context.class);
			Object inst = ctor.newInstance(context.getApplicationContext());

			Method m1 = cls.getMethod("isSecure");

			return true == (Boolean) m1.invoke(inst);
		} catch (Exception ioe) {
			return false;
		}
	}
}
