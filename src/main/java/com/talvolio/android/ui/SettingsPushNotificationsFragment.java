package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.data.PixNotificationsSettings;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SetNotificationsSettingsHttpRequest;

/**
 * Settings > Push notifications: one switch per kind of news. The settings are read from the
 * server when the screen opens (a request without settings only reads them back) and each change
 * is saved there at once. The switches show the server's settings when it first answers and after
 * an error; otherwise they show what the user chose, which a late answer must not undo.
 */
public class SettingsPushNotificationsFragment extends PixBaseFragment implements BaseHttpRequest.RequestDelegate, CompoundButton.OnCheckedChangeListener {

	private CompoundButton mLiked, mCommented, mJoined, mInvited, mFollowed, mFbFriendJoined, mSystem;

	/** The settings the server answered last; null until the first answer. */
	private PixNotificationsSettings mSettings = null;

	/** Set while the switches are filled from mSettings, so that is not taken as a change. */
	private boolean mUpdatingViews = false;

	public SettingsPushNotificationsFragment() {}

	static SettingsPushNotificationsFragment newInstance() {
		SettingsPushNotificationsFragment f = new SettingsPushNotificationsFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SETTINGS_PUSH_NOTIFICATION);
		setToolbarTitleText(getString(R.string.push_settings_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.push_settings_layout, container, false);

		mLiked = initSwitch(R.id.pushSettingsLiked);
		mCommented = initSwitch(R.id.pushSettingsCommented);
		mJoined = initSwitch(R.id.pushSettingsJoined);
		mInvited = initSwitch(R.id.pushSettingsInvited);
		mFollowed = initSwitch(R.id.pushSettingsFollowed);
		mFbFriendJoined = initSwitch(R.id.pushSettingsFbFriendJoined);
		mSystem = initSwitch(R.id.pushSettingsSystem);

		updateViews();
		new SetNotificationsSettingsHttpRequest(this, null).send();

		return mFragmentView;
	}

	private CompoundButton initSwitch(int id) {
		CompoundButton button = (CompoundButton) mFragmentView.findViewById(id);
		button.setOnCheckedChangeListener(this);
		return button;
	}

	/**
	 * The switches show mSettings and stay disabled until it is known.
	 */
	private void updateViews() {
		mUpdatingViews = true;
		boolean known = (mSettings != null);
		updateSwitch(mLiked, known, known && mSettings.getLiked() == 1);
		updateSwitch(mCommented, known, known && mSettings.getCommented() == 1);
		updateSwitch(mJoined, known, known && mSettings.getJoined() == 1);
		updateSwitch(mInvited, known, known && mSettings.getInvited() == 1);
		updateSwitch(mFollowed, known, known && mSettings.getFollowed() == 1);
		updateSwitch(mFbFriendJoined, known, known && mSettings.getFbFriendJoined() == 1);
		updateSwitch(mSystem, known, known && mSettings.getSystem() == 1);
		mUpdatingViews = false;
	}

	private void updateSwitch(CompoundButton button, boolean enabled, boolean checked) {
		button.setEnabled(enabled);
		button.setChecked(checked);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (mUpdatingViews || mSettings == null)
			return;

		PixAppState.logAppEvent("Settings-Push Notifications", "Setting changed", null);
		// Sent as a new object, so mSettings keeps what the server holds until it answers.
		PixNotificationsSettings settings = new PixNotificationsSettings(0, null);
		settings.setLiked(mLiked.isChecked() ? 1 : 0);
		settings.setCommented(mCommented.isChecked() ? 1 : 0);
		settings.setJoined(mJoined.isChecked() ? 1 : 0);
		settings.setInvited(mInvited.isChecked() ? 1 : 0);
		settings.setFollowed(mFollowed.isChecked() ? 1 : 0);
		settings.setFbFriendJoined(mFbFriendJoined.isChecked() ? 1 : 0);
		settings.setSystem(mSystem.isChecked() ? 1 : 0);
		new SetNotificationsSettingsHttpRequest(this, settings).send();
	}

	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		if (response instanceof PixNotificationsSettings) {
			boolean first = (mSettings == null);
			mSettings = (PixNotificationsSettings) response;
			if (first && mFragmentView != null)
				updateViews();
		}
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		// The switches go back to the settings the server holds.
		if (mFragmentView != null)
			updateViews();
		if (mController != null)
			mController.onError(error);
	}
}
