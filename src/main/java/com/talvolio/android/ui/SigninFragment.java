/*
 * Sign-in screen. onCreateView inflates the form and wires two buttons. The sign-in button hides
 * the keypad and runs signin, which checks the trimmed email and the raw password locally; only if
 * both pass does it hand a PixUserInfo to the controller's signinAtPixServer. The forgot-password
 * button logs an app event, hides the keypad and asks the controller for the forgot-password flow.
 * While mController is null, neither button does anything beyond hiding the keypad and logging.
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
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixAlertDialog;
import com.talvolio.android.util.Utils;

/**
 * Sign in with email and password; also leads to the forgot-password screen.
 */
public class SigninFragment extends PixBaseFragment {

	private EditText mEmail = null;
	private EditText mPassword = null;

	public SigninFragment() {}

	/**
	 * Marks the screen as not secured in its arguments bundle before handing the fragment back.
	 */
	static SigninFragment newInstance() {
		SigninFragment f = new SigninFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SIGNIN);
		setToolbarTitleText(getString(R.string.signin_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.signin_layout, container, false);

		mEmail = (EditText) mFragmentView.findViewById(R.id.signinEmail);
		mPassword = (EditText) mFragmentView.findViewById(R.id.signinPassword);

		mFragmentView.findViewById(R.id.signinBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				signin();
			}
		});

		mFragmentView.findViewById(R.id.signinForgotPasswordBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_LOGIN, PixDefs.APP_EVENT_FORGOT_PASSWORD_PRESSED, null);
				PixApp.hideKeypad(v);
				if (mController != null)
					mController.forgotPasswordRequest();
			}
		});

		return mFragmentView;
	}

	private void signin() {
		// The email is trimmed but the password is not, so spaces around a password are sent
		// exactly as typed.
		String email = mEmail.getText().toString().trim();
		String password = mPassword.getText().toString();

		// Input that cannot be right is refused here, with the same dialog the server's refusal
		// shows.
		if (!Utils.isValidEmail(email) || !Utils.isValidString(password)) {
			PixAlertDialog.showAlert(getActivity(), R.string.invalid_email_password_, R.string.please_try_again_, null);
			return;
		}

		// With no controller attached, input that passed the checks is dropped without any
		// message.
		if (mController != null) {
			PixUserInfo userInfo = new PixUserInfo();
			userInfo.setEmail(email);
			userInfo.setPassword(password);
			mController.signinAtPixServer(userInfo);
		}
	}
}
