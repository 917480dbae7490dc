/*
 * Cancel button of the exit prompt: closes only the prompt and leaves the payment dialog and its
 * page untouched.
 */
package com.torvato.sdk.framework.pay;

import android.view.View;

import com.torvato.sdk.framework.view.dialog.TipDialog;

class TipDismissListener implements View.OnClickListener {
	final PayWebDialog dialog;
	final TipDialog tipDialog;

	TipDismissListener(PayWebDialog dialog, TipDialog tipDialog) {
		this.dialog = dialog;
		this.tipDialog = tipDialog;
	}

	@Override
	public void onClick(View v) {
		tipDialog.dismiss();
	}
}
