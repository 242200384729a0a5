package com.talvolio.android.ui;

import android.content.Context;
import android.view.View;

import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixDialog;

/**
 * Asks a logged-out user whether to create an account with an email or to sign in with one, and
 * hands the choice to its delegate.
 */
public class ConnectWithEmailDialog extends PixDialog {

	public interface ConnectWithEmailDialogDelegate {
		public void onSignupRequest();
		public void onSigninRequest();
	}

	public ConnectWithEmailDialog(Context context, final ConnectWithEmailDialogDelegate delegate) {
		super(context, R.layout.connect_email_dialog_layout);

		findViewById(R.id.connectEmailSignupBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_CONNECT_MENU, "Sign up with Email pressed", null);
				dismiss();
				if (delegate != null)
					delegate.onSignupRequest();
			}
		});

		findViewById(R.id.connectEmailSigninBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_CONNECT_MENU, "Sign in with Email pressed", null);
				dismiss();
				if (delegate != null)
					delegate.onSigninRequest();
			}
		});
	}
}
