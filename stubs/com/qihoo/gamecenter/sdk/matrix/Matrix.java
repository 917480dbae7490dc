// Stand-in for the 360 channel's sign-in and billing SDK (Matrix). It is not the real SDK: it opens
// ContainerActivity with each intent and keeps the intent and its callback, so that whoever plays
// the user (the example, a test) can read and answer them. signIn() issues an access token that
// the SDK server stand-in accepts. A payment is answered unpaid at once; only a test's own call
// on lastCallback can answer it paid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Matrix {
	public static final int INITIALISED = 2092;
	public static final int FUNCTION_PAY = 1025;

	public static Application application;
	public static CPCallBackMgr.MatrixCallBack matrixCallBack;
	public static Intent lastIntent;
	public static IDispatcherCallback lastCallback;
	public static HashMap lastStatEvent;
	/** The last lifecycle call, by name, and the activity it came with. */
	public static String lastCall;
	public static Context lastActivity;

	private static final Map<String, String> accounts = new ConcurrentHashMap<>();

	public static void initInApplication(Application app) {
		application = app;
	}

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
		matrixCallBack = callBack;
		callBack.execute(activity, INITIALISED, null);
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		invokeActivity(activity, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		lastIntent = intent;
		lastCallback = callback;
		context.startActivity(intent);
		if (intent.getIntExtra("function_code", 0) == FUNCTION_PAY) {
			callback.onFinished("{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
		}
	}

	/** The sign-in answer for a user: a fresh access token, known to userOf(). */
	public static String signIn(String userName) {
		String token = UUID.randomUUID().toString().replace("-", "");
		accounts.put(token, userName);
		return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
	}

	/** The user a token was issued to, or null. */
	public static String userOf(String token) {
		return token == null ? null : accounts.get(token);
	}

	public static void statEventInfo(Context context, HashMap info) {
		lastStatEvent = info;
	}

	private static void record(String call, Context activity) {
		lastCall = call;
		lastActivity = activity;
	}

	public static void onRestart(Activity activity) {
		record("onRestart", activity);
	}

	public static void onStart(Activity activity) {
		record("onStart", activity);
	}

	public static void onResume(Activity activity) {
		record("onResume", activity);
	}

	public static void onPause(Activity activity) {
		record("onPause", activity);
	}

	public static void onStop(Activity activity) {
		record("onStop", activity);
	}

	public static void destroy(Context context) {
		record("destroy", context);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		record("onActivityResult", activity);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		record("onNewIntent", activity);
	}
}
