/*
 * Routes WebView load events to the dialog. A load start shows the spinner, progress is logged,
 * and finish shows the dialog and hides the spinner. An error reports onFail, closes the dialog
 * and puts the error text on the spinner.
 */
package com.torvato.sdk.framework.pay;

import com.torvato.sdk.framework.web.SdkWebCallback;

class PayWebCallback implements SdkWebCallback {

	final PayWebDialog dialog;

	PayWebCallback(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void loadStart(String msg) {
		dialog.showLoading();
	}

	@Override
	public void loading(int progress) {
		dialog.logProgress(" " + progress + " %");
	}

	@Override
	public void loadFinish() {
		try {
			dialog.show();
			dialog.dismissLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadError(final String msg) {
		if (PayWebDialog.resultCallback != null) {
			PayWebDialog.resultCallback.onFail(msg);
		}
		// The dismiss sits in its own try so the loading text is still updated when dismiss
		// throws.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dialog.updateLoadingText(msg);
		}
	}

}
