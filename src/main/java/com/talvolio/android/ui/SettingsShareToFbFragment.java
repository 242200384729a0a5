/*
 * Toggles the stored post-likes preference in PixAppState.UserInfo and shows it as a check image.
 * Turning it off happens at once; turning it on starts Facebook publish authorization with this
 * fragment as delegate, and only onFbConnectFinished stores true, while onFbConnectFailed redraws
 * the unchanged state. A progress message is shown while authorization runs and is hidden in
 * either callback.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.fb.FbConnectDelegate;
import com.talvolio.android.fb.FbProcessType;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixProgressIndicator;

/**
 * Settings > Facebook: whether the user's likes are posted to Facebook. Turning it on first asks
 * Facebook for the publish permission.
 */
public class SettingsShareToFbFragment extends PixBaseFragment implements FbConnectDelegate {

	/**
	 * Null until onCreateView, which is why updatePostLikesView checks it.
	 */
	private ImageView mPostLikesCheck = null;

	public SettingsShareToFbFragment() {}

	static SettingsShareToFbFragment newInstance() {
		SettingsShareToFbFragment f = new SettingsShareToFbFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.FB_SETTINGS);
		setToolbarTitleText(getString(R.string.fb_sharing_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fb_sharing_settings_layout, container, false);

		mPostLikesCheck = (ImageView) mFragmentView.findViewById(R.id.fbSharingPostLikesCheck);
		updatePostLikesView();

		mFragmentView.findViewById(R.id.fbSharingPostLikesBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPostLikesClicked();
			}
		});

		return mFragmentView;
	}

	/**
	 * Decides from the stored preference, not the image; while it is off and no controller is
	 * attached, a tap does nothing.
	 */
	private void onPostLikesClicked() {
		if (PixAppState.UserInfo.getPostLikesToFb()) {
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS_FACEBOOK, "Post likes turned off", null);
			PixAppState.UserInfo.setPostLikesToFb(false);
			updatePostLikesView();
		} else if (mController != null) {
			// The setting is switched on once the publish permission is granted.
			PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.authenticating), true);
			mController.authorizePublishToFb(FbProcessType.FB_PROCESS_AUTHORIZE_PUBLISH, this);
		}
	}

	private void updatePostLikesView() {
		if (mPostLikesCheck != null) {
			// The image always mirrors the stored value, so redrawing after any outcome shows the
			// true state.
			mPostLikesCheck.setImageResource(PixAppState.UserInfo.getPostLikesToFb() ? R.drawable.check_on : R.drawable.check_off);
		}
	}

	/**
	 * Only here does the preference become true, after the permission is granted.
	 */
	public void onFbConnectFinished(FbProcessType processType) {
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS_FACEBOOK, "Post likes turned on", null);
		PixAppState.UserInfo.setPostLikesToFb(true);
		updatePostLikesView();
		PixProgressIndicator.hideMessage();
	}

	public void onFbConnectFailed(FbProcessType processType) {
		updatePostLikesView();
		// The preference was never changed on the way in, so redrawing shows it still off.
		PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
	}
}
