/*
 * Robolectric tests that call the static members of this package's short-named classes and compare
 * what they hand back with what was written, and that look at the preference text, the file bytes
 * and the System properties left behind.
 */
package com.alipay.apmobilesecuritysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.e.b;
import com.alipay.apmobilesecuritysdk.e.c;
import com.alipay.apmobilesecuritysdk.e.i;
import com.alipay.apmobilesecuritysdk.f.a_2;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Called before every test so each one starts from the same static state.
		i.h();
	}

	private static String all() {
		// Joins five answers so one string comparison covers them; an empty result means each one
		// is empty.
		return i.b() + i.c() + i.f() + i.d() + i.e();
	}

	@Test
	public void identifiersAsWritten() {
		i.a((b) null);
		assertEquals("", all());
		i.a(new b("A", "B", "C"));
		assertEquals("ABC", all());
		i.a(new c("1", "2", "3", "4", "5"));
		assertEquals("12345", all());
		i.d("u");
		i.e("t");
		i.f("x");
		// The expected text keeps "1" and "2" from the five-field object and takes "u", "t" and
		// "x" from the three calls after it.
		assertEquals("12utx", all());
		c snapshot = i.g();
		assertEquals("12utx", snapshot.a() + snapshot.b() + snapshot.c() + snapshot.d() + snapshot.e());
		i.a("k", "tok");
		i.h();
		assertEquals("", all());
		assertEquals("", i.a("k"));
	}

	@Test
	public void tokenCache() {
		i.a("k", "tok");
		i.a("k", "tok2");
		i.a("blank", " ");
		assertEquals("tok2", i.a("k"));
		// A token of a single space reads back as empty, as does a key never stored.
		assertEquals("", i.a("blank"));
		assertEquals("", i.a("unknown"));
	}

	@Test
	public void freshFileWithinTheCachePeriod() throws Exception {
		File file = new File(app.getFilesDir(), "apdid");
		Files.write(file.toPath(), new byte[] {1});
		assertTrue(i.a(app, file.getPath()));
		// setLastModified moves the file's time five seconds back; the test still expects true.
		file.setLastModified(System.currentTimeMillis() - 5000);
		assertTrue(i.a(app, file.getPath()));
		// Once "cache_period" is "1000" in vkeyid_settings the same five-second-old file gives
		// false, as does a path that does not exist.
		app.getSharedPreferences("vkeyid_settings", Context.MODE_PRIVATE).edit().putString("cache_period", "1000").commit();
		assertFalse(i.a(app, file.getPath()));
		assertFalse(i.a(app, new File(app.getFilesDir(), "missing").getPath()));
	}

	@Test
	public void encryptedValuesInPreferences() {
		a_2.a(app, "store", "key", "value");
		assertEquals("value", a_2.a(app, "store", "key"));
		// The raw preference text differs from "value", so the plain string is not what is stored.
		assertNotEquals("value", app.getSharedPreferences("store", Context.MODE_PRIVATE).getString("key", null));
		a_2.a(app, " ", "key", "value");
		a_2.a((Context) null, "store", "k2", "value");
		// A null Context on write leaves k2 unset; a blank store name or a null Context on read
		// gives null.
		assertNull(a_2.a(app, "store", "k2"));
		assertNull(a_2.a(app, "", "key"));
		assertNull(a_2.a((Context) null, "store", "key"));
	}

	@Test
	public void storedFileContent() throws Exception {
		String secret = com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), "v");
		String content = new JSONObject().put("key", secret).toString();
		// The JSON sits in a System property named after the store; after a write the test expects
		// that property gone.
		System.setProperty("apStore", content);
		assertEquals("v", a_2.a("apStore", "key"));
		assertNull(a_2.a("apStore", "other"));
		assertNull(a_2.a("apStore", " "));
		a_2.a("apStore", "key", "w");
		assertNull(System.getProperty("apStore"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With external storage mounted the JSON is placed at .SystemConfig/apFile; later writes
		// keep both keys, and the file bytes never contain "secret-42" as plain text.
		File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/apFile");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		assertEquals("v", a_2.a("apFile", "key"));
		a_2.a("apFile", "key", "secret-42");
		a_2.a("apFile", "second", "x");
		assertEquals("secret-42", a_2.a("apFile", "key"));
		assertEquals("x", a_2.a("apFile", "second"));
		assertFalse(new String(Files.readAllBytes(file.toPath())).contains("secret-42"));
		// A store with neither a property nor a file still reads back what was written to it.
		a_2.a("apNew", "key", "n");
		assertEquals("n", a_2.a("apNew", "key"));
	}
}
