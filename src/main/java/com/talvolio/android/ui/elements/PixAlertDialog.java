package com.talvolio.android.ui.elements;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;

/**
 * Title, message and a single button. It can only be left through the button, which tells the
 * delegate (if any).
 */
public class PixAlertDialog extends PixDialog {

	public interface ConfirmationDialogDelegate {
		public void onConfirm();
	}

	public PixAlertDialog(Context context, final ConfirmationDialogDelegate delegate,
			String title, String message, String confirmText) {
		super(context, R.layout.pix_dialog_layout);
		setCancelable(false);

		((TextView) findViewById(R.id.pix_dialog_title)).setText(title);
		((TextView) findViewById(R.id.pix_dialog_message)).setText(message);
		findViewById(R.id.pix_dialog_decline_btn).setVisibility(View.GONE);

		TextView confirmBtn = (TextView) findViewById(R.id.pix_dialog_confirm_btn);
		confirmBtn.setText(confirmText);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (delegate != null) {
					delegate.onConfirm();
				}
			}
		});
	}

	/**
	 * Shows an alert of the given title and message with the OK button; nothing shows without a
	 * context (e.g. a fragment no longer attached).
	 */
	public static void showAlert(Context context, int titleRes, int messageRes, ConfirmationDialogDelegate delegate) {
		if (context != null) {
			new PixAlertDialog(context, delegate,
					PixApp.getContext().getString(titleRes),
					PixApp.getContext().getString(messageRes),
					PixApp.getContext().getString(R.string.ok)).show();
		}
	}
}
