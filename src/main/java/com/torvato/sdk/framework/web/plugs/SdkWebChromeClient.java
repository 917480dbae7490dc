/*
 * Forwards each progress change to the SdkWebCallback given at construction.
 */
package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvato.sdk.framework.web.SdkWebCallback;

/**
 * Reports the page's load progress.
 */
public class SdkWebChromeClient extends WebChromeClient {

	private final SdkWebCallback callback;

	public SdkWebChromeClient(Context context, SdkWebCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress is the 0 to 100 value WebChromeClient reports.
		callback.loading(newProgress);
	}
}
