/*
 * Settings screen whose buttons each log an app event through PixAppState and then hand the action
 * to mController, which handles navigation, logout and Fb account linking. The Fb flows all follow
 * one shape. If mController reports the account linked, the fragment acts at once. Otherwise it
 * shows a progress message and starts authentication with itself as FbConnectDelegate, so
 * onFbConnectFinished or onFbConnectFailed later hides that message and redraws the shareToFb
 * button. Mail actions build their subject and body from string resources and pass them to
 * Utils.sendMail.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.fb.FbConnectDelegate;
import com.talvolio.android.fb.FbProcessType;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixConfirmationDialog;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.ui.elements.ShareToFbBtn;
import com.talvolio.android.util.Utils;

public class SettingsFragment extends PixBaseFragment implements ShareToFbBtn.ShareToFbBtnDelegate, FbConnectDelegate{

	/**
	 * Kept as a field so the Fb callbacks and the unlink confirmation can redraw its linked state
	 * after onCreateView; stays null if the layout has no such view.
	 */
	ShareToFbBtn shareToFb = null;
	
	public SettingsFragment() {}
	
	/**
	 * Factory that sets FRAG_ARG_SECURED to true in the arguments; the public no-argument
	 * constructor stays for the platform's own recreation, and arguments set here are restored
	 * with it.
	 */
	static SettingsFragment newInstance() {
		SettingsFragment f = new SettingsFragment();
		Bundle b = new Bundle();
       
		b.putBoolean(FRAG_ARG_SECURED, true);	
		f.setArguments(b);
		
		return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SETTINGS);
		setToolbarTitleRes(R.drawable.settings_title);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// mFragmentView is inherited state; every lookup below is null-checked, so a layout
		// without a given button just skips that wiring.
		mFragmentView = inflater.inflate(R.layout.settings_layout, container, false);
				
		TextView logoutBtn = (TextView) mFragmentView.findViewById(R.id.logoutBtn);
		if (logoutBtn != null) {
			logoutBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (getActivity() != null) {
						// Logout happens only after confirmation, and declining does nothing.
						// mController is checked when the user confirms, not when the dialog
						// opens.
						new PixConfirmationDialog(getActivity(), new PixConfirmationDialog.ConfirmationDialogDelegate() {

							public void onDecline() {}
							
							public void onConfirm() {
								if (mController != null) {
									PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_LOGOUT_PRESSED, null);
									mController.logoutRequest();
								}
							}
						}, PixApp.getContext().getResources().getString(R.string.log_out),
								PixApp.getContext().getResources().getString(R.string.logout_confirmation),
								PixApp.getContext().getResources().getString(R.string.log_out),
								null).show();
					}
				}
			});
		}
		
		View findFriendsBtn = mFragmentView.findViewById(R.id.findFriendsBtn);
		if (findFriendsBtn != null) {
			findFriendsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_FIND_FACEBOOK_FRIENDS_PRESSED, null);
					onFindFriendsBtnClicked();
				}
			});
		}
		
		View pushNotificationsBtn = mFragmentView.findViewById(R.id.pushNotificationsBtn);
		if (pushNotificationsBtn != null) {
			pushNotificationsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_PUSH_NOTIFICATIONS_PRESSED, null);
					if (mController != null)
						mController.gotoSettingsNotifications();
				}
			});
		}
		
		View editProfileBtn = mFragmentView.findViewById(R.id.editProfileBtn);
		if (editProfileBtn != null) {
			editProfileBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_EDIT_PROFILE_PRESSED, null);
					if (mController != null)
						mController.gotoEditProfile();
				}
			});
		}
		
		shareToFb = (ShareToFbBtn) mFragmentView.findViewById(R.id.shareToFacebook);
		if (shareToFb != null) {
			shareToFb.setDelegate(this);
			// Initial linked state comes from mController; when it is null the button keeps the
			// state its own code gives it.
			if (mController != null)
				shareToFb.updateView(mController.isFbLinked());
		}
		
		View tellFriendBtn = mFragmentView.findViewById(R.id.tellFriendBtn);
		if (tellFriendBtn != null) {
			tellFriendBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_TELL_A_FRIEND_PRESSED, null);
					sendMailToFriend();
				}
			});
		}
				
		View rateUsBtn = mFragmentView.findViewById(R.id.rateUsBtn);
		if (rateUsBtn != null) {
			rateUsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Unlike its neighbours, this button logs no app event.
					if (getActivity() != null) {
						Utils.gotoPlayStore(getActivity());
					}
				}
			});
		}
		
		View infoBtn = mFragmentView.findViewById(R.id.infoBtn);
		if (infoBtn != null) {
			infoBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mController != null) {
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_INFO_PRESSED, null);
						mController.gotoTalvolioInfo();
					}
				}
			});
		}

		
		View sendFeedbackBtn = mFragmentView.findViewById(R.id.sendFeedbackBtn);
		if (sendFeedbackBtn != null) {
			sendFeedbackBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_SEND_FEEDBACK_PRESSED, null);
					sendFeedback();
				}
			});
		}
		
		return mFragmentView;
	}


	private void sendMailToFriend() {
		// The body is HTML made of three string resources separated by double breaks, then a
		// single break and the link text. Html.fromHtml turns the break tags into line breaks. No
		// recipient is filled in.
		String linkText = "www.collage.example/download";
		Spanned body = Html.fromHtml(PixApp.getContext().getResources().getString(R.string.i_am_using_talvolio_for_iphone_to_create_images_and_photo_collages_together_with_friends_) +
				"<br><br>" + PixApp.getContext().getResources().getString(R.string.let_s_start_creating_experiences_together_) +
				"<br><br>" + PixApp.getContext().getResources().getString(R.string.download_talvolio_now) + "<br>" + linkText);
		Utils.sendMail("", PixApp.getContext().getResources().getString(R.string.join_me_on_talvolio), body);
	}
	
	private void sendFeedback() {
		String title = PixApp.getContext().getResources().getString(R.string.talvolio_feedback);
		String version = PixAppState.getAppVersionNumber();
		// The version is appended only when Utils.isValidString accepts it; for example, title
		// "Feedback" and version 2.3 give "Feedback (v. 2.3)". The mail body is left null.
		if (Utils.isValidString(version))
			title = title.concat(String.format(" (v. %s)", version));
		Utils.sendMail("support@collage.example", title, null);
	}
	
	/**
	 * With a linked account this goes straight to follow-friends. Otherwise it authenticates with
	 * FB_PROCESS_FIND_FRIENDS, and onFbConnectFinished opens the same screen afterwards.
	 */
	private void onFindFriendsBtnClicked() {
		if (mController != null) {
			if (mController.isFbLinked()) {
				mController.gotoFollowFriends(null, null, false);
			}
			else {
				PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.authenticating), true);
				mController.authenticateWithFbRequest(FbProcessType.FB_PROCESS_FIND_FRIENDS, this);
			}
		}
	}
	
	/**
	 * Checkbox path that toggles linking. When the account is linked and an activity is attached
	 * for the dialog, confirming logs out of Fb, clears the stored credentials and redraws the
	 * button unchecked. When the account is unlinked, or no activity is attached, it starts the
	 * link flow instead.
	 */
	public void onShareToFbCheckboxClicked() {
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_FACEBOOK_PRESSED, null);
		if (mController != null) {
			if (mController.isFbLinked() && getActivity() != null) {
				new PixConfirmationDialog(getActivity(), new PixConfirmationDialog.ConfirmationDialogDelegate() {

					public void onDecline() {}
					
					public void onConfirm() {
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS_FACEBOOK, PixDefs.APP_EVENT_UNLINK_FACEBOOK_PRESSED, null);
						mController.logoutFb();
						PixAppState.UserInfo.clearFbCredentials();
						if (shareToFb != null)
							shareToFb.updateView(false);
					}
				}, PixApp.getContext().getResources().getString(R.string.unlink_facebook),
						PixApp.getContext().getResources().getString(R.string.logout_confirmation),
						PixApp.getContext().getResources().getString(R.string.unlink_facebook),
						null).show();
			}
			else {
				PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.authenticating), true);
				mController.authenticateWithFbRequest(FbProcessType.FB_PROCESS_LINK_ACCOUNT, this);
			}
		}
	}
	
	/**
	 * Button path that differs from the checkbox: a linked account opens the Fb sharing settings
	 * instead of offering to unlink.
	 */
	public void onShareToFbBtnClicked() {
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_FACEBOOK_PRESSED, null);
		if (mController != null) {
			if (mController.isFbLinked()) {
					mController.gotoSettingsFbSharing();
			}
			else {
				PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.authenticating), true);
				mController.authenticateWithFbRequest(FbProcessType.FB_PROCESS_LINK_ACCOUNT, this);
			}
		}
	}

	/**
	 * Callback for authenticateWithFbRequest. After linking, posting likes to Fb is turned on only
	 * if mController reports the session open for publishing. After find-friends, the button is
	 * also shown linked and follow-friends opens. Every process type ends by hiding the progress
	 * message shown before the request.
	 */
	public void onFbConnectFinished(FbProcessType processType) {
		if (processType == FbProcessType.FB_PROCESS_LINK_ACCOUNT) {
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS, PixDefs.APP_EVENT_FACEBOOK_LINKED, null);
			if (shareToFb != null)
				shareToFb.updateView(true);
			if (mController != null && mController.isFbOpenForPublish()) {
				PixAppState.UserInfo.setPostLikesToFb(true);
			}
		}
		else if (processType == FbProcessType.FB_PROCESS_FIND_FRIENDS){
			if (shareToFb != null)
				shareToFb.updateView(true);
			if (mController != null) {
				mController.gotoFollowFriends(null, null, false);
			}
		}
		
		PixProgressIndicator.hideMessage();
	}

	/**
	 * A failed link reverts the button to unlinked and closes the indicator with a failure mark
	 * and text. Other types just hide it, and a failed find-friends request still opens
	 * follow-friends.
	 */
	public void onFbConnectFailed(FbProcessType processType) {
		if (processType == FbProcessType.FB_PROCESS_LINK_ACCOUNT) {
			shareToFb.updateView(false);
			PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
		}
		else {
			if (processType == FbProcessType.FB_PROCESS_FIND_FRIENDS && mController != null)
				mController.gotoFollowFriends(null, null, false);
			PixProgressIndicator.hideMessage();
		}	
	}

}
