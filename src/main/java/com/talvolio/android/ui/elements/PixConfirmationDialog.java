/*
 * A dialog with confirm and decline buttons that reports to an optional delegate. Confirm
 * dismisses and calls onConfirm. Decline calls cancel, so the decline button and the back key both
 * end in the one cancel listener, which calls onDecline. Touching outside is turned off,
 * overriding the default set by PixDialog.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;

/**
 * Title, message, a confirm and a decline button. A null decline text shows "Cancel"; leaving the
 * dialog with back counts as declining.
 */
public class PixConfirmationDialog extends PixDialog {

	/**
	 * Not the same interface as the one-method interface of the same name in PixAlertDialog; this
	 * one also has onDecline.
	 */
	public interface ConfirmationDialogDelegate {
		public void onConfirm();
		public void onDecline();
	}

	public PixConfirmationDialog(Context context, final ConfirmationDialogDelegate delegate,
			String title, String message, String confirmText, String declineText) {
		super(context, R.layout.pix_dialog_layout);
		setCanceledOnTouchOutside(false);

		((TextView) findViewById(R.id.pix_dialog_title)).setText(title);
		((TextView) findViewById(R.id.pix_dialog_message)).setText(message);

		TextView confirmBtn = (TextView) findViewById(R.id.pix_dialog_confirm_btn);
		confirmBtn.setText(confirmText);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss, not cancel, so that the cancel listener, and with it onDecline, does
				// not run after a confirm.
				dismiss();
				if (delegate != null) {
					delegate.onConfirm();
				}
			}
		});

		TextView declineBtn = (TextView) findViewById(R.id.pix_dialog_decline_btn);
		declineBtn.setText(declineText != null ? declineText
				: PixApp.getContext().getString(R.string.pix_dialog_cancel));
		declineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel also dismisses the dialog and then runs the cancel listener set below.
				cancel();
			}
		});

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (delegate != null) {
					delegate.onDecline();
				}
			}
		});
	}
}
