/*
 * Drives the 360 channel platform that PlatformManager returns, through the Matrix SDK class.
 * setUp starts SdkServerStandIn, builds an activity, registers a PlatformCallBack that records
 * each event as a string in heard, and runs mInit. Each test then calls the platform and reads the
 * intent, callback or stat event that Matrix kept. It plays the user by answering lastCallback and
 * compares what heard received. Sign-in answers from Matrix.signIn carry tokens the server side
 * accepts, so a made-up token must be refused.
 */
package com.torvato.channel.c_360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.torvato.sdk.framework.model.prefs.SdkDataStore;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.controller.PlatformManager;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class QiHooSDKTest {

	/**
	 * Events in arrival order, with failures carrying their message; answer() and the tests clear
	 * it before each step they check.
	 */
	private final List<String> heard = new ArrayList<>();
	/**
	 * Bundle of the last login or switch success, read to check what the platform parsed and
	 * stored.
	 */
	private Bundle lastBundle;
	private Activity activity;
	private PlatformCore platform;

	@Before
	public void setUp() throws Exception {
		SdkServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		platform = PlatformManager.getPlatform();
		platform.setPlatformCallBack(new PlatformCallBack() {
			public void onInitSuccess() { heard.add("init"); }
			public void onLoginSuccess(Bundle data) { lastBundle = data; heard.add("login"); }
			public void onLoginFail(String message) { heard.add("loginFail " + message); }
			public void onLoginCancel() { heard.add("loginCancel"); }
			public void onSwitchSuccess(Bundle data) { lastBundle = data; heard.add("switch"); }
			public void onSwitchFail(String message) { heard.add("switchFail " + message); }
			public void onSwitchCancel() { heard.add("switchCancel"); }
			public void onLogoutSuccess() { heard.add("logout"); }
			public void onPaySuccess(Bundle data) { heard.add("paid"); }
			public void onPayFail(String message) { heard.add("payFail " + message); }
			public void onExitGameSuccess() { heard.add("exit"); }
		});
		// Matrix.setActivity calls back at once with its initialised code, so heard already holds
		// init when each test starts.
		platform.mInit(activity);
	}

	/** Answers the sign-in screen, then waits for what the game hears. */
	private String answer(String signInAnswer) throws InterruptedException {
		heard.clear();
		Matrix.lastCallback.onFinished(signInAnswer);
		// The outcome need not arrive inside onFinished. The loop waits up to 400 × 25 ms = 10 s,
		// idling the main looper each round so posted work runs, and stops at the first event;
		// null means nothing came.
		for (int i = 0; i < 400 && heard.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return heard.isEmpty() ? null : heard.get(0);
	}

	private HashMap<String, String> role(String level) {
		HashMap<String, String> role = new HashMap<>();
		role.put("server_id", "7");
		role.put("server_name", "S7");
		role.put("role_id", "r1");
		role.put("role_name", "Hero");
		role.put("role_level", level);
		return role;
	}

	@Test
	public void startCreatesTheNamedPlatform() {
		assertTrue(platform instanceof QiHooSDK);
		// Matrix.application being the test application shows that initInApplication was called
		// with it.
		assertSame(RuntimeEnvironment.getApplication(), Matrix.application);
	}

	@Test
	public void initReachesTheGameAndLogoutCodeToo() {
		assertEquals("[init]", heard.toString());
		// Code 258 through the SDK callback is reported as logout, while code 1 is not reported at
		// all.
		Matrix.matrixCallBack.execute(activity, 258, null);
		Matrix.matrixCallBack.execute(activity, 1, null);
		assertEquals("[init, logout]", heard.toString());
	}

	@Test
	public void loginGoesThroughTheSdkServer() throws Exception {
		platform.mUserLogin(activity);
		Intent intent = Matrix.lastIntent;
		// Login opens ContainerActivity with function code 257 and screen_orientation true.
		assertEquals(257, intent.getIntExtra("function_code", 0));
		assertTrue(intent.getBooleanExtra("screen_orientation", false));
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("login", answer(Matrix.signIn("ann")));
		// The answered token yields user data whose id is 360_ plus the signed-in name, and the
		// reported user_id is saved in SdkDataStore.
		assertEquals("360_ann", QiHooUserInfo.parseJson(lastBundle.getString("cch_data")).getId());
		assertEquals(lastBundle.getString("user_id"), SdkDataStore.getUserId(activity));
	}

	@Test
	public void loginCancelFailureAndRefusal() throws Exception {
		platform.mUserLogin(activity);
		// The same kept callback is answered several times. A negative errno or no errno is a
		// cancel, and errno 0 without access_token fails with a fixed message. A token signIn
		// never issued is refused.
		assertEquals("loginCancel", answer("{\"errno\":-1}"));
		assertEquals("loginCancel", answer("{}"));
		assertEquals("loginFail 登录失败", answer("{\"errno\":0,\"data\":{}}"));
		assertEquals("loginFail access_token refused", answer("{\"errno\":0,\"data\":{\"access_token\":\"forged\"}}"));
	}

	@Test
	public void switchReportsAsSwitch() throws Exception {
		platform.mUserSwitch(activity);
		// Switching uses function code 258 and the same answer handling, reported through the
		// switch events.
		assertEquals(258, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertEquals("switch", answer(Matrix.signIn("bob")));
		assertEquals("switchCancel", answer("{\"errno\":-1}"));
		assertEquals("switchFail access_token refused", answer("{\"errno\":0,\"data\":{\"access_token\":\"x\"}}"));
	}

	/** Signs the user in and gives an order of that money. */
	private HashMap<String, String> signedInOrder(String user, String money) throws Exception {
		platform.mUserLogin(activity);
		answer(Matrix.signIn(user));
		HashMap<String, String> pay = role("3");
		pay.put("money", money);
		// order_cch_data is JSON the platform has to parse before paying.
		pay.put("order_cch_data", "{\"product_id\":\"p\",\"product_name\":\"Gems\",\"notify_url\":\"n\",\"app_name\":\"h5\"}");
		return pay;
	}

	@Test
	public void payIsUnpaidUnlessTheTestPays() throws Exception {
		HashMap<String, String> pay = signedInOrder("cat", "6");
		pay.put("order_no_m", "o-1");
		heard.clear();
		platform.mUserPay(activity, pay);
		// Matrix answers a pay intent as unpaid (error_code -1) inside invokeActivity, so the
		// failure is already heard without answer(). It reaches the game as pay_cancel.
		assertEquals("[payFail pay_cancel]", heard.toString());
		Bundle extras = Matrix.lastIntent.getExtras();
		assertEquals("360_cat", extras.getString("qihoo_user_id"));
		// Money 6 becomes amount 600.0: the amount is sent as 100 times the money, as float text.
		assertEquals("600.0", extras.getString("amount"));
		assertEquals("o-1", extras.getString("app_order_id"));
		assertEquals(1025, extras.getInt("function_code"));
		// A later answer through the kept callback still counts, here as paid.
		assertEquals("paid", answer("{\"error_code\":0}"));

		pay.put("order_cch_data", "{broken");
		heard.clear();
		platform.mUserPay(activity, pay);
		// Exactly one event is heard: had Matrix been reached, its unpaid answer would have added
		// a second. So parsing fails before the pay intent is sent.
		assertEquals("[payFail 渠道支付参数解析失败]", heard.toString());
	}

	@Test
	public void eachPayErrorCodeReachesTheGame() throws Exception {
		platform.mUserPay(activity, signedInOrder("dan", "1"));
		// Codes 1 and -2 pass error_msg through. 4009911 and 4010201 each map to their own fixed
		// message, any other code to a general one, and an empty or non-JSON answer to its own
		// message.
		assertEquals("payFail no money", answer("{\"error_code\":1,\"error_msg\":\"no money\"}"));
		assertEquals("payFail busy", answer("{\"error_code\":-2,\"error_msg\":\"busy\"}"));
		assertEquals("payFail 360QT失效", answer("{\"error_code\":4009911}"));
		assertEquals("payFail 360acess_token失效", answer("{\"error_code\":4010201}"));
		assertEquals("payFail 360支付失败", answer("{\"error_code\":99}"));
		assertEquals("payFail 360支付回调数据为空", answer(""));
		assertEquals("payFail 支付解析数据失败", answer("not json"));
	}

	@Test
	public void exitReportsTheRoleAndFinishesOnlyWhenConfirmed() {
		platform.mRoleEnterGame(role("5"));
		heard.clear();
		platform.mExitGame(activity);
		// Exit opens function code 2050 and sends an exitServer event with the level of the role
		// last given to mRoleEnterGame.
		assertEquals(2050, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertEquals("exitServer", Matrix.lastStatEvent.get("type"));
		assertEquals("5", Matrix.lastStatEvent.get("rolelevel"));
		// which 0 keeps the game running and reports nothing; which 1 finishes the activity and
		// reports exit, both without waiting.
		Matrix.lastCallback.onFinished("{\"which\":0}");
		assertFalse(activity.isFinishing());
		assertTrue(heard.isEmpty());
		Matrix.lastCallback.onFinished("{\"which\":1}");
		assertTrue(activity.isFinishing());
		assertEquals("[exit]", heard.toString());
	}

	@Test
	public void roleReportsMapTheFieldsAndKeepTheRole() {
		platform.mRoleCreate(role("1"));
		assertEquals("createRole", Matrix.lastStatEvent.get("type"));
		// zoneid is server_id parsed to an Integer, not the string.
		assertEquals(7, Matrix.lastStatEvent.get("zoneid"));
		assertEquals("Hero", Matrix.lastStatEvent.get("rolename"));
		platform.mRoleEnterGame(role("1"));
		assertEquals("enterServer", Matrix.lastStatEvent.get("type"));
		platform.mRoleUpgrade(role("2"));
		assertEquals("levelUp", Matrix.lastStatEvent.get("type"));
		// getRoleInfos holds the role from the last report, here the upgrade.
		assertEquals("2", platform.getRoleInfos().get("role_level"));
	}

	@Test
	public void lifecycleReachesMatrixWithTheActivity() {
		Runnable[] calls = {platform::mOnStart, platform::mOnResume, platform::mOnPause, platform::mOnStop,
				platform::mOnRestart, platform::mOnDestroy, () -> platform.mOnActivityResult(1, 2, null),
				() -> platform.mOnNewIntent(new Intent())};
		String[] names = {"onStart", "onResume", "onPause", "onStop", "onRestart", "destroy", "onActivityResult", "onNewIntent"};
		for (int i = 0; i < calls.length; i++) {
			// Reset before each call, so assertSame proves that this call passed the activity
			// given to mInit; mOnDestroy forwards to Matrix.destroy.
			Matrix.lastActivity = null;
			calls[i].run();
			assertEquals(names[i], Matrix.lastCall);
			assertSame(activity, Matrix.lastActivity);
		}
	}

	@Test
	public void preferencesPersistInTorvatoPref() {
		Context context = RuntimeEnvironment.getApplication();
		// While nothing is stored, the getters return defaults: float position 2, role id 0 and no
		// auth.
		assertEquals(2, SdkDataStore.getSdkFloatPosition(context));
		assertEquals("0", SdkDataStore.getRoleId(context));
		assertFalse(SdkDataStore.getUserAuth(context, "u1"));
		SdkDataStore.setUserAge(context, "u1", 18);
		SdkDataStore.setUserAuth(context, "u1", true);
		SdkDataStore.setRoleName(context, "Hero");
		SdkDataStore.setLongData(context, "seen", 42L);
		android.content.SharedPreferences prefs = context.getSharedPreferences("torvato_pref", Context.MODE_PRIVATE);
		// Per-user keys are the field name with the user id appended, as in user_ageu1.
		assertEquals(18, prefs.getInt("user_ageu1", 0));
		assertTrue(prefs.getBoolean("user_authu1", false));
		assertEquals("Hero", SdkDataStore.getRoleName(context));
		assertEquals(42L, SdkDataStore.getLongData(context, "seen", 0L));
		// The role id default is returned by the getter but never written to the file.
		assertNull(prefs.getString("roleId", null));
	}
}
