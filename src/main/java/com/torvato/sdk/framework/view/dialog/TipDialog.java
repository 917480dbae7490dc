/*
 * Builds its layout in code: a vertical root with the message on top and a row holding the
 * negative then the positive button. Setters fill in text and listeners and return this, so calls
 * chain before show.
 */
package com.torvato.sdk.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a negative and a positive button; the setters chain.
 */
public class TipDialog extends Dialog {

	private final TextView messageView;
	private final Button negativeButton;
	private final Button positiveButton;

	/**
	 * The views are created once here and kept final, so the setters only change the text and
	 * listeners on them.
	 */
	public TipDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		negativeButton = new Button(context);
		positiveButton = new Button(context);
		buttons.addView(negativeButton);
		buttons.addView(positiveButton);
		root.addView(buttons);
		setContentView(root);
	}

	public TipDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public TipDialog setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		// The listener is attached as given; the button itself does not dismiss the dialog, so a
		// listener that should close it must call dismiss.
		negativeButton.setOnClickListener(listener);
		return this;
	}

	public TipDialog setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		return this;
	}
}
