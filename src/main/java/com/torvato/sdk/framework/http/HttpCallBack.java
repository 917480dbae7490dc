/*
 * Receives an HTTP result string, or an error number and log.
 */
package com.torvato.sdk.framework.http;

public interface HttpCallBack {
	void onSuccess(String result);

	void onFail(int errNo, String log);
}
