/*
 * Three outcomes of an SDK action: success with data, failure, cancel.
 */
package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

public interface SdkResultCallback {
	void onSuccess(Bundle data);

	void onFail(String msg);

	void onCancel(String msg);
}
