/*
 * Named accessors for SDK, device, account and game role fields, each binding one fixed key to the
 * inherited PreferenceStore methods, so all values live in the same store. A getter only sees what
 * its paired setter wrote under the same key string. Per-account flags and age append the uid to
 * the key, so each uid keeps its own entry. Fallbacks differ by field: most strings return empty,
 * role fields and the debug flag return "0", the SDK version returns "1.0.0", and the float
 * position returns 2.
 */
package com.torvato.sdk.framework.model.prefs;

import android.content.Context;

/**
 * 存储游戏和渠道相关信息
 */
public class SdkDataStore extends PreferenceStore {
	
	/**
	 * The whole init payload is stored as one string under data_init, and parsing it is left to
	 * callers.
	 */
	public static void setInitGameData(Context context, String data) {
		setStringData(context, "data_init", data);
	}
	
	/**
	 * An empty result means nothing was stored under data_init yet, or an empty string was stored.
	 */
	public static String getInitGameData(Context context) {
		return getStringData(context, "data_init", "");
	}
	
	/**
	 * Game identifiers use the short keys gid, gKey, pid and mid; because all keys share one
	 * store, reusing one of these names for another field would overwrite it.
	 */
	public static void setGameId(Context context, String gid) {
		setStringData(context, "gid", gid);
	}
	
	public static String getGameId(Context context) {
		return getStringData(context, "gid", "");
	}
	
	public static void setGameKey(Context context, String key) {
		setStringData(context, "gKey", key);
	}
	
	public static String getGameKey(Context context) {
		return getStringData(context, "gKey", "");
	}
	
	public static void setGamePid(Context context, String pid) {
		setStringData(context, "pid", pid);
	}
	
	public static String getGamePid(Context context) {
		return getStringData(context, "pid", "");
	}
	
	public static void setGameMid(Context context, String mid) {
		setStringData(context, "mid", mid);
	}
	
	public static String getGameMid(Context context) {
		return getStringData(context, "mid", "");
	}
	
	/**
	 * Device values are passed through unchecked, and each getter below returns empty when nothing
	 * was stored.
	 */
	public static void setMobileDevid(Context context, String devid) {
		setStringData(context, "dev", devid);
	}
	
	public static String getMobileDevid(Context context) {
		return getStringData(context, "dev", "");
	}
	
	public static void setMobileMac(Context context, String mac) {
		setStringData(context, "device_mac", mac);
	}
	
	public static String getMobileMac(Context context) {
		return getStringData(context, "device_mac", "");
	}
	
	public static void setMobileIMEI(Context context, String imei) {
		setStringData(context, "device_imei", imei);
	}
	
	public static String getMobileIMEI(Context context) {
		return getStringData(context, "device_imei", "");
	}
	
	public static void setSdkVersion(Context context, String version) {
		setStringData(context, "sdkversion", version);
	}
	
	/**
	 * Falls back to "1.0.0" instead of empty, so a store with no saved version still reports a
	 * version string.
	 */
	public static String getSdkVersion(Context context) {
		return getStringData(context, "sdkversion", "1.0.0");
	}
	
	public static void setSdkFloatPosition(Context context, int position) {
		setIntData(context, "sdk_float_position", position);
	}
	
	public static int getSdkFloatPosition(Context context) {
		// Returns 2 when no position has been saved.
		return getIntData(context, "sdk_float_position", 2);
	}
	
	/**
	 * This is the setter for sdk_special despite the is prefix; getSdkSpecial reads it back and
	 * returns false when it is unset.
	 */
	public static void isSdkSpecial(Context context, boolean sp) {
		setBooleanData(context, "sdk_special", sp);
	}
	
	public static boolean getSdkSpecial(Context context) {
		return getBooleanData(context, "sdk_special", false);
	}
	
	public static void setSdkDebugS(Context context, String debug) {
		setStringData(context, "sdk_debug", debug);
	}
	
	/**
	 * The debug flag is kept as a string and reads "0" when unset, not empty like the account
	 * fields.
	 */
	public static String getSdkDebugS(Context context) {
		return getStringData(context, "sdk_debug", "0");
	}
	
	/**
	 * Account fields use fixed keys, so only one account is held at a time: storing a new user_id,
	 * name or token replaces the old one, unlike the per-uid flags further down.
	 */
	public static void setUserId(Context context, String id) {
		setStringData(context, "user_id", id);
	}
	
	public static String getUserId(Context context) {
		return getStringData(context, "user_id", "");
	}
	
	public static void setUserName(Context context, String name) {
		setStringData(context, "user_name", name);
	}
	
	public static String getUserName(Context context) {
		return getStringData(context, "user_name", "");
	}
	
	public static void setUserVname(Context context, String vname) {
		setStringData(context, "user_vname", vname);
	}
	
	public static String getUserVname(Context context) {
		return getStringData(context, "user_vname", "");
	}
	
	public static void setUserPassword(Context context, String password) {
		setStringData(context, "user_pwd", password);
	}
	
	public static String getUserPassword(Context context) {
		return getStringData(context, "user_pwd", "");
	}
	
	public static void setUserToken(Context context, String token) {
		setStringData(context, "user_token", token);
	}
	
	public static String getUserToken(Context context) {
		return getStringData(context, "user_token", "");
	}
	
	/**
	 * The key is "user_auth" with the uid appended and no separator. For example, uid "42" gives
	 * "user_auth42", so each uid has its own flag, false until set.
	 */
	public static void setUserAuth(Context context, String uid, boolean isAuth) {
		setBooleanData(context, "user_auth" + uid, isAuth);
	}
	
	public static boolean getUserAuth(Context context, String uid) {
		return getBooleanData(context, "user_auth" + uid, false);
	}
	
	/**
	 * Uses the same per-uid key scheme as setUserAuth, under the user_adult prefix.
	 */
	public static void setUserAdult(Context context, String uid, boolean isAdult) {
		setBooleanData(context, "user_adult" + uid, isAdult);
	}
	
	public static boolean getUserAdult(Context context, String uid) {
		return getBooleanData(context, "user_adult" + uid, false);
	}
	
	/**
	 * Uses the same per-uid scheme, under user_guard.
	 */
	public static void setUserGuard(Context context, String uid, boolean isGuard) {
		setBooleanData(context, "user_guard" + uid, isGuard);
	}
	
	public static boolean getUserGuard(Context context, String uid) {
		return getBooleanData(context, "user_guard" + uid, false);
	}
	
	public static void setUserAge(Context context, String uid, int age) {
		setIntData(context, "user_age" + uid, age);
	}
	
	/**
	 * Per-uid like the flags above; returns 0 for a uid whose age was never stored.
	 */
	public static int getUserAge(Context context, String uid) {
		return getIntData(context, "user_age" + uid, 0);
	}
	
	public static void setSdkRunID(Context context, String id) {
		setStringData(context, "sdk_run_id", id);
	}
	
	public static String getSdkRunID(Context context) {
		return getStringData(context, "sdk_run_id", "");
	}
	
	/**
	 * The phone number sits under one fixed key, shared across accounts like user_id.
	 */
	public static void setPhoneNumber (Context context,String phonenumber){
		setStringData(context, "user_phone_number", phonenumber);
	}
	
	public static String getPhoneNumber (Context context) {
		return getStringData(context, "user_phone_number", "");
	}
	
	
	/*
	 * 游戏角色相关
	 */
	
	public static void setRoleId(Context context, String roleId_s){
		setStringData(context, "roleId", roleId_s);
	}
	
	/**
	 * Role getters return "0" when unset rather than empty, so an unset field cannot be told apart
	 * from a stored "0".
	 */
	public static String getRoleId(Context context) {
		return getStringData(context, "roleId", "0");
	}
	

	public static void setRoleName(Context context, String roleName_s){
		setStringData(context, "roleName", roleName_s);
	}
	
	public static String getRoleName(Context context) {
		return getStringData(context, "roleName", "0");
	}
	
	
	public static void setRoleLevel(Context context, String roleLevel_s){
		setStringData(context, "roleLevel", roleLevel_s);
	}
	
	public static String getRoleLevel(Context context) {
		return getStringData(context, "roleLevel", "0");
	}

	/**
	 * Server, balance, vip, party and extra use unprefixed keys such as serverId and balance, so
	 * other code sharing this store must avoid those names.
	 */
	public static void setRoleServerId(Context context, String roleserverId_s){
		setStringData(context, "serverId", roleserverId_s);
	}
	
	public static String getRoleServerId(Context context) {
		return getStringData(context, "serverId", "0");
	}
	
	public static void setRoleServerName(Context context, String roleserverName_s){
		setStringData(context, "serverName", roleserverName_s);
	}
	
	public static String getRoleServerName(Context context) {
		return getStringData(context, "serverName", "0");
	}	
	
	public static void setRoleBalance(Context context, String roleBalance_s){
		setStringData(context, "balance", roleBalance_s);
	}
	
	public static String getRoleBalance(Context context) {
		return getStringData(context, "balance", "0");
	}	
	
	public static void setRoleVip(Context context, String roleVip_s){
		setStringData(context, "vip", roleVip_s);
	}
	
	public static String getRoleVip(Context context) {
		return getStringData(context, "vip", "0");
	}	
	
	public static void setRolePartyName(Context context, String rolePartyName_s){
		setStringData(context, "partyName", rolePartyName_s);
	}
	
	public static String getRolePartyName(Context context) {
		return getStringData(context, "partyName", "0");
	}	
	
	public static void setRoleExtra(Context context, String roleExtra_s){
		setStringData(context, "extra", roleExtra_s);
	}
	
	public static String getRoleExtra(Context context) {
		return getStringData(context, "extra", "0");
	}	
	
	
	public static void setRoleCreateTime(Context context, String roleCreateTime_s){
		setStringData(context, "createtime", roleCreateTime_s);
	}
	
	public static String getRoleCreateTime(Context context) {
		// Creation time defaults to empty, unlike the other role fields, which default to "0".
		return getStringData(context, "createtime", "");
	}
	
	public static void setOtherSdkReyunAppkey(Context context, String OtherSdkReyunAppkey_s){
		setStringData(context, "reyun_appkey", OtherSdkReyunAppkey_s);
	}
	
	/**
	 * Returns empty when no appkey has been stored.
	 */
	public static String getOtherSdkReyunAppkey(Context context) {
		return getStringData(context, "reyun_appkey", "");
	}
	
}
