package com.torvato.sdk.framework.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the pay pages, with JavaScript on for the page's bridge.
 */
public class WebViewBase extends WebView {
	/**
	 * The (Context, AttributeSet) constructor lets a layout inflate this view.
	 */
	public WebViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
