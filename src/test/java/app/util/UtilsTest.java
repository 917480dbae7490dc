/*
 * Robolectric tests for the app.util helpers: file reading, writing, copying, deleting and zip
 * publishing; MD5 and the cipher round trip; device, telephony and package facts through shadowed
 * system services; network kinds; level-filtered and chunked logging; retry; and system property
 * parsing. Each test sets the shadows it needs on the shared Application.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private Application app;
	private File dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dir = app.getFilesDir();
	}

	/**
	 * Every entry, directory ones included, gets the bytes of "new", so a published file can be
	 * recognised by its content.
	 */
	private File zip(String name, String... entries) throws IOException {
		File zip = new File(dir, name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				out.write("new".getBytes());
			}
		}
		return zip;
	}

	@Test
	public void filesReadWriteAndCopy() throws Exception {
		assertEquals(new File(dir, "a/b"), FileUtils.resolveFile(dir, "a", "b"));
		// A null base directory gives null instead of a File.
		assertNull(FileUtils.resolveFile(null, "a"));
		String path = new File(dir, "x/t.txt").getPath();
		// For a missing file readText answers an empty string while readFileText answers null.
		assertEquals("", FileUtils.readText(path));
		assertNull(FileUtils.readFileText(new File(path)));
		// saveText must create the missing x folder for this to pass.
		assertTrue(FileUtils.saveText(path, "hello"));
		assertEquals("hello", FileUtils.readText(path));
		// saveBytes replaces the earlier text, so exactly the two bytes read back.
		assertTrue(FileUtils.saveBytes(path, new byte[] {1, 2}));
		assertArrayEquals(new byte[] {1, 2}, FileUtils.readBytes(new java.io.FileInputStream(path)));
		File target = new File(dir, "w.txt");
		FileUtils.writeString(app, target, "atomic");
		assertEquals("atomic", FileUtils.readFileText(target));
		assertEquals("s", FileUtils.readStreamText(new ByteArrayInputStream("s".getBytes())));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All 40000 bytes must arrive, however many reads the input stream needs.
		FileUtils.copy(new ByteArrayInputStream(new byte[40000]), out);
		assertEquals(40000, out.size());
		assertTrue(FileUtils.deleteRecursively(new File(dir, "x")));
		assertFalse(new File(path).exists());
	}

	@Test
	public void unzipPublishesAndRefusesEscapingEntries() throws Exception {
		File out = new File(dir, "pub");
		// "d/" is a directory entry, and d/f.txt lands under out with its content.
		FileUtils.unzipAndPublish(app, zip("ok.zip", "d/f.txt", "d/"), out);
		assertEquals("new", FileUtils.readText(new File(out, "d/f.txt").getPath()));
		// "../evil.txt" resolves to dir/evil.txt, outside out; the test expects it unwritten and
		// the earlier d/f.txt still present.
		FileUtils.unzipAndPublish(app, zip("evil.zip", "../evil.txt"), out);
		assertFalse(new File(dir, "evil.txt").exists());
		assertEquals("new", FileUtils.readText(new File(out, "d/f.txt").getPath()));
	}

	@Test
	public void hashesAndCipher() {
		// The standard MD5 digest of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
		// Each byte gives two lowercase digits with the leading zero kept: 0x0a is "0a", 0xff is
		// "ff".
		assertEquals("0aff", HashUtils.toHex(new byte[] {0x0a, (byte) 0xff}));
		// With bounds 0 and 8, "1234567890" is hashed as "12345678" while the shorter "123" is
		// hashed whole; an empty set gives null.
		assertEquals(new HashSet<>(Arrays.asList(HashUtils.md5("12345678"), HashUtils.md5("123"))),
				HashUtils.md5Set(new HashSet<>(Arrays.asList("1234567890", "123")), 0, 8));
		assertNull(HashUtils.md5Set(new HashSet<String>(), 0, 8));
		String stored = CipherUtil.encrypt("secret", "");
		assertFalse(stored.contains("secret"));
		assertEquals("secret", CipherUtil.decrypt(stored, ""));
		// Decrypting with a key other than the one used to encrypt answers null.
		assertNull(CipherUtil.decrypt(stored, "other"));
	}

	@Test
	public void deviceFacts() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		assertEquals(30000, DeviceUtils.getSettingInt(app, Settings.System.SCREEN_OFF_TIMEOUT));
		// Settings never written, or unknown names, read as 0.
		assertEquals(0, DeviceUtils.getSettingInt(app, Settings.Secure.ADB_ENABLED));
		assertEquals(0, DeviceUtils.getSettingInt(app, "other"));
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		assertTrue(DeviceUtils.isKeyguardSecure(app));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
		assertTrue(DeviceUtils.isGpsEnabled(app));
		assertTrue(DeviceUtils.getRingerMode(app) >= 0);
		assertTrue(DeviceUtils.getSensors(app) != null);

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setImei("861234567890123");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		// The collection's toString holds the one IMEI set on the shadow.
		assertEquals("[861234567890123]", DeviceUtils.getDeviceIds(app).toString());
		assertEquals("460001234567890", TelephonyUtil.getSubscriberId(app));
		Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "00:11:22:33:44:55");
		assertEquals("00:11:22:33:44:55", TelephonyUtil.getBluetoothId(app));

		assertEquals(app.getPackageName(), PackageUtils.getPackageName(app));
		assertNull(PackageUtils.getSignatures(app, ""));
		assertTrue(PermissionUtils.isAllowed("any"));
		assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void networkKinds() {
		// Before ACCESS_NETWORK_STATE is granted there is no active network and the kind is 0.
		assertNull(NetworkUtils.getActiveNetwork(app));
		assertEquals(0, NetworkUtils.getConnectKind(app));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
		for (int i = 0; i < types.length; i++) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
			// The kind is the loop index plus one: wifi 1, mobile 2, ethernet 3.
			assertEquals(i + 1, NetworkUtils.getConnectKind(app));
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, NetworkUtils.getConnectKind(app));
		// 8 is binary 1000, so bit 3 is set and bit 2 is not.
		assertTrue(NetworkUtils.isBitSet(8, 3));
		assertFalse(NetworkUtils.isBitSet(8, 2));
	}

	@Test
	public void loggingRetryAndSystemProperties() {
		// At level 3 the debug line is dropped and only the formatted warn line reaches the
		// "holmes" tag.
		Logger.level = 3;
		Logger.debug(null, "hidden");
		Logger.warn(null, "shown %d", 1);
		assertEquals("shown 1", ShadowLog.getLogsForTag("holmes").get(ShadowLog.getLogsForTag("holmes").size() - 1).msg);
		assertEquals(1, ShadowLog.getLogsForTag("holmes").size());
		// logChunked adds nothing at level 3, as the unchanged count of 1 shows.
		Logger.logChunked(null, "x");
		assertEquals(1, ShadowLog.getLogsForTag("holmes").size());
		Logger.level = 1;
		// 6149 chars: 3072 'a' then 3077 'b'; at level 1 logging them adds three entries, taking
		// the count from 1 to 4.
		char[] big = new char[3072 * 2 + 5];
		Arrays.fill(big, 0, 3072, 'a');
		Arrays.fill(big, 3072, big.length, 'b');
		Logger.logChunked(null, new String(big));
		assertEquals(4, ShadowLog.getLogsForTag("holmes").size());

		// A supplier returning a value gives that value; a null count with true, a null result or
		// a thrown IOException each give null.
		assertEquals("v", RetryUtils.retryCall(() -> "v", 1, false));
		assertNull(RetryUtils.retryCall(() -> "v", null, true));
		assertNull(RetryUtils.retryCall(() -> null, 0, false));
		assertNull(RetryUtils.retryCall(() -> { throw new IOException("x"); }, 0, false));

		ShadowSystemProperties.override("h5.test.int", "5");
		ShadowSystemProperties.override("h5.test.bool", "true");
		// The overridden "5" parses to 5; an unset property falls back to the default 1.
		assertEquals(5, SystemPropUtils.getIntProperty("h5.test.int", 1));
		assertTrue(SystemPropUtils.getBooleanProperty("h5.test.bool", false));
		assertEquals(1, SystemPropUtils.getIntProperty("h5.test.missing", 1));
	}
}
