/*
 * Events the platform reports to the game for init, login, account switch, logout, payment and
 * exit; success data comes as a Bundle, failures as message text.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * The game's callback, handed in through PlatformCore.setPlatformCallBack.
 */
public interface PlatformCallBack {
	void onInitSuccess();

	void onLoginSuccess(Bundle data);

	void onLoginFail(String message);

	void onLoginCancel();

	void onSwitchSuccess(Bundle data);

	void onSwitchFail(String message);

	void onSwitchCancel();

	void onLogoutSuccess();

	void onPaySuccess(Bundle data);

	void onPayFail(String message);

	void onExitGameSuccess();
}
