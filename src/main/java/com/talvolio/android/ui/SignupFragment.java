/*
 * Sign-up screen in two steps. signup checks the form locally, shows a "signing up" progress
 * message and sends a ValidateEmailHttpRequest with this fragment as its delegate. requestFinished
 * then builds a PixUserInfo from the current form, the validated email and any fetched photo, and
 * passes it to the controller's signupAtPixServer. The photo arrives through PhotoSourceDialog,
 * whose capture or pick request goes through the controller and back to onPhotoFetchSuccess. The
 * progress message is left open only when the account request is handed on; every other path of
 * the two callbacks closes it.
 */
package com.talvolio.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixEmailValidation;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.ValidateEmailHttpRequest;
import com.talvolio.android.ui.elements.PixAlertDialog;
import com.talvolio.android.ui.elements.PhotoSourceDialog;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.util.Utils;

/**
 * Creates an account with full name, email, password and an optional photo. The email is checked
 * at the server first; the account itself is made by the controller (signupAtPixServer).
 */
public class SignupFragment extends PixBaseFragment implements MainControllerActivity.PhotoFetcherDelegate, BaseHttpRequest.RequestDelegate {

	private static final String TAG = "SignupFragment";

	private EditText mFullName = null;
	private EditText mEmail = null;
	private EditText mPassword = null;
	private ImageView mPhotoView = null;
	/**
	 * Kept across view rebuilds, because onCreateView applies it again, and sent with the account;
	 * null means no photo was chosen.
	 */
	private Bitmap mPhoto = null;

	public SignupFragment() {}

	static SignupFragment newInstance() {
		SignupFragment f = new SignupFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SIGNUP);
		setToolbarTitleText(getString(R.string.signup_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.signup_layout, container, false);

		mFullName = (EditText) mFragmentView.findViewById(R.id.signupFullName);
		mEmail = (EditText) mFragmentView.findViewById(R.id.signupEmail);
		mPassword = (EditText) mFragmentView.findViewById(R.id.signupPassword);

		mPhotoView = (ImageView) mFragmentView.findViewById(R.id.signupPhoto);
		// A photo fetched before the view was rebuilt is shown again.
		if (mPhoto != null)
			mPhotoView.setImageBitmap(mPhoto);
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				choosePhotoSource();
			}
		});

		mFragmentView.findViewById(R.id.signupBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				signup();
			}
		});

		return mFragmentView;
	}

	/**
	 * The dialog needs both an activity and a controller; if either is missing, tapping the photo
	 * does nothing.
	 */
	private void choosePhotoSource() {
		if (getActivity() != null && mController != null)
			new PhotoSourceDialog(getActivity(), mController, this).show();
	}

	@Override
	public void onPhotoFetchSuccess(Bitmap photo) {
		// Stored even while no view exists, so that a later onCreateView can still show it.
		mPhoto = photo;
		if (mPhotoView != null)
			mPhotoView.setImageBitmap(mPhoto);
	}

	@Override
	public void onPhotoFetchFail() {
		Utils.pixLog(TAG, "no photo was fetched");
	}

	private void signup() {
		String fullName = mFullName.getText().toString().trim();
		String email = mEmail.getText().toString().trim();
		String password = mPassword.getText().toString();

		// The checks run in order, so a form with a missing name and a bad email shows only the
		// missing-details alert.
		if (!Utils.isValidString(fullName) || !Utils.isValidString(password)) {
			PixAlertDialog.showAlert(getActivity(), R.string.signup_missing_details, R.string.please_try_again_, null);
			return;
		}
		if (!Utils.isValidEmail(email)) {
			PixAlertDialog.showAlert(getActivity(), R.string.signup_invalid_email, R.string.please_try_again_, null);
			return;
		}

		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SIGN_UP, PixDefs.APP_EVENT_SIGN_UP_PRESSED, null);
		PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.signing_up), false);
		// The trimmed email is what the server checks; the account request waits for its reply in
		// the two callbacks below.
		new ValidateEmailHttpRequest(email, this).send();
	}

	/**
	 * The email is free: the account is created with what the form holds now.
	 */
	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		// Name and password are read from the fields again at reply time, so edits made while the
		// check ran are what get sent. The email is taken from the server's PixEmailValidation,
		// not from the field. Any other response type, or a missing controller, only closes the
		// progress message.
		if (mController != null && response instanceof PixEmailValidation) {
			PixUserInfo userInfo = new PixUserInfo();
			userInfo.setFullName(mFullName.getText().toString().trim());
			userInfo.setEmail(((PixEmailValidation) response).getEmail());
			userInfo.setPassword(mPassword.getText().toString());
			userInfo.setUserPhoto(mPhoto);
			mController.signupAtPixServer(userInfo);
		} else {
			PixProgressIndicator.hideMessage();
		}
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		// A null error is read as code 0 here, so the comparisons below never call a method on
		// null.
		int code = (error != null) ? error.getCode() : 0;
		if (code == PixError.PIX_SERVER_ERROR_EMAIL_EXIST) {
			PixProgressIndicator.hideMessage();
			PixAlertDialog.showAlert(getActivity(), R.string.signup_email_taken, R.string.signup_email_taken_message, null);
		} else if (code == PixError.PIX_SERVER_ERROR_INVALID_EMAIL) {
			PixProgressIndicator.hideMessage();
			PixAlertDialog.showAlert(getActivity(), R.string.signup_invalid_email, R.string.please_try_again_, null);
		} else {
			// Unlike the two known codes, this path shows a failure mark that closes itself after
			// a moment, and the error, possibly null, goes on to the controller.
			PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
			if (mController != null)
				mController.onError(error);
		}
	}
}
