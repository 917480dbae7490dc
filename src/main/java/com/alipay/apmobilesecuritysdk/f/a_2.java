/*
 * Stores and fetches string values by storage name and key along two routes: a Context route
 * through e.a, and a file route that keeps one JSON object per storage name. Each write stores the
 * result of c.a applied to the string from c.a() and the value. Each read passes that same c.a()
 * string and the stored string to c.b and returns c.b's result. Rejected names or keys and thrown
 * errors end in null or a silent return.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import app.util.FileUtils;

import com.alipay.security.mobile.module.c.e;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {
	public static String a(Context context, String storageName, String key) {
		if (context == null || com.alipay.security.mobile.module.a.a_2.a(storageName)
				|| com.alipay.security.mobile.module.a.a_2.a(key))
			return null;
		String result = null;
		// Any Throwable from reading or from c.b is swallowed, leaving result null.
		try {
			String encryptedValue = e.a(context, storageName, key, "");
			if (com.alipay.security.mobile.module.a.a_2.a(encryptedValue))
				return null;
			String defKey = com.alipay.security.mobile.module.a.a.c.a();
			result = com.alipay.security.mobile.module.a.a.c.b(defKey, encryptedValue);
		} catch (Throwable e) {
		}
		return result;
	}

	public static String a(String storageName, String key) {
		// Locks the same class monitor as the file writer below, so reads and writes on this route
		// do not interleave.
		synchronized (a_2.class){
			if (com.alipay.security.mobile.module.a.a_2.a(storageName)
					|| com.alipay.security.mobile.module.a.a_2.a(key))
				return null;
			try {
				String dataFileContent = com.alipay.security.mobile.module.c.b.a(storageName);
				if (!com.alipay.security.mobile.module.a.a_2.a(dataFileContent)) {
					JSONObject localJsonObj = new JSONObject(dataFileContent);
					// getString throws when the key is absent, and the catch turns that into null;
					// e.g. {"k2":"x"} asked for "k1" yields null.
					String encryptedValue = localJsonObj.getString(key);
					if (com.alipay.security.mobile.module.a.a_2.a(encryptedValue))
						return null;
					String defKey = com.alipay.security.mobile.module.a.a.c.a();
					return com.alipay.security.mobile.module.a.a.c.b(defKey, encryptedValue);
				}
			} catch (Throwable throwable) {
				return null;
			}
			return null;
		}
	}

	public static void a(Context context, String storageName, String key, String value) {
		if (com.alipay.security.mobile.module.a.a_2.a(storageName)
				|| com.alipay.security.mobile.module.a.a_2.a(key))
			return;
		if (context == null)
			return;
		try {
			String defKey = com.alipay.security.mobile.module.a.a.c.a();
			String encValue = com.alipay.security.mobile.module.a.a.c.a(defKey, value);
			Map map = new HashMap();
			// e.a receives a one-entry map holding only this key.
			map.put(key, encValue);
			e.a(context, storageName, map);
		} catch (Throwable e) {
		}
	}

	public static void a(String storageName, String key, String value) {
		synchronized (a_2.class){
			if (com.alipay.security.mobile.module.a.a_2.a(storageName)
					|| com.alipay.security.mobile.module.a.a_2.a(key))
				return;
			try {
				String oldContent = com.alipay.security.mobile.module.c.b.a(storageName);
				JSONObject json = new JSONObject();
				// Existing content is merged so other keys survive; content that does not parse as
				// JSON is dropped and only this key is written.
				if (com.alipay.security.mobile.module.a.a_2.b(oldContent))
					try {
						json = new JSONObject(oldContent);
					} catch (Exception e) {
						json = new JSONObject();
					}
				json.put(key, com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), value));
				String content = json.toString();
				try {
					// A failure clearing the system property of this name is ignored, so the write
					// still goes ahead.
					System.clearProperty(storageName);
				} catch (Throwable e) {
				}
				// When c.a() holds, the content goes to the file with this name under .SystemConfig
				// on external storage.
				if (com.alipay.security.mobile.module.c.c.a()) {
					String path = "." + "SystemConfig" + File.separator + storageName;
					try {
						if (com.alipay.security.mobile.module.c.c.a()) {
							File file = new File(Environment.getExternalStorageDirectory(), path);
							// Errors from the external write are swallowed, so callers get no sign
							// that the file was not saved.
							FileUtils.saveText(file.getPath(), content);
						}
					} catch (Exception e) {
					}
				}
			} catch (Throwable e) {
			}
		}
	}
}
