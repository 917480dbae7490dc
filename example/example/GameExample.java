/*
 * Runs one game session against the channel platform inside Robolectric. It takes the platform the
 * app built and registers a callback that records each event in last. Then it calls init, login,
 * role enter, pay and exit in that order. Where the channel waits on its user, the code answers
 * through Matrix.lastCallback, first with Matrix.signIn("player1") and later with an exit choice.
 * The login result arrives asynchronously, so the code polls last while it idles the main looper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.controller.PlatformManager;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServerStandIn;

/**
 * The game's part: Robolectric starts the app (MainApplication), then this takes the channel
 * platform the framework created, hands in its callback and goes through init, login, a role, a
 * payment and exit, playing the user at the sign-in stand-in. Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * Holds the newest callback event; the login wait polls it, so it is reset to null before the
	 * sign-in is fed in.
	 */
	private String last;

	/**
	 * Every callback method below routes here, which records the event for the polling loop and
	 * echoes it to standard output.
	 */
	private void heard(String what) {
		last = what;
		System.out.println("  game heard: " + what);
	}

	@Test
	public void play() throws Exception {
		SdkServerStandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformCore platform = PlatformManager.getPlatform();
		System.out.println("platform created by the app: " + platform.getClass().getName());
		// The callback goes in before mInit, since the platform delivers login, switch, pay and
		// exit results through it.
		platform.setPlatformCallBack(new PlatformCallBack() {
			public void onInitSuccess() { heard("onInitSuccess"); }
			public void onLoginSuccess(Bundle data) { heard("onLoginSuccess user_id=" + data.getString("user_id") + " cch_data=" + data.getString("cch_data")); }
			public void onLoginFail(String message) { heard("onLoginFail " + message); }
			public void onLoginCancel() { heard("onLoginCancel"); }
			public void onSwitchSuccess(Bundle data) { heard("onSwitchSuccess " + data.getString("user_id")); }
			public void onSwitchFail(String message) { heard("onSwitchFail " + message); }
			public void onSwitchCancel() { heard("onSwitchCancel"); }
			public void onLogoutSuccess() { heard("onLogoutSuccess"); }
			public void onPaySuccess(Bundle data) { heard("onPaySuccess"); }
			public void onPayFail(String message) { heard("onPayFail " + message); }
			public void onExitGameSuccess() { heard("onExitGameSuccess"); }
		});

		System.out.println("init");
		platform.mInit(activity);

		System.out.println("login; the user signs in as player1");
		platform.mUserLogin(activity);
		// Clears any event heard during init, so the wait below stops only on a login outcome.
		last = null;
		Matrix.lastCallback.onFinished(Matrix.signIn("player1"));
		// Waits at most 200 × 25 ms = 5 s; each pass idles the main looper so callbacks posted
		// there run, and the loop ends as soon as heard sets last.
		for (int i = 0; i < 200 && last == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("role enters the game");
		HashMap<String, String> role = new HashMap<>();
		role.put("server_id", "1");
		role.put("server_name", "S1");
		role.put("role_id", "r1");
		role.put("role_name", "Hero");
		role.put("role_level", "10");
		platform.mRoleEnterGame(role);
		System.out.println("  channel got: " + Matrix.lastStatEvent);

		System.out.println("pay 6 for a gem pack");
		// Copies the role map so the order carries the same server and role fields, then adds the
		// amount, order number and the channel's order JSON.
		HashMap<String, String> pay = new HashMap<>(role);
		pay.put("money", "6");
		pay.put("order_no_m", "order-1");
		pay.put("order_cch_data", "{\"product_id\":\"gem\",\"product_name\":\"Gems\",\"notify_url\":\"http://127.0.0.1:18080/notify\",\"app_name\":\"h5\"}");
		platform.mUserPay(activity, pay);

		System.out.println("exit; the user confirms");
		platform.mExitGame(activity);
		System.out.println("  channel got: " + Matrix.lastStatEvent);
		// Feeds a choice JSON to the callback the exit prompt left waiting; the next line shows
		// whether the activity began finishing.
		Matrix.lastCallback.onFinished("{\"which\":2,\"label\":\"exit\"}");
		System.out.println("activity finishing: " + activity.isFinishing());
	}
}
