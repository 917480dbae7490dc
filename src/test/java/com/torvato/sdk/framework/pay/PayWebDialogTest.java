/*
 * Checks PayWebDialog, a dialog whose web view loads the pay page. Its result goes to an
 * SdkResultCallback, or shows as a toast when the callback is null. Tests open a dialog for one
 * fixed order and find its buttons by label. They drive the web view's clients through
 * ShadowWebView and call the JavaScript bridge object registered as bhWebUtils directly. After
 * each bridge call they idle the main looper before reading results.
 */
package com.torvato.sdk.framework.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.web.webview.WebViewBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayWebDialogTest {

	private static final String URL = "http://127.0.0.1:18080/pay";
	/**
	 * Each callback result as a string, in order; the success bundle is kept in paid.
	 */
	private final List<String> results = new ArrayList<>();
	private Bundle paid;
	private Activity activity;

	private final SdkResultCallback callback = new SdkResultCallback() {
		public void onSuccess(Bundle data) { paid = data; results.add("success"); }
		public void onFail(String msg) { results.add("fail " + msg); }
		public void onCancel(String msg) { results.add("cancel " + msg); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PayWebDialog open(SdkResultCallback resultCallback) {
		// Each call builds and shows a new dialog; the order's o-1 and S7 come back in the success
		// bundle.
		PayWebDialog dialog = new PayWebDialog(activity, URL, resultCallback,
				new PayInfo("6", "o-1", "Gems", "r1", "Hero", "10", "7", "S7"));
		dialog.show();
		return dialog;
	}

	private PayWebDialog.PayJsInterface bridge(PayWebDialog dialog) {
		// Casts whatever the web view registered under bhWebUtils, so any other type there throws
		// ClassCastException.
		return (PayWebDialog.PayJsInterface) shadowOf(dialog.webView).getJavascriptInterface("bhWebUtils");
	}

	private static View byText(View view, String text) {
		// Depth-first search that starts with view itself; the first TextView whose text matches
		// exactly wins. Null means none, and a later performClick on it would throw.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String string(String name) {
		// Expected messages come from the string resources by name, so the tests follow the
		// resource text.
		return CommonUtil.getStringByName(name, activity);
	}

	@Test
	public void opensThePageWithItsButtonsAndReportsLoading() {
		PayWebDialog dialog = open(callback);
		WebViewBase webView = dialog.webView;
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(URL, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getUserAgentString().contains("Android BHWebView"));
		View help = byText(dialog.getWindow().getDecorView(), "帮助");
		View refresh = byText(dialog.getWindow().getDecorView(), "刷新");
		// Refresh starts hidden and help toggles it; close is visible while the buttons are shown.
		assertEquals(View.GONE, refresh.getVisibility());
		help.performClick();
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.VISIBLE, byText(dialog.getWindow().getDecorView(), "关闭").getVisibility());
		webView.loadUrl("about:blank");
		refresh.performClick();
		// After another page loads, refresh reloads the pay URL rather than the current page.
		assertEquals(URL, shadow.getLastLoadedUrl());
		help.performClick();
		assertEquals(View.GONE, refresh.getVisibility());

		shadow.getWebViewClient().onPageStarted(webView, URL, null);
		// Page start shows a separate loading dialog, and progress is logged under tag torvato as
		// a percentage. Page finish hides the loading dialog. A load error reports its description
		// as a failure and dismisses the pay dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, loading);
		assertTrue(loading.isShowing());
		shadow.getWebChromeClient().onProgressChanged(webView, 50);
		assertTrue(ShadowLog.getLogsForTag("torvato").get(ShadowLog.getLogsForTag("torvato").size() - 1).msg.contains("50 %"));
		shadow.getWebViewClient().onPageFinished(webView, URL);
		assertFalse(loading.isShowing());
		shadow.getWebViewClient().onReceivedError(webView, -2, "net::ERR", URL);
		assertEquals("[fail net::ERR]", results.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bridgeCallsReportTheResultAndClose() {
		PayWebDialog dialog = open(callback);
		bridge(dialog).paySuccess(3);
		shadowOf(Looper.getMainLooper()).idle();
		// paySuccess passes its argument as text under payType, next to the order fields.
		assertEquals("3", paid.getString("payType"));
		assertEquals("o-1", paid.getString("order_no_m"));
		assertEquals("S7", paid.getString("server_name"));
		assertFalse(dialog.isShowing());

		String[] expected = {"fail " + string("torvato_pay_state_fail"), "fail " + string("torvato_pay_state_fail"),
				"cancel " + string("torvato_pay_state_cancel")};
		for (int i = 0; i < expected.length; i++) {
			dialog = open(callback);
			// Cleared after opening so only this dialog's result is compared; both payFail forms
			// give the failure message and payClose gives the cancel message.
			results.clear();
			if (i == 0) bridge(dialog).payFail();
			if (i == 1) bridge(dialog).payFail(4);
			if (i == 2) bridge(dialog).payClose();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[" + expected[i] + "]", results.toString());
			assertFalse(dialog.isShowing());
		}

		dialog = open(callback);
		results.clear();
		bridge(dialog).enClose();
		shadowOf(Looper.getMainLooper()).idle();
		// enClose dismisses without any result and logs a fixed PayWeb message.
		assertTrue(results.isEmpty());
		assertFalse(dialog.isShowing());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("torvato");
		assertEquals("PayWeb--->支付跳转", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void leavingAsksFirst() {
		PayWebDialog dialog = open(callback);
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(byText(confirm.getWindow().getDecorView(), string("torvato_tips_exit_pay")) != null);
		// The back key asks first; the 取消 button closes only the prompt and reports nothing.
		byText(confirm.getWindow().getDecorView(), "取消").performClick();
		assertFalse(confirm.isShowing());
		assertTrue(dialog.isShowing());
		assertTrue(results.isEmpty());

		// The close button, found by its resource id, also asks; confirming with 确定 reports a
		// cancel and dismisses the dialog.
		dialog.findViewById(CommonUtil.getResourcesID("payweb_close", "id", activity)).performClick();
		confirm = ShadowDialog.getLatestDialog();
		byText(confirm.getWindow().getDecorView(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[cancel " + string("torvato_pay_state_cancel") + "]", results.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withoutCallbackResultsShowAsToasts() {
		// With a null callback, success and close show their resource messages as toasts.
		bridge(open(null)).paySuccess();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("torvato_pay_state_success"), ShadowToast.getTextOfLatestToast());
		bridge(open(null)).payClose();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("torvato_pay_state_cancel"), ShadowToast.getTextOfLatestToast());
	}
}
