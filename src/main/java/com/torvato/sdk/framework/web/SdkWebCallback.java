/*
 * Receives a page's load start, progress, finish and error.
 */
package com.torvato.sdk.framework.web;

public interface SdkWebCallback {
	void loadStart(String msg);

	void loading(int progress);

	void loadFinish();

	void loadError(String msg);
}
