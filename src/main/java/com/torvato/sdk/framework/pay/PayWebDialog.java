/*
 * Payment window that loads a remote page into a WebView and turns page calls into one result for
 * the game. Page JavaScript calls PayJsInterface, which posts a code through postResult to
 * PayResultHandler. That handler closes the dialog and calls notifySuccess, notifyFail or
 * dispatchCancel, which report to the static resultCallback or fall back to a toast. Load events
 * go to PayWebCallback, which drives the LoadingDialog. The back key and the close button both ask
 * for confirmation before a cancel is posted.
 */
package com.torvato.sdk.framework.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.torvato.sdk.framework.view.dialog.TipDialog;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.LogUtil;
import com.torvato.sdk.framework.utils.ToastUtil;
import com.torvato.sdk.framework.view.loading.LoadingDialog;
import com.torvato.sdk.framework.web.SdkWebCallback;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebViewClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;

/**
 * 充值弹窗，使用WebView加载远程的表现层
 */
public class PayWebDialog extends Dialog {

	private TextView helpButton;
	private TextView refreshButton;
	private TextView closeButton;
	/**
	 *  表现层WebView
	 */
	WebViewBase webView;
	private SdkWebChromeClient chromeClient = null;
	private SdkWebViewClient webViewClient = null;
	/**
	 * 表现层回调传入的值，充值成功时作为支付类型返回（默认为 0）
	 */
	private int errorCode = 0;
	/**
	 * 查看/隐藏，刷新和关闭按钮的可见性
	 */
	private boolean detailsShown = false;
	Context context;
	/**
	 * 进度弹窗
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Kept so that refresh reloads the starting page.
	 */
	private String url;

	/**
	 * Created during construction, so the Handler binds to the constructing thread's Looper and
	 * bridge calls reach the UI only through it.
	 */
	private Handler handler = new PayResultHandler(this);
	private SdkWebCallback webCallback = new PayWebCallback(this);
	/**
	 * Static, so each new dialog replaces the callback for all instances, and PayWebCallback reads
	 * it without holding the dialog's fields.
	 */
	public static SdkResultCallback resultCallback;
	private PayInfo payInfo;

	public PayWebDialog(Context con, String url, SdkResultCallback rCallback, PayInfo payInfo) {
		super(con);
		this.context = con;
		this.url = url;
		PayWebDialog.resultCallback = rCallback;
		this.payInfo = payInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme, layout and view IDs are resolved by name through CommonUtil, so resources with
		// these names must exist for onCreate to find them.
		getContext().setTheme(CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
		setContentView(CommonUtil.getResourcesID("torvato_dialog_pay", "layout", context));

		// The view with id content must be a WebViewBase, because every later page call goes
		// through webView.
		webView = findViewById(CommonUtil.getResourcesID("content", "id", context));

		/*初始化三个按钮*/
		helpButton = findViewById(CommonUtil.getResourcesID("payweb_help", "id", context));
		refreshButton = findViewById(CommonUtil.getResourcesID("payweb_refresh", "id", context));
		closeButton = findViewById(CommonUtil.getResourcesID("payweb_close", "id", context));

		/*为帮助、刷新和关闭按钮绑定监听*/
		helpButton.setOnClickListener(new HelpToggleListener());
		refreshButton.setOnClickListener(new RefreshClickListener());
		closeButton.setOnClickListener(new CloseClickListener());

		/*绑定WebChromeClient,WebVIewCLient,加载远程表现层,初始化User-Agent等webview相关参数,设置背景为透明*/
		chromeClient = new SdkWebChromeClient(context, webCallback);
		webViewClient = new SdkWebViewClient(context, webCallback);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// Page scripts reach PayJsInterface as bhWebUtils, and its constructor casts context to
		// Activity, so the dialog needs an Activity context.
		webView.addJavascriptInterface(new PayJsInterface(context), "bhWebUtils");
		webView.getSettings().setDomStorageEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		// Every occurrence of "Android" gains the BHWebView tag, e.g. "Linux; Android 12" becomes
		// "Linux; Android BHWebView 12".
		webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));
		/*创建进度框*/
		loadingDialog = new LoadingDialog(context);
		// The spinner can be cancelled with back but not by tapping outside it.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		// Loading starts only after the clients and the bridge are attached, so the first page
		// events reach webCallback.
		webView.loadUrl(url);

		webView.setBackgroundColor(Color.TRANSPARENT);

	}
	
	/**
	 * 处理返回键的改变，返回键点击时弹出提示退出框
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first key-down of a back press opens the prompt; repeats while the key is held
        // go to Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
           showExitConfirm();
            return true;  
        }else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 供同包的消息处理类调用私有的取消回调
	 */
	static void dispatchCancel(PayWebDialog dialog, String msg) {
		dialog.notifyCancel(msg);
	}

	final void dismissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showExitConfirm() {
		String msg = CommonUtil.getStringByName("torvato_tips_exit_pay", context);

        // Cancel only closes the prompt; confirm closes it and posts code 2, which the handler
        // reports as a cancel.
        TipDialog alertDialog = new TipDialog(context);
        alertDialog.setMessage(msg)
		.setNegativeButton("取消", new TipDismissListener(this, alertDialog))
		.setPositiveButton("确定", new TipConfirmListener(this, alertDialog));
        // Not cancellable, so the prompt closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
	}

	final void showLoading() {
		// Rebuilt when null, so showLoading still works if it runs before onCreate has created the
		// spinner.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
	}

	final void showToast(String msg) {
		ToastUtil.showToast(context, msg);
	}

	/**
	 * 根据充值结果使用handler发送消息
	 * 
	 * @param act
	 *            0 :失败</br>1：成功</br>2：取消</br>3：关闭当前充值页</br>
	 */
	public void postResult(int act) {
		// Only queues the code; closing and reporting happen later in PayResultHandler, and codes
		// outside 0 to 3 close the dialog without any report.
		handler.sendEmptyMessage(act);
	}

	/*
	 * 充值成功
	 */
	final void notifySuccess() {
		// Bundle values come from the payInfo passed to the constructor; payType carries the last
		// errorCode set by the page, or 0 if none was set, e.g. paySuccess(5) yields payType "5".
		if (resultCallback != null) {
			Bundle bundle = new Bundle();
			bundle.putString("money", payInfo.getMoney());
			bundle.putString("order_no_m", payInfo.getOrderNoM());
			bundle.putString("order_name", payInfo.getOrderName());
			bundle.putString("role_id", payInfo.getRoleId());
			bundle.putString("role_name", payInfo.getRoleName());
			bundle.putString("role_level", payInfo.getRoleLevel());
			bundle.putString("server_id", payInfo.getServerId());
			bundle.putString("server_name", payInfo.getServerName());
			bundle.putString("payType", errorCode + "");
			bundle.putString("state", "success");
			resultCallback.onSuccess(bundle);
		} else {
			// Without a callback, the outcome is shown only as a toast.
			showToast(CommonUtil.getStringByName("torvato_pay_state_success", context));
		}
	}

	/**
	 * 充值失败
	 * 
	 * @param failmsg
	 *            失败信息
	 */
	final void notifyFail(String failmsg) {
		if (resultCallback != null) {
			resultCallback.onFail(failmsg);
		} else {
			showToast(failmsg);
		}
	}

	final void updateLoadingText(String msg){
		if (loadingDialog != null) {
			// Text changes only while the spinner is visible; otherwise the message is dropped.
			if (loadingDialog.isShowing()) {
				loadingDialog.setMessage(msg);
			}
		}
	}

	final void logProgress(String msg) {
		LogUtil.log("PayWeb--->" + msg);
	}

	/*
	 * 充值取消
	 */
	private void notifyCancel(String msg) {
		// Private, and reached from the handlers through dispatchCancel.
		if (resultCallback != null) {
			resultCallback.onCancel(msg);
		} else {
			showToast(msg);
		}
	}

	class HelpToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Shows or hides refresh and close together; since detailsShown starts false, the
			// first tap makes both visible.
			if (detailsShown) {
				detailsShown = false;
				refreshButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			} else {
				detailsShown = true;
				refreshButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (webView != null) {
				// Stops any load in progress, then reloads the original url rather than the page
				// currently shown.
				webView.stopLoading();
				webView.loadUrl(url);
			}
		}
	}

	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showExitConfirm();
		}
	}

	public class PayJsInterface extends SdkWebJsInterface {
		public PayJsInterface(Context con) {
			// A non-Activity context throws ClassCastException here, during onCreate.
			super((Activity) con, webView);
		}

		@Override
		@JavascriptInterface
		public void enClose() {
			// Each override runs the base behaviour first and then posts its code: enClose 3,
			// payClose 2, payFail 0, paySuccess 1.
			super.enClose();
			postResult(3);
		}

		@Override
		@JavascriptInterface
		public void payClose() {
			super.payClose();
			postResult(2);
		}

		@Override
		public void payDismiss(int c) {
			super.payDismiss(c);
			// Forwards c unchanged as the result code, so c picks the handler branch directly,
			// e.g. 1 reports success.
			postResult(c);
		}

		@Override
		@JavascriptInterface
		public void payFail() {
			super.payFail();
			postResult(0);
		}

		@Override
		@JavascriptInterface
		public void paySuccess() {
			super.paySuccess();
			postResult(1);
		}

		@JavascriptInterface
		public void payFail(int errcode) {
			System.out.println("支付页面充值[失败]调用:" + errcode);
			// Stores the page's code before posting; notifyFail does not use it, but a later
			// success would report it as payType.
			errorCode = errcode;
			postResult(0);
		}

		@JavascriptInterface
		public void paySuccess(int errcode) {
			System.out.println("支付页面充值【成功】调用:" + errcode);
			// Sets errorCode before posting so that notifySuccess, which runs later on the
			// handler's thread, sends this code as payType.
			errorCode = errcode;
			postResult(1);
		}

	}

}
