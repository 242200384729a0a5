/*
 * Sign-in menu shown as a dialog. Show inflates it and wires three options: Fb sign-in, email
 * connection and terms. Each option forwards to the owning PixBaseFragment and closes the dialog.
 * Email goes through a second ConnectWithEmailDialog with this popup as its delegate, and its
 * signup and signin requests are passed back to the fragment.
 */
package com.talvolio.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.ConnectWithEmailDialog;
import com.talvolio.android.ui.PixBaseFragment;

public class GetStartedPopup extends FrameLayout implements  ConnectWithEmailDialog.ConnectWithEmailDialogDelegate  {
	
	/**
	 * Null when built through the attribute constructor; the options that forward to the fragment
	 * then only close the dialog.
	 */
	PixBaseFragment mFragment = null;

	public GetStartedPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public GetStartedPopup(Context context, PixBaseFragment fragment) {
		super(context);
		mFragment = fragment;
		init();
	}
	
	/**
	 * Empty; both constructors call it.
	 */
	public void init() {
	}

	public void show() {
		final PixDialog dialog = new PixDialog(getContext(), R.layout.get_started_dialog_layout);
		setOnClickHandlers(dialog);
		dialog.show();
	}
	
	private void setOnClickHandlers(final Dialog dialog) {
		// Guard kept before every findViewById call on the dialog.
		if (dialog == null)
			return;
		
		TextView connectWithFacebook = (TextView) dialog.findViewById(R.id.loginWithFacebook);
		if (connectWithFacebook != null) {
			connectWithFacebook.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_CONNECT_MENU, PixDefs.APP_EVENT_CONNECT_WITH_FACEBOOK_PRESSED, null);
					if (mFragment != null)
						mFragment.signinWithFacebook();
					dialog.dismiss();
				}
			});
		}
		
		TextView connectWithEmail = (TextView) dialog.findViewById(R.id.loginWithEmail);
		if (connectWithEmail != null) {
			connectWithEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_CONNECT_MENU, PixDefs.APP_EVENT_CONNECT_WITH_EMAIL_PRESSED, null);
					// The email dialog is built on this view's context, not the options dialog's,
					// so dismissing the options dialog right after does not affect it.
					connectWithEmailRequest();
					dialog.dismiss();
				}
			});
		}
		
		TextView termsBtn = (TextView) dialog.findViewById(R.id.termsBtn);
		if (termsBtn != null) {
			termsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mFragment != null)
						mFragment.loadWebView("http://collage.example/m_terms", PixApp.getContext().getString(R.string.terms_of_service));
					dialog.dismiss();
				}
			});
		}

	}

	/**
	 * Callback from ConnectWithEmailDialog, passed unchanged to the fragment when one is set.
	 */
	public void onSignupRequest() {
		if (mFragment != null)
			mFragment.signupWithEmail();
	}

	/**
	 * Same forwarding for sign-in; without a fragment the request is dropped.
	 */
	public void onSigninRequest() {
		if (mFragment != null)
			mFragment.signinWithEmail();
	}
	
	private void connectWithEmailRequest() {
		new ConnectWithEmailDialog(getContext(), this).show();
	}
	
	
}
