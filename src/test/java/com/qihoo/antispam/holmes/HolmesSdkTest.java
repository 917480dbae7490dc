/*
 * Robolectric tests of the SDK entry points against a local test server that records reports and
 * exceptions. They cover init routed through the content provider or kept in process, offline and
 * online switching through updateConfig, config refresh after good and failed answers, upgrade
 * publishing, and a failed native load. tearDown cancels the periodic timer so it cannot send into
 * later tests.
 */
package com.qihoo.antispam.holmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import app.config.SdkConstants;
import app.util.FileUtils;
import app.util.Logger;
import holmes.core.DeferredHolmesContext;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.provider.HolmesContentProvider;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HolmesSdkTest {

	private Application app;
	private HolmesContextImpl impl;

	@Before
	public void setUp() throws Exception {
		SdkServerStandIn.start();
		SdkServerStandIn.configOk = true;
		app = RuntimeEnvironment.getApplication();
		// HolmesSdk and SdkConstants keep static state across tests, so it is cleared here;
		// configOk true makes config fetches succeed.
		HolmesSdk.holmesContext = null;
		SdkConstants.initialized = false;
		SdkConstants.UPGRADE_FLAG = 0;
	}

	@After
	public void tearDown() {
		if (impl != null) {
			impl.timer.cancel();
		}
	}

	private HolmesContentProvider provider() {
		// Finds this process's provider by its authority to read the HolmesContext it created.
		ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.veltevio.h5.holmes");
		return (HolmesContentProvider) client.getLocalContentProvider();
	}

	private HolmesConfig config(boolean offline) {
		HolmesConfig config = new HolmesConfig();
		config.mAppkey = "appkey";
		config.mEnableLog = true;
		config.mOfflineMode = offline;
		return config;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 25 ms up to 600 times, about 15 s, then asserts so a timeout fails the test.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Refreshes and waits until the collector's report reached the server. */
	private void refresh() throws InterruptedException {
		int before = SdkServerStandIn.reports.size();
		// Counting first means only a report sent after this refresh ends the wait.
		impl.refreshConfig(3);
		await(() -> SdkServerStandIn.reports.size() > before);
	}

	private String saved(String key) throws Exception {
		SharedPreferences prefs = impl.configManager.prefs;
		// For "status" the saved int is returned; any other key reads the saved config JSON, where
		// a missing key prints as "null" and no saved config reads as "{}".
		return key.equals("status") ? String.valueOf(prefs.getInt("get_config_status", 0))
				: String.valueOf(new JSONObject(prefs.getString("config", "{}")).opt(key));
	}

	@Test
	public void initGoesThroughTheProviderAndStartsTheTimer() throws Exception {
		HolmesConfig config = config(false);
		int before = SdkServerStandIn.reports.size();
		HolmesSdk.init(app, config);
		// With initialized left false by setUp, the caller holds a DeferredHolmesContext and the
		// HolmesContextImpl lives in the provider.
		assertTrue(HolmesSdk.holmesContext instanceof DeferredHolmesContext);
		assertEquals(3, Logger.level);
		// init fills in the channel and product id on the caller's own config object.
		assertEquals("veltevio", config.mChannel);
		assertEquals(SdkConstants.SDK_VERSION_CODE, config.mProductId);
		impl = (HolmesContextImpl) provider().holmesContext;
		assertTrue(impl.inited);
		assertEquals("appkey", impl.env.config.mAppkey);
		assertEquals("veltevio", impl.env.config.mChannel);
		await(() -> SdkServerStandIn.reports.size() > before);
		assertTrue(SdkServerStandIn.reports.get(before).contains("\"appkey\":\"appkey\""));

		// A second init and a direct provider call with an empty Bundle must leave the first
		// context in place.
		HolmesSdk.init(app, config(false));
		app.getContentResolver().call(Uri.parse("content://com.veltevio.h5.holmes"), "init", null, new Bundle());
		assertSame(impl, provider().holmesContext);
	}

	@Test
	public void initRefusalsAndOfflineMode() throws Exception {
		HolmesSdk.init(app, null);
		assertNull(HolmesSdk.holmesContext);
		SdkConstants.initialized = true;
		HolmesConfig config = config(true);
		config.mDebugMode = true;
		HolmesSdk.init(app, config);
		// mDebugMode drops the log level to 1, against 3 in the first test.
		assertEquals(1, Logger.level);
		HolmesContextImpl offline = (HolmesContextImpl) HolmesSdk.holmesContext;
		assertTrue(offline.env.offlineMode);
		assertFalse(offline.inited);
		// Started offline, the context is neither inited nor given a config manager, and a later
		// online init leaves that as it is.
		assertNull(offline.configManager);
		HolmesSdk.init(app, config(false));
		assertSame(offline, HolmesSdk.holmesContext);
		assertTrue(offline.env.offlineMode);

		int before = SdkServerStandIn.reports.size();
		RuntimeConfig online = new RuntimeConfig();
		online.mOfflineMode = false;
		// Only updateConfig with mOfflineMode false brings it online, inits it and lets a report
		// reach the server.
		HolmesSdk.updateConfig(app, online);
		impl = offline;
		assertTrue(offline.inited);
		await(() -> SdkServerStandIn.reports.size() > before);
	}

	@Test
	public void refreshFetchesFallsBackAndReports() throws Exception {
		SdkConstants.initialized = true;
		HolmesSdk.init(app, config(false));
		impl = (HolmesContextImpl) HolmesSdk.holmesContext;
		impl.timer.cancel();
		refresh();
		assertEquals("1", saved("status"));
		// A good fetch saves status 1 and a config whose version is 1.
		assertEquals("1", saved("version"));

		SdkServerStandIn.configOk = false;
		refresh();
		assertEquals("-1", saved("status"));
		// A failed fetch sets status -1 but keeps the last good config.
		assertEquals("1", saved("version"));
		refresh();
		// A second failed refresh leaves a config whose version reads "0".
		assertEquals("0", saved("version"));
		assertFalse(impl.configManager.decryptAndSaveConfig("not a config", impl.configManager.prefs.edit()));
		assertFalse(impl.configManager.requestCollection());
	}

	@Test
	public void runtimeConfigGoesOfflineAndBackOnline() throws Exception {
		RuntimeConfig offline = new RuntimeConfig();
		offline.mOfflineMode = true;
		HolmesSdk.updateConfig(app, offline);
		// updateConfig before any init creates no context, and the provider answers null to an
		// updateConfig call.
		assertNull(provider().holmesContext);
		assertNull(provider().handleCall("updateConfig", new Bundle()));

		SdkConstants.UPGRADE_FLAG = 1;
		HolmesSdk.init(app, config(false));
		impl = (HolmesContextImpl) provider().holmesContext;
		impl.timer.cancel();
		HolmesSdk.updateConfig(app, null);
		HolmesSdk.updateConfig(app, offline);
		// A null RuntimeConfig and one with mOfflineMode null both leave offline mode on.
		HolmesSdk.updateConfig(app, new RuntimeConfig());
		assertTrue(impl.env.offlineMode);
		// Waits on an empty task submitted after the earlier ones on this executor.
		impl.configManager.pool.submit(() -> { }).get();
		impl.configManager.prefs.edit().putInt("get_config_status", 0).commit();
		File published = new File(app.getFilesDir(), "holmes_upgrade/holmes.txt");
		int before = SdkServerStandIn.reports.size();
		impl.refreshConfig(3);
		impl.configManager.pool.submit(() -> { }).get();
		// While offline the refresh sends no report, leaves status 0 and publishes nothing.
		assertEquals(before, SdkServerStandIn.reports.size());
		assertEquals("0", saved("status"));
		assertFalse(published.exists());

		RuntimeConfig online = new RuntimeConfig();
		online.mOfflineMode = false;
		HolmesSdk.updateConfig(app, online);
		assertFalse(impl.env.offlineMode);
		// After going online a report arrives, status becomes 1 and the upgrade file appears,
		// since UPGRADE_FLAG was set to 1 above.
		await(() -> SdkServerStandIn.reports.size() > before);
		assertEquals("1", saved("status"));
		assertTrue(published.exists());
	}

	@Test
	public void upgradePublishesTheArchive() throws Exception {
		SdkConstants.initialized = true;
		SdkConstants.UPGRADE_FLAG = 1;
		HolmesSdk.init(app, config(false));
		impl = (HolmesContextImpl) HolmesSdk.holmesContext;
		impl.timer.cancel();
		File published = new File(app.getFilesDir(), "holmes_upgrade/holmes.txt");
		refresh();
		// With UPGRADE_FLAG 1 the refresh also fetches the archive, unpacked into
		// holmes_upgrade/holmes.txt.
		await(published::exists);
		assertTrue(FileUtils.readText(published.getPath()).startsWith("version"));
	}

	@Test
	public void nativeLoadFailureIsReported() throws Exception {
		JSONObject device = new JSONObject().put("a", 1);
		new NativeModuleImpl().buildEncryptData(app, device, new JSONObject());
		// Without the native library sLoadSuccess stays false and device is left unchanged.
		assertFalse(NativeModuleImpl.sLoadSuccess);
		assertEquals("{\"a\":1}", device.toString());
		// The load failure reaches the server as an exception record with the expected prefix.
		await(() -> SdkServerStandIn.exceptions.stream().anyMatch(e -> e.startsWith("loadLibraryerror:sdkver:1.0.0")));
	}
}
