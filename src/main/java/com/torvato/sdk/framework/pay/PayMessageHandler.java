/*
 * Handler that stops the dialog's WebView and dismisses the dialog, then maps msg.what to a
 * failure toast (0), a success report (1), a cancel text sent as failure (2), or a cancel dispatch
 * (3). Other codes only stop and dismiss.
 */
package com.torvato.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.torvato.sdk.framework.utils.CommonUtil;

class PayMessageHandler extends Handler {
	final PayWebDialog dialog;

	PayMessageHandler(PayWebDialog payWebDialog) {
		this.dialog = payWebDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (dialog.webView != null) {
				dialog.webView.stopLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		switch (msg.what) {
		// Failure here only shows a toast and never reaches resultCallback.
		case 0:
			dialog.showToast(CommonUtil.getStringByName("torvato_pay_state_fail", dialog.context));
			break;
		case 1:
			dialog.notifySuccess();
			break;
		case 2:
			dialog.notifyFail(CommonUtil.getStringByName("torvato_pay_state_cancel", dialog.context));
			break;
		case 3:
			PayWebDialog.dispatchCancel(dialog, "支付跳转");
			break;
		}
	}
}
