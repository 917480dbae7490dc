/*
 * Robolectric tests for DeviceReport: the built JSON and the ready flag on SdkState, and the codes
 * that the per-file checks under files/sdk answer before and after phone permissions and an IMEI
 * are given.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.config.SdkInfo;
import app.config.SdkState;

import com.qihoo.antispam.holmes.config.HolmesConfig;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

	private Application app;
	private String dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dir = app.getFilesDir() + File.separator + "sdk";
	}

	private void givePhone(String imei) {
		// Both phone-state permissions are granted so the shadowed TelephonyManager's IMEI can be
		// read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(imei);
	}

	@Test
	public void reportIsFilledAndReadyFollowsTheIds() {
		SdkState state = new SdkState(app, new HolmesConfig(), new SdkInfo());
		JSONObject report = DeviceReport.buildDeviceJson(app, state);
		assertTrue(report.has("cc"));
		assertTrue(report.has(""));
		// With no permission and no IMEI the state is not ready; after givePhone the same state
		// turns ready on the next build.
		assertFalse(state.ready);

		givePhone("861234567890123");
		DeviceReport.buildDeviceJson(app, state);
		assertTrue(state.ready);
	}

	@Test
	public void deviceFilesAndTheirPermissionAnswers() {
		assertEquals(-2, DeviceReport.checkImeiFile(app, dir, false));
		assertEquals(-1, DeviceReport.checkBrandModelFile(app, dir, true));
		assertEquals(-1, DeviceReport.getOrCreateUuid(app, dir, true));
		// An empty IMEI with permission gives the same code as no permission at all.
		givePhone("");
		assertEquals(-2, DeviceReport.checkImeiFile(app, dir, false));
		givePhone("861234567890123");
		// With the IMEI present, only the boolean argument tells the two answers apart here.
		assertEquals(-1, DeviceReport.checkImeiFile(app, dir, true));
		assertEquals(0, DeviceReport.checkImeiFile(app, dir, false));
		assertEquals(0, DeviceReport.checkBrandModelFile(app, dir, false));
		// 36 is the length of a UUID in 8-4-4-4-12 hex form with its four hyphens.
		assertEquals(36, ((String) DeviceReport.getOrCreateUuid(app, dir, false)).length());
	}
}
