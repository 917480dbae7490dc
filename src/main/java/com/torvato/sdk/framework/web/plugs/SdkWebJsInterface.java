/*
 * Each method is exposed to page JavaScript by @JavascriptInterface and here only logs the call;
 * payDismiss adds its code to the log.
 */
package com.torvato.sdk.framework.web.plugs;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.torvato.sdk.framework.utils.LogUtil;
import com.torvato.sdk.framework.web.webview.WebViewBase;

/**
 * The bridge a web page calls; subclasses act on each call after super.
 */
public class SdkWebJsInterface {

	public SdkWebJsInterface(Activity activity, WebViewBase webView) {
	}

	/**
	 * WebView runs these calls on a background thread, not the main thread, so subclass code that
	 * touches views must post to it.
	 */
	@JavascriptInterface
	public void enClose() {
		LogUtil.log("js enClose");
	}

	@JavascriptInterface
	public void payClose() {
		LogUtil.log("js payClose");
	}

	@JavascriptInterface
	public void payDismiss(int code) {
		LogUtil.log("js payDismiss " + code);
	}

	@JavascriptInterface
	public void payFail() {
		LogUtil.log("js payFail");
	}

	@JavascriptInterface
	public void paySuccess() {
		LogUtil.log("js paySuccess");
	}
}
