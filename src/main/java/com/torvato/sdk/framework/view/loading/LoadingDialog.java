/*
 * A single TextView is the whole content and starts with a default loading text; setMessage
 * replaces that text while the dialog shows.
 */
package com.torvato.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Progress dialog shown while a page loads.
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
		messageView = new TextView(context);
		messageView.setText("加载中...");
		setContentView(messageView);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}
}
