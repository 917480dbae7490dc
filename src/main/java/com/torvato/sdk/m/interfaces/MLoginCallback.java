/*
 * Login outcome callback: success data, a failure message, or an account switch.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
	void onSuccess(Bundle data);

	void onFail(String message);

	void onSwitch();
}
