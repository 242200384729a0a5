/*
 * An edit-profile screen. onCreateView fills the name field from the locally stored user info.
 * onStart then loads the profile from the server, only until one load succeeds, and overwrites the
 * name and, unless a new photo was already picked, the picture. Tapping the picture opens a
 * PhotoSourceDialog, whose result arrives in onPhotoFetchSuccess and is kept in mPhoto. Save
 * checks the trimmed name, shows a progress message and posts the name and mPhoto with
 * UpdateProfileHttpRequest. On success the new name is stored locally and the screen closes; on
 * failure the error goes to the controller.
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
import com.talvolio.android.ImagesLoader;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixProfileCompositions;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UpdateProfileHttpRequest;
import com.talvolio.android.ui.elements.PixAlertDialog;
import com.talvolio.android.ui.elements.PhotoSourceDialog;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.util.Utils;

/**
 * The signed-in user's full name and picture: read from the user's profile, changed here and
 * saved at the server.
 */
public class EditProfileFragment extends PixBaseFragment implements MainControllerActivity.PhotoFetcherDelegate {

	private static final String TAG = "EditProfileFragment";

	private EditText mFullName = null;
	private ImageView mPhotoView = null;
	// a newly chosen picture; null keeps the one at the server
	private Bitmap mPhoto = null;
	/**
	 * Set only after a successful load, so a failed load is tried again on the next onStart.
	 */
	private boolean mProfileLoaded = false;

	public EditProfileFragment() {}

	static EditProfileFragment newInstance() {
		EditProfileFragment f = new EditProfileFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.EDIT_PROFILE);
		setToolbarTitleText(getString(R.string.edit_profile));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused, and it is detached from its old parent before it is
		// returned again.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.profile_edit_layout, container, false);

		mFullName = (EditText) mFragmentView.findViewById(R.id.editProfileFullName);
		// Shows the locally stored name at once, before the server's answer arrives.
		mFullName.setText(PixAppState.UserInfo.getUserFullName());

		mPhotoView = (ImageView) mFragmentView.findViewById(R.id.editProfilePic);
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				choosePhotoSource();
			}
		});

		mFragmentView.findViewById(R.id.editProfileSaveBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				saveProfile();
			}
		});

		return mFragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!mProfileLoaded) {
			loadProfile();
		}
	}

	private void loadProfile() {
		// Reuses ProfileFragment's profile request for the current user name and the completed
		// segment. An answer that is not a PixProfileCompositions is ignored, and the profile is
		// then not marked as loaded.
		ProfileFragment.createProfileRequest(new BaseHttpRequest.RequestDelegate() {

			@Override
			public void requestFinished(BaseHttpRequest request, PixObject response) {
				if (response instanceof PixProfileCompositions) {
					mProfileLoaded = true;
					showProfile((PixProfileCompositions) response);
				}
			}

			@Override
			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				if (mController != null) {
					mController.onError(error);
				}
			}
		}, PixAppState.UserInfo.getUserName(), ProfileFragment.SEGMENT_COMPLETED).send();
	}

	private void showProfile(PixProfileCompositions profile) {
		// Replaces whatever the user typed before the answer came back.
		mFullName.setText(profile.getUser().getFullName());
		// a picture chosen meanwhile stays
		if (mPhoto == null) {
			ImagesLoader.getInstance().loadImage(profile.getUser().getPicture(), ImagesLoader.IMG_PROFILE_THUMB, mPhotoView);
		}
	}

	private void choosePhotoSource() {
		// Needs both an activity and a controller; without either, tapping the picture does
		// nothing.
		if (getActivity() != null && mController != null)
			new PhotoSourceDialog(getActivity(), mController, this).show();
	}

	@Override
	public void onPhotoFetchSuccess(Bitmap photo) {
		// Kept for saveProfile. A later fetch replaces an earlier one.
		mPhoto = photo;
		if (mPhotoView != null)
			mPhotoView.setImageBitmap(mPhoto);
	}

	@Override
	public void onPhotoFetchFail() {
		// mPhoto keeps its previous value, so a picture chosen earlier is still sent.
		Utils.pixLog(TAG, "no photo was fetched");
	}

	private void saveProfile() {
		// For example, "  Ann " is saved as "Ann". A name that fails Utils.isValidString after
		// trimming shows an alert and sends nothing.
		final String fullName = mFullName.getText().toString().trim();
		if (!Utils.isValidString(fullName)) {
			PixAlertDialog.showAlert(getActivity(), R.string.edit_profile_missing_name, R.string.please_try_again_, null);
			return;
		}

		PixAppState.logAppEvent(PixDefs.APP_SCREEN_EDIT_PROFILE, PixDefs.APP_EVENT_SAVE_PRESSED, null);
		// The progress message stays on screen until one of the callbacks below hides it with a
		// success or a failure indication.
		PixProgressIndicator.showMessage(getActivity(), PixApp.getContext().getResources().getString(R.string.edit_profile_saving), false);

		// Sends the trimmed name, and mPhoto as it stands when Save is pressed.
		new UpdateProfileHttpRequest(new BaseHttpRequest.RequestDelegate() {

			@Override
			public void requestFinished(BaseHttpRequest request, PixObject response) {
				Utils.pixLog(TAG, "profile saved");
				// Only the locally kept full name is updated here. The picture is not stored
				// locally.
				PixAppState.UserInfo.setUserFullName(fullName);
				PixProgressIndicator.hideMessageWithIndication(true, PixApp.getContext().getResources().getString(R.string.edit_profile_saved));
				if (mController != null) {
					// The screen is closed through the controller, when one is set, only after the
					// save has succeeded.
					mController.finishFragment(true);
				}
			}

			@Override
			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				// On failure the screen stays open with the user's edits, so Save can be pressed
				// again.
				PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
				if (mController != null) {
					mController.onError(error);
				}
			}
		}, fullName, mPhoto).send();
	}
}
