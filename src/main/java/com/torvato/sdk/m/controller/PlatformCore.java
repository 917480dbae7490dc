/*
 * Holds the state every channel platform shares: the game's callback, the context and config set
 * by mInit, and the last role map. mInit sets the context that mLoginSuccess passes when it stores
 * the user, so mInit comes first. The lifecycle and user hooks are empty here for subclasses to
 * fill. Login and switch results funnel through the handle methods, which pick the switch or login
 * variant of the game's callback by one flag. mLoginSuccess turns the server's answer into the
 * user Bundle that reaches that callback.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.framework.model.prefs.SdkDataStore;
import com.torvato.sdk.framework.utils.LogUtil;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of every channel platform. The game hands in its callback, then drives the platform
 * through the m* calls; the channel class overrides them and calls super first.
 */
public abstract class PlatformCore {

	private Context context;
	private PlatformConfig platformConfig;
	/**
	 * Set by the game before any result arrives; the handle methods call it with no null check.
	 */
	private PlatformCallBack platformCallBack;
	/**
	 * Each role call replaces the map whole rather than merging it, and the caller's map is kept
	 * by reference.
	 */
	private HashMap<String, String> roleInfos;

	public void setPlatformCallBack(PlatformCallBack callBack) {
		this.platformCallBack = callBack;
	}

	public PlatformCallBack getPlatformCallBack() {
		return platformCallBack;
	}

	public PlatformConfig getPlatformConfig() {
		return platformConfig;
	}

	/**
	 * The role the game reported last.
	 */
	public HashMap<String, String> getRoleInfos() {
		return roleInfos;
	}

	public void mInit(Context context) {
		this.context = context;
		// Reads the assets at once, so a missing config file makes init fail with
		// IllegalStateException.
		this.platformConfig = new PlatformConfig(context);
	}

	public void mUserLogin(Context context) {
	}

	public void mUserSwitch(Context context) {
	}

	public void mUserPay(Context context, HashMap<String, String> payMap) {
	}

	public void mExitGame(Context context) {
	}

	/**
	 * All three role hooks keep the latest map the same way, so a later pay can read the role
	 * back.
	 */
	public void mRoleCreate(HashMap<String, String> roleMap) {
		roleInfos = roleMap;
	}

	public void mRoleEnterGame(HashMap<String, String> roleMap) {
		roleInfos = roleMap;
	}

	public void mRoleUpgrade(HashMap<String, String> roleMap) {
		roleInfos = roleMap;
	}

	public void mOnRestart() {
	}

	public void mOnStart() {
	}

	public void mOnResume() {
	}

	public void mOnPause() {
	}

	public void mOnStop() {
	}

	public void mOnDestroy() {
	}

	public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void mOnNewIntent(Intent intent) {
	}

	public void mOnConfigurationChanged(Configuration newConfig) {
	}

	protected void sendLog(String msg) {
		LogUtil.log(msg);
	}

	protected void postEventPlatformLoginSuccess() {
		sendLog("platform login success");
	}

	/**
	 * isSwitch decides which of the game's paired callbacks fires; the fail and success handlers
	 * below follow the same pattern.
	 */
	protected void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
		if (isSwitch) {
			platformCallBack.onSwitchCancel();
		} else {
			platformCallBack.onLoginCancel();
		}
	}

	protected void handleLoginAndSwitchCallbackFail(boolean isSwitch, String message) {
		if (isSwitch) {
			platformCallBack.onSwitchFail(message);
		} else {
			platformCallBack.onLoginFail(message);
		}
	}

	protected void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle data) {
		if (isSwitch) {
			platformCallBack.onSwitchSuccess(data);
		} else {
			platformCallBack.onLoginSuccess(data);
		}
	}

	/**
	 * Reads the SDK server's login answer, {"code":0,"msg":..,"data":{"user_id","user_name",
	 * "token","cch_data":{..}}}, keeps the user and answers with the user's Bundle.
	 */
	protected void mLoginSuccess(String serverAnswer, MLoginCallback callback) {
		try {
			JSONObject answer = new JSONObject(serverAnswer);
			// A missing or non-numeric code counts as -1 and fails; only 0 goes on. The failure
			// text is the server's msg, or a default login-failure message.
			if (answer.optInt("code", -1) != 0) {
				callback.onFail(answer.optString("msg", "登录失败"));
				return;
			}
			// user_id, token and the cch_data object are required; if any is absent, the code ends
			// in the parse-failure message. user_name is optional and becomes an empty string.
			JSONObject data = answer.getJSONObject("data");
			Bundle bundle = new Bundle();
			bundle.putString("user_id", data.getString("user_id"));
			bundle.putString("user_name", data.optString("user_name"));
			bundle.putString("token", data.getString("token"));
			// cch_data is passed on as JSON text, in the shape QiHooUserInfo.parseJson reads, e.g.
			// {"id":"p1"}.
			bundle.putString("cch_data", data.getJSONObject("cch_data").toString());
			// The user is stored before onSuccess; an exception while storing falls into the catch
			// and reports a parse failure.
			SdkDataStore.setUserId(context, bundle.getString("user_id"));
			SdkDataStore.setUserName(context, bundle.getString("user_name"));
			SdkDataStore.setUserToken(context, bundle.getString("token"));
			callback.onSuccess(bundle);
		} catch (Exception e) {
			callback.onFail("登录数据解析失败");
		}
	}
}
