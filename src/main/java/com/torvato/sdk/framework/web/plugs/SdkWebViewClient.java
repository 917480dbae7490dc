/*
 * Maps WebViewClient page events onto SdkWebCallback. Start passes the URL as the message, finish
 * passes nothing, and an error passes its description.
 */
package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvato.sdk.framework.web.SdkWebCallback;

/**
 * Reports the page's start, finish and load errors.
 */
public class SdkWebViewClient extends WebViewClient {

	private final SdkWebCallback callback;

	public SdkWebViewClient(Context context, SdkWebCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		callback.loadStart(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		callback.loadFinish();
	}

	/**
	 * This form of the error callback takes a code and a description; only the description reaches
	 * the callback.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		callback.loadError(description);
	}
}
