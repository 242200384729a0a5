/*
 * Collects an email address, checks its form locally and sends a password-reset request for it,
 * with this fragment as the request's delegate. A progress message covers the wait. On success it
 * is replaced by a confirmation whose OK closes the screen. On error, an unknown address is told
 * apart from every other failure, and those other failures go to the controller. The screen is not
 * secured, so it can be opened while logged out.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.ResetPasswordHttpRequest;
import com.talvolio.android.ui.elements.PixAlertDialog;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.util.Utils;

/**
 * Asks the server to mail a password reset to the given address.
 */
public class ForgotPasswordFragment extends PixBaseFragment implements BaseHttpRequest.RequestDelegate {

	/**
	 * Bound in onCreateView and read only when the send button is pressed, so it is set by then.
	 */
	private EditText mEmail = null;

	public ForgotPasswordFragment() {}

	/**
	 * The arguments mark the screen as not secured.
	 */
	static ForgotPasswordFragment newInstance() {
		ForgotPasswordFragment f = new ForgotPasswordFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.FORGOT_PASSWORD);
		setToolbarTitleText(getString(R.string.forgot_password_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.forgot_password_layout, container, false);

		mEmail = (EditText) mFragmentView.findViewById(R.id.forgotPasswordEmail);

		mFragmentView.findViewById(R.id.forgotPasswordSendBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				sendResetRequest();
			}
		});

		return mFragmentView;
	}

	private void sendResetRequest() {
		String email = mEmail.getText().toString().trim();
		// An invalid address stops here with an alert; no request, event log or progress message
		// follows.
		if (!Utils.isValidEmail(email)) {
			PixAlertDialog.showAlert(getActivity(), R.string.forgot_password_invalid_email, R.string.please_try_again_, null);
			return;
		}
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_LOGIN, "Reset Password sent", null);
		PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.sending), false);
		// The reply arrives later through requestFinished or requestFinishedWithError below.
		new ResetPasswordHttpRequest(this, email).send();
	}

	/**
	 * The response body is not read; any success is taken to mean the mail was sent.
	 */
	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		PixProgressIndicator.hideMessage();
		// Once the mail is on its way the screen closes.
		PixAlertDialog.showAlert(getActivity(), R.string.forgot_password_sent_title, R.string.forgot_password_sent_message, new PixAlertDialog.ConfirmationDialogDelegate() {
			public void onConfirm() {
				// If the controller is gone by the time the alert is confirmed, the screen stays.
				if (mController != null)
					mController.finishFragment(true);
			}
		});
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		// A null error falls to the else branch and is passed on to the controller as null.
		if (error != null && error.getCode() == PixError.PIX_SERVER_ERROR_EMAIL_DOESNOT_EXIST) {
			PixProgressIndicator.hideMessage();
			PixAlertDialog.showAlert(getActivity(), R.string.forgot_password_unknown_email, R.string.please_try_again_, null);
		} else {
			// Other failures end the progress message with a failure indication rather than
			// plainly hiding it, and the controller then handles the error.
			PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
			if (mController != null)
				mController.onError(error);
		}
	}
}
