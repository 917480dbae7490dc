/*
 * Handler built by PayWebDialog and fed by postResult, so results raised on the JavaScript bridge
 * thread are handled on the thread that created the dialog. Each message first stops the page load
 * and closes the dialog; msg.what then picks fail (0), success (1), cancel (2), or a log line only
 * (3).
 */
package com.torvato.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.torvato.sdk.framework.utils.CommonUtil;

class PayResultHandler extends Handler{

    final PayWebDialog dialog;

    PayResultHandler(PayWebDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (dialog.webView != null){
                dialog.webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (dialog.isShowing()) {
        	dialog.dismiss();
		}

        switch (msg.what) {
        case 0 ://充值失败
        	dialog.notifyFail(CommonUtil.getStringByName("torvato_pay_state_fail", dialog.context));
        	break;
        case 1://充值成功
        	dialog.notifySuccess();
        	break;
        case 2://用户退出
        	PayWebDialog.dispatchCancel(dialog, CommonUtil.getStringByName("torvato_pay_state_cancel", dialog.context));
            break;
        case 3:
        	dialog.logProgress("支付跳转");
        	break;
        }
    }
}
