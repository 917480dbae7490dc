/*
 * Gathers a snapshot of the Android device into one JSON object: SIM and network state, battery
 * level and charge source, build and locale fields, screen size, audio volumes, one gravity
 * reading, hashed hardware and subscriber ids, and the result of a stack-frame check run on the
 * main thread. buildDeviceJson drives the collection and calls the other static methods in turn,
 * and each step catches its own failures so one missing value leaves the rest of the object
 * intact. It also sets the ready flag of the shared SdkState. Three encrypted files under the
 * app's files directory keep a first-seen IMEI, brand-model string and UUID, and later calls
 * compare against them to report a change. addSensorValues and detectHookFrames wait for callbacks
 * delivered on the main thread, so if buildDeviceJson runs on that thread both waits time out.
 */
package app.device.info;

import app.config.SdkState;
import app.sdk.core.device.json.DeviceJsonObject;
import app.util.CipherUtil;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PermissionUtils;
import app.util.TelephonyUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.qihoo.sdk.qhdeviceid.QHDevice;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceReport {
   /**
    * Relative file names built once in the static initializer below; each check method prefixes
    * its own directory path and a separator.
    */
   public static final String imeiFileName;
   public static final String brandModelFileName;
   public static final String uuidFileName;

   // Returns -2 without phone permission or IMEI, -1 without storage permission,
   // 0 when the file was created, 1 when the stored IMEI matches, 2 when it differs.
   public static int checkImeiFile(Context context, String filePath, boolean storagePermit) {
      // Starting at -2 means every early return before the storage check and any exception caught
      // below all report -2.
      int ret = -2;

      try {
         if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return ret;
         }

         String imei = TelephonyUtil.getImei(context);
         if (TextUtils.isEmpty(imei)) {
            return ret;
         }

         // Storage permission is checked only when requested; buildDeviceJson passes false because
         // its directory is the app's private files folder.
         if (storagePermit && !PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return -1;
         }

         String path = filePath + File.separator + imeiFileName;
         String readImei = FileUtils.readText(path);
         if (TextUtils.isEmpty(readImei)) {
            // First run, or a missing or empty file: the current IMEI is stored encrypted and 0 is
            // returned, so later calls have something to compare against.
            FileUtils.saveText(path, CipherUtil.encrypt(imei, ""));
            return 0;
         }

         readImei = CipherUtil.decrypt(readImei, "");
         // The stored text is decrypted before the comparison; an exception from decrypt or a null
         // result lands in the catch and keeps ret at -2.
         ret = readImei.equals(imei) ? 1 : 2;
      } catch (Throwable e) {
         Logger.error(e, e.toString());
      }

      return ret;
   }

   /**
    * The "0" only seeds the result; getSystemProperty catches its own errors and returns null, so
    * a reflection failure yields null here rather than "0".
    */
   public static String getDebuggableProp() {
      String result = "0";

      try {
         result = getSystemProperty("ro.debuggable");
      } catch (Throwable e) {
         Logger.error(e, e.toString());
      }

      return result;
   }

   public static String getSystemProperty(String name) {
      String value = null;

      try {
         // SystemProperties is not part of the public SDK, so it is loaded by name and its static
         // get(String) is invoked through reflection; the receiver argument is ignored for a
         // static method.
         Class classType = Context.class.getClassLoader().loadClass("android.os.SystemProperties");
         Method getMethod = classType.getMethod("get", String.class);
         getMethod.setAccessible(true);
         value = (String)getMethod.invoke(classType, name);
      } catch (Exception e) {
         Logger.error(e, e.toString());
      }

      return value;
   }

   /**
    * Fills the object step by step inside an outer try, so an exception partway through still
    * returns everything put before it.
    */
   public static JSONObject buildDeviceJson(Context context, SdkState sdkState) {
      DeviceJsonObject deviceJson = new DeviceJsonObject();

      try {
         // Defaults used when a lookup fails: SIM state 0, empty strings, and level and scale of
         // -1, which makes the battery field read "-1/-1".
         int simState = 0;
         String simOp = "";
         String subscriberId = "";
         String fingerprint = "";
         Intent batteryIntent = null;
         int charging = 0;
         int chargePlug = 0;
         int level = -1;
         int scale = -1;

         try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
               simState = tm.getSimState();
               simOp = tm.getSimOperator();
            }
         } catch (SecurityException e) {
            Logger.error(e, e.toString());
         } catch (Exception e) {
            Logger.error(e, e.toString());
         }

         try {
            subscriberId = TelephonyUtil.getSubscriberId(context);
         } catch (Exception e) {
            Logger.error(e, e.toString());
         }

         int connectKind = NetworkUtils.getConnectKind(context);
         long currentTime = System.currentTimeMillis();
         long elapsedRealtime = SystemClock.elapsedRealtime();
         fingerprint = Build.FINGERPRINT;
         int networkTypeId = TelephonyUtil.getNetworkTypeId(context);

         // chargePlug: 1 when charging over USB, 2 when charging over AC, otherwise 0
         try {
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything; if it comes back null, the next line throws, the catch resets
            // batteryIntent, and level and scale stay -1.
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a phone at 100 percent on a charger still
            // reports its plug type.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
            if (charging != 0) {
               // The status variable is reused for the plug type. Example: USB gives 1, AC gives
               // 2, and any other plug while charging leaves 0.
               status = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
               chargePlug = status == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0;
               boolean acCharge = status == BatteryManager.BATTERY_PLUGGED_AC;
               if (chargePlug != 0) {
                  chargePlug = 1;
               } else if (acCharge) {
                  chargePlug = 2;
               }
            }
         } catch (Throwable e) {
            Logger.error(e, e.toString());
            batteryIntent = null;
         }

         if (batteryIntent != null) {
            try {
               level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
               scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            } catch (Throwable e) {
               Logger.error(e, e.toString());
            }
         }

         deviceJson.put("", simState);
         if (!TextUtils.isEmpty(simOp)) {
            deviceJson.put("", simOp);
         }

         deviceJson.put("", connectKind);
         // Wall-clock time minus time since boot gives the boot moment. Example: now 1,000,000 ms
         // and 400,000 ms since boot give 600,000.
         deviceJson.put("", currentTime - elapsedRealtime);
         if (!TextUtils.isEmpty(fingerprint)) {
            deviceJson.put("", fingerprint);
         }

         deviceJson.put("", networkTypeId);
         // Stored as text such as 57/100, so the receiver gets both the raw level and the scale.
         deviceJson.put("", level + "/" + scale);
         deviceJson.put("", chargePlug);
         JSONObject debugJson = new JSONObject();
         // The hook-frame result goes into its own nested object rather than the top level.
         debugJson.put("", detectHookFrames());
         deviceJson.put("", debugJson);
         // The id list is fetched again only while it is empty; the third attempt runs only when
         // the selector-20 id exists.
         ArrayList imeiList = DeviceUtils.getDeviceIdList(context);
         String bluetoothId = TelephonyUtil.getBluetoothId(context);
         if (imeiList.isEmpty()) {
            imeiList = DeviceUtils.getDeviceIdList(context);
         }

         String m1 = QHDevice.getDeviceId(context, 20);
         if (!TextUtils.isEmpty(m1) && imeiList.isEmpty()) {
            Log.d("holmes", "getIMEIAndMEID_m1 = 2");
            imeiList = DeviceUtils.getDeviceIdList(context);
         }

         // Ready is true only when both the device id list and the selector-20 id are non-empty.
         if (!imeiList.isEmpty() && !TextUtils.isEmpty(m1)) {
            sdkState.ready = true;
         } else {
            sdkState.ready = false;
         }

         JSONArray imeiArray = new JSONArray();
         // With no device ids, the array holds only the selector-20 id unhashed, or stays empty
         // when that id is empty too.
         if (imeiList.isEmpty()) {
            Logger.debug(null, "", "");
            if (!TextUtils.isEmpty(bluetoothId)) {
               deviceJson.put("", HashUtils.md5(bluetoothId));
            } else {
               deviceJson.put("", "");
            }

            if (TextUtils.isEmpty(m1)) {
               Logger.debug(null, "", "");
            } else {
               Logger.debug(null, "", m1);
               imeiArray.put(m1);
            }

            deviceJson.put("", imeiArray);
         } else {
            try {
               Iterator iterator = imeiList.iterator();

               while(iterator.hasNext()) {
                  String imei2 = (String)iterator.next();
                  // all-zero placeholder ids are skipped
                  if (!imei2.equals("0") && !imei2.equals("00000000000000") && !imei2.equals("000000000000000")) {
                     // Ids are MD5-hashed but the selector-20 id appended after the loop is not.
                     // Example: ids "0" and "A" give the array md5("A") followed by that id.
                     imeiArray.put(HashUtils.md5(imei2));
                     Logger.debug(null, "", imei2);
                  }
               }

               if (!TextUtils.isEmpty(bluetoothId)) {
                  deviceJson.put("", HashUtils.md5(bluetoothId));
               } else {
                  deviceJson.put("", "");
               }

               if (TextUtils.isEmpty(m1)) {
                  Logger.debug(null, "", "");
               } else {
                  Logger.debug(null, "", m1);
                  imeiArray.put(m1);
               }

               deviceJson.put("", imeiArray);
            } catch (Throwable e) {
               Logger.error(e, e.toString());
            }
         }

         try {
            String m2 = QHDevice.getDeviceId(context, QHDevice.a_2.M2);
            // One MD5 per device id over id, bluetooth id and subscriber id concatenated; with no
            // ids a single hash of the last two is used. A null part is joined as the text "null".
            List deviceIdList = DeviceUtils.getDeviceIdList(context);
            JSONArray deviceIdArray = null;
            if (deviceIdList != null && !deviceIdList.isEmpty()) {
               deviceIdArray = new JSONArray(deviceIdList);
            }

            if (deviceIdArray == null) {
               Logger.error(null, "abJsonArray m2: null");
            }

            String blutId = TelephonyUtil.getBluetoothId(context);
            String subId = TelephonyUtil.getSubscriberId(context);
            JSONArray idHashArray = new JSONArray();
            if (deviceIdArray != null && deviceIdArray.length() > 0) {
               for(int index = 0; index < deviceIdArray.length(); ++index) {
                  String deviceId = deviceIdArray.getString(index);
                  String idHash = HashUtils.md5(deviceId + blutId
                                                + subId);
                  idHashArray.put(idHash);
               }
            } else {
               String bluid = blutId + subId;
               String key = HashUtils.md5(bluid);
               idHashArray.put(key);
            }

            if (TextUtils.isEmpty(m2)) {
               Log.e("holmes", "");
            } else {
               Logger.debug(null, "", m2);
               // The selector-M2 id goes last, unhashed, after the combined hashes.
               idHashArray.put(m2);
            }

            deviceJson.put("", idHashArray);
         } catch (Throwable e) {
            Logger.error(e, e.toString());
         }

         deviceJson.put("", Build.MODEL);
         deviceJson.put("", Build.BOARD);
         deviceJson.put("", Build.BRAND);
         deviceJson.put("", Build.MANUFACTURER);
         deviceJson.put("", Locale.getDefault().getLanguage());
         deviceJson.put("", Locale.getDefault().getCountry());
         deviceJson.put("", Build.VERSION.SDK_INT);
         deviceJson.put("", getDebuggableProp());

         try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Width and height are joined with no separator, so 1080 by 2340 becomes "10802340".
            deviceJson.put("", dm.widthPixels + "" + dm.heightPixels);
         } catch (Throwable e) {
            Logger.error(e, e.toString());
         }

         try {
            // The bluetooth id is read again here and its hash is added only when non-empty;
            // otherwise this key is left out.
            bluetoothId = TelephonyUtil.getBluetoothId(context);
            if (!TextUtils.isEmpty(bluetoothId)) {
               deviceJson.put("", HashUtils.md5(bluetoothId));
            }
         } catch (Throwable e) {
            Logger.error(e, null);
         }

         // The subscriber id was read near the top of the method and is hashed only when something
         // was read.
         if (!TextUtils.isEmpty(subscriberId)) {
            deviceJson.put("", HashUtils.md5(subscriberId));
         }

         deviceJson.put("", 1);
         // The selector-21 id is logged and later hashed together with a timestamp rather than
         // stored directly.
         String hashSeedId = QHDevice.getDeviceId(context, 21);
         Logger.error(null, "" + hashSeedId);
         // Blocks up to one second for the gravity reading, so the timestamp below is taken after
         // that wait.
         addSensorValues(context, deviceJson);
         long t = System.currentTimeMillis();
         // The hash covers id plus t, and t itself is stored under "cc", so each hash travels with
         // the timestamp it was built from.
         deviceJson.put("", HashUtils.md5(hashSeedId + t));
         deviceJson.put("cc", t);
         deviceJson.put("", DeviceUtils.getRingerMode(context));
         addAudioVolumes(context, deviceJson);
         deviceJson.put("dd", DeviceUtils.getBuildDate());
         deviceJson.put("", DeviceUtils.isKeyguardSecure(context) ? 1 : 0);
         // All three file checks share the "sdk" folder under the app's files directory and pass
         // false, so none of them asks for storage permission.
         String filePath = context.getFilesDir().getPath() + File.separator + "sdk";
         deviceJson.put("", checkImeiFile(context, filePath, false));
         deviceJson.put("", checkBrandModelFile(context, filePath, false));
         deviceJson.put("", getOrCreateUuid(context, filePath, false));

         try {
            Set<String> deviceids = DeviceUtils.getDeviceIds(context);
            Set<String> shortIdHashes = HashUtils.md5Set(deviceids, 0, 8);
            // The set is added only when it is non-null and non-empty; an exception is logged and
            // skips just this field.
            if (shortIdHashes != null && !shortIdHashes.isEmpty()) {
               deviceJson.put("", new JSONArray(shortIdHashes));
            }
         } catch (Throwable e) {
            Logger.error(e, null);
         }

         List<Sensor> list = DeviceUtils.getSensors(context);
         if (list != null) {
            JSONArray sensorsArray = new JSONArray();
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
               Sensor sensor = (Sensor)iterator.next();
               // Each sensor becomes "type,vendor", for example "1,VendorName" for an
               // accelerometer, whose type constant is 1.
               String value = sensor.getType() + "," + sensor.getVendor();
               sensorsArray.put(value);
            }

            deviceJson.put("", sensorsArray);
         }
      } catch (Throwable e) {
         // Any uncaught failure ends collection early, but the partly filled object is still
         // returned.
         Logger.error(e, null);
      }

      Logger.debug(null, "", "createAntiheroJsonObject out");
      return deviceJson;
   }

   /**
    * Reads five streams in a fixed order, voice call, system, ring, music and alarm, writing the
    * maximum then the current volume for each. A failure partway keeps the pairs already written,
    * and the object passed in is returned.
    */
   public static JSONObject addAudioVolumes(Context context, DeviceJsonObject jsonObject) {
      try {
         AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
         int maxVoiceCallVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
         int currVoiceCallVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
         jsonObject.put("", maxVoiceCallVolume);
         jsonObject.put("", currVoiceCallVolume);
         int maxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
         int currSystemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
         jsonObject.put("", maxSystemVolume);
         jsonObject.put("", currSystemVolume);
         int maxRingVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
         int currRingVolume = am.getStreamVolume(AudioManager.STREAM_RING);
         jsonObject.put("", maxRingVolume);
         jsonObject.put("", currRingVolume);
         int maxMusicVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         int currMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
         jsonObject.put("", maxMusicVolume);
         jsonObject.put("", currMusicVolume);
         int maxAlarmVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
         int currAlarmVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
         jsonObject.put("", maxAlarmVolume);
         jsonObject.put("", currAlarmVolume);
      } catch (Exception e) {
         Logger.error(e, e.toString());
      }

      return jsonObject;
   }

   // Waits up to one second for a single reading of the gravity sensor.
   public static void addSensorValues(Context context, final JSONObject jsonObject) {
      try {
         // No permits at start, so the caller waits until the first sensor event releases one.
         final Semaphore semaphore = new Semaphore(0);
         final SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
         SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
               try {
                  // Unregistering on the first event means at most one set of x, y and z values is
                  // written.
                  sensorManager.unregisterListener(this);
                  float x = event.values[0];
                  float y = event.values[1];
                  float z = event.values[2];
                  jsonObject.put("", x);
                  jsonObject.put("", y);
                  jsonObject.put("", z);
                  semaphore.release();
               } catch (Throwable e) {
                  Logger.error(e, e.toString());
               }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
         };
         // When the device has no gravity sensor, no event arrives and the wait below simply times
         // out.
         sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_FASTEST);

         try {
            // The result of tryAcquire is ignored; on timeout the listener is removed and the
            // three values are just missing from the object.
            semaphore.tryAcquire(1L, TimeUnit.SECONDS);
            sensorManager.unregisterListener(listener);
         } catch (Throwable e) {
            Logger.error(e, e.toString());
         }
      } catch (Throwable e) {
         Logger.error(e, e.toString());
      }

   }

   // Throws on the main thread and appends "1" for each stack frame matching the decoded
   // class and method names; "0" when none matched in time.
   public static int detectHookFrames() {
      // Shared between the posted task on the main thread and the calling thread.
      final StringBuffer hooksBuilder = new StringBuffer();

      try {
         final Semaphore semaphore = new Semaphore(0);
         Handler handler = new Handler(Looper.getMainLooper());
         handler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  // The exception is thrown only to capture the main thread's call stack at this
                  // point, which the loop then scans frame by frame.
                  throw new Exception("test");
               } catch (Exception e) {
                  StackTraceElement[] frames = e.getStackTrace();
                  int count = frames.length;

                  for(int index = 0; index < count; ++index) {
                     StackTraceElement stackTraceElement = frames[index];
                     // The names are decoded again for every frame, and a frame adds a "1" for
                     // each of the two method names it matches.
                     String xpClass = new String(Base64.decode("", 2));
                     String method1 = new String(Base64.decode("", 2));
                     String method2 = new String(Base64.decode("", 2));
                     if (stackTraceElement.getClassName().equals(xpClass) && stackTraceElement.getMethodName().equals(method1)) {
                        hooksBuilder.append("1");
                     }

                     if (stackTraceElement.getClassName().equals(xpClass) && stackTraceElement.getMethodName().equals(method2)) {
                        hooksBuilder.append("1");
                     }
                  }

                  semaphore.release();
               }
            }
         });

         // Waits at most 100 ms; the return value is ignored, so a late task just leaves the
         // buffer empty.
         semaphore.tryAcquire(100L, TimeUnit.MILLISECONDS);

         // The posted task may still be appending after a timeout; StringBuffer locks on itself.
         synchronized (hooksBuilder) {
            if (hooksBuilder.length() == 0) {
               hooksBuilder.append("0");
            }
         }
      } catch (Throwable e) {
         Logger.error(e, e.toString());
      }

      // The buffer is read as a number: "0" gives 0, one match gives 1, two matches give 11.
      return Integer.parseInt(hooksBuilder.toString());
   }

   // Returns -1 without storage permission, 0 when the file was created,
   // 1 when the stored brand and model match, 2 when they differ, -2 on error.
   public static int checkBrandModelFile(Context ctx, String filePath, boolean canWriteExternalStorage) {
      // Kept at -2 so the catch below returns it on any failure.
      int result = -2;

      try {
         if (canWriteExternalStorage) {
            boolean hasStoragePermission = PermissionUtils.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasStoragePermission) {
               return -1;
            }
         }

         String path = filePath + File.separator + brandModelFileName;
         String text = FileUtils.readText(path);
         // Brand and model joined by an underscore, for example brand X and model Y give "X_Y".
         String brandModel = Build.BRAND + "_" + Build.MODEL;
         if (TextUtils.isEmpty(text)) {
            FileUtils.saveText(path, CipherUtil.encrypt(brandModel, ""));
            return 0;
         } else {
            String decrypt = CipherUtil.decrypt(text, "");
            // 1 means the stored brand and model equal the current ones; 2 means the decrypted
            // text differs.
            result = decrypt.equals(brandModel) ? 1 : 2;
            return result;
         }
      } catch (Exception e) {
         Logger.error(e, e.toString());
         return result;
      }
   }

   // Returns the stored UUID, a newly created one, or -1 on missing permission or error.
   public static Object getOrCreateUuid(Context ctx, String sdkDirectory, boolean writeExternalStorage) {
      // The return type is Object because it yields either the UUID string or the Integer -1;
      // callers must handle both.
      try {
         if (writeExternalStorage) {
            boolean hasStoragePermission = PermissionUtils.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasStoragePermission) {
               return -1;
            }
         }

         String path = sdkDirectory + File.separator + uuidFileName;
         String text = FileUtils.readText(path);
         if (TextUtils.isEmpty(text)) {
            // A random UUID is created only when no file text exists, then stored encrypted so
            // later calls return the same value.
            String uuid = UUID.randomUUID().toString();
            FileUtils.saveText(path, CipherUtil.encrypt(uuid, ""));
            return uuid;
         } else {
            // The decrypted text is returned as is, without checking that it is a well-formed
            // UUID.
            text = CipherUtil.decrypt(text, "");
            return text;
         }
      } catch (Exception e) {
         Logger.error(e, e.toString());
         return -1;
      }
   }

   static {
      // Each name joins two parts with the platform separator, and the check methods add another
      // separator before it, so paths read directory, separator, first part, separator, second
      // part.
      String imeiName = "" + File.separator + "";
      imeiFileName = imeiName;
      String brandModelName = "" + File.separator + "";
      brandModelFileName = brandModelName;
      String deviceFixedInfo = "" + File.separator + "";
      uuidFileName = deviceFixedInfo;
   }
}
