/*
 * Collects the fields of a new split into one PixCompositionMetadata and uploads them with the
 * slot's bitmap. onCreate rebuilds the metadata from saved state or arguments and seeds mTags from
 * its comma-separated tags, onCreateView fills the widgets from it, and readInput copies the
 * widgets back before a save or a publish, so compMetadata and mTags are the state every path
 * shares. The invitee picker and the Facebook authorization call back into this fragment through
 * onItemsSelected and onFbConnectFinished or onFbConnectFailed. publish sets mPublishing until one
 * of the request callbacks clears it, so a second tap sends no second request.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.fb.FbConnectDelegate;
import com.talvolio.android.fb.FbProcessType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.globals.SelectableListItemsDelegate;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SetCompDataHttpRequest;
import com.talvolio.android.ui.elements.FlowLayout;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Last step of making a split: title, tags (the default tags of PixDefs and those of a joined
 * split), location, invitees, share by email and to Facebook, border. Publishing sends the slot's
 * photo with the metadata (SetCompDataHttpRequest); on success the controller opens the new
 * split, on failure the error is reported and the screen stays.
 */
public class PublishNewSplitFragment extends PixBaseFragment implements BaseHttpRequest.RequestDelegate,
		SelectableListItemsDelegate, FbConnectDelegate {

	private static final String TAG = "PublishNewSplitFragment";

	/**
	 * May be null when the bundle yields no metadata; each use of it is guarded by a null check.
	 */
	private PixCompositionMetadata compMetadata;
	/**
	 * Tags picked so far, in insertion order; being a set, a tag listed twice in the saved string
	 * is held once. readInput joins it back with commas.
	 */
	private LinkedHashSet<String> mTags = new LinkedHashSet<String>();
	/**
	 * True from the send in publish until requestFinished or requestFinishedWithError; while true,
	 * publish returns at once.
	 */
	private boolean mPublishing = false;

	private EditText mTitle;
	private EditText mLocation;
	private EditText mShareEmail;
	private TextView mInvitees;
	private CheckBox mShareFb;
	private CheckBox mBorder;

	public PublishNewSplitFragment() {}

	/**
	 * Arguments are marked secured only when some are given; with null the fragment has no
	 * arguments, and without saved state onCreate hands null to deserialize.
	 */
	static PublishNewSplitFragment newInstance(Bundle args) {
		PublishNewSplitFragment f = new PublishNewSplitFragment();
		if (args != null) {
			args.putBoolean(FRAG_ARG_SECURED, true);
			f.setArguments(args);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.PUBLISH_SPLIT);
		setToolbarTitleText(getString(R.string.publish_title));

		// Saved state wins over arguments; it holds what was entered so far.
		Bundle initBundle = (savedInstanceState != null) ? savedInstanceState : getArguments();
		compMetadata = PixCompositionMetadata.deserialize(initBundle);
		if (compMetadata != null && Utils.isValidString(compMetadata.getTags())) {
			// split does not trim, so "beach, sun" yields "beach" and " sun" as two distinct tags.
			mTags.addAll(Arrays.asList(compMetadata.getTags().split(",")));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.publish_new_split_layout, container, false);

		mTitle = (EditText) mFragmentView.findViewById(R.id.publishTitle);
		mLocation = (EditText) mFragmentView.findViewById(R.id.publishLocation);
		mShareEmail = (EditText) mFragmentView.findViewById(R.id.publishShareEmail);
		mInvitees = (TextView) mFragmentView.findViewById(R.id.publishInvitees);
		mShareFb = (CheckBox) mFragmentView.findViewById(R.id.publishShareFb);
		mBorder = (CheckBox) mFragmentView.findViewById(R.id.publishBorder);

		if (compMetadata != null) {
			((ImageView) mFragmentView.findViewById(R.id.publishPhoto)).setImageBitmap(compMetadata.getNewComponentImage());
			mTitle.setText(compMetadata.getTitle());
			mLocation.setText(compMetadata.getLocation());
			mShareEmail.setText(compMetadata.getShareToEmailAddress());
			mShareFb.setChecked(compMetadata.getShareWithFacebook());
			mBorder.setChecked(compMetadata.hasBorder());
		}
		// Runs after the metadata is restored, so previously picked tags come up selected.
		addTagViews((FlowLayout) mFragmentView.findViewById(R.id.publishTags));
		updateInviteesView();

		mInvitees.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null && compMetadata != null) {
					Bundle args = new Bundle();
					// The current comma-separated invitee list goes to the picker, which answers
					// through onItemsSelected.
					args.putString(FRAG_ARG_INVITEE_LIST, compMetadata.getInviteesList());
					mController.gotoInviteFollowers(args, PublishNewSplitFragment.this);
				}
			}
		});

		// Unchecking asks nothing; if authorization fails, onFbConnectFailed unchecks the box,
		// which calls this listener again with isChecked false and so starts no second request.
		mShareFb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Posting the new split needs the publish permission; it is asked for when missing.
				if (isChecked && mController != null && !mController.isFbOpenForPublish()) {
					mController.authorizePublishToFb(FbProcessType.FB_PROCESS_AUTHORIZE_PUBLISH, PublishNewSplitFragment.this);
				}
			}
		});

		mFragmentView.findViewById(R.id.publishBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keypad is hidden before publishing so the progress message is not covered.
				PixApp.hideKeypad(v);
				publish();
			}
		});

		return mFragmentView;
	}

	/**
	 * One toggle per default tag, then the split's other tags; a picked tag is shown selected.
	 */
	private void addTagViews(FlowLayout tagsLayout) {
		// Defaults come first, then picked tags not among them, each shown once; with defaults
		// {travel, food} and mTags {food, mine}, the row is travel, food, mine with food and mine
		// selected.
		LinkedHashSet<String> shownTags = new LinkedHashSet<String>(Arrays.asList(PixDefs.defaultChooseTags));
		shownTags.addAll(mTags);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final String tag : shownTags) {
			final TextView tagView = (TextView) inflater.inflate(R.layout.publish_tag_layout, tagsLayout, false);
			tagView.setText("#" + tag);
			tagView.setSelected(mTags.contains(tag));
			tagView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removing and re-adding a tag moves it to the end of the set, so the joined
					// string follows the order of the last picks.
					if (mTags.contains(tag)) {
						mTags.remove(tag);
					} else {
						mTags.add(tag);
					}
					tagView.setSelected(mTags.contains(tag));
				}
			});
			tagsLayout.addView(tagView);
		}
	}

	private void updateInviteesView() {
		int count = 0;
		if (compMetadata != null && Utils.isValidString(compMetadata.getInviteesList())) {
			// Counts comma-separated names: "a,b,c" gives 3, while a trailing comma adds nothing
			// because split drops trailing empty items ("a,b," gives 2).
			count = compMetadata.getInviteesList().split(",").length;
		}
		if (count > 0) {
			mInvitees.setText(getString(R.string.publish_invitees_count, count));
		} else {
			mInvitees.setText(R.string.publish_invite_followers);
		}
	}

	/**
	 * Copies what the screen holds into the metadata.
	 */
	private void readInput() {
		// mTitle is null when the state is saved before the view exists; the metadata is then
		// saved as it was restored.
		if (compMetadata != null && mTitle != null) {
			compMetadata.setTitle(mTitle.getText().toString().trim());
			compMetadata.setTags(TextUtils.join(",", mTags));
			compMetadata.setLocation(mLocation.getText().toString().trim());
			compMetadata.setShareToEmailAddress(mShareEmail.getText().toString().trim());
			compMetadata.setShareWithFacebook(mShareFb.isChecked());
			compMetadata.setHasBorder(mBorder.isChecked());
		}
	}

	private void publish() {
		if (mPublishing || compMetadata == null) {
			return;
		}
		// Screen values are copied in first so the request carries what the user sees.
		readInput();
		// The request sends the split's fields only under a reserved id; the app makes one.
		if (PixDefs.defaultCompId.equals(compMetadata.getReservedCompId()) || !Utils.isValidString(compMetadata.getReservedCompId())) {
			// A kept id is reused on a retry after failure, since compMetadata keeps the id set
			// here.
			compMetadata.setReservedCompId(UUID.randomUUID().toString());
		}
		// Set before sending so a tap during the upload is ignored by the check above.
		mPublishing = true;
		if (getActivity() != null) {
			PixProgressIndicator.showMessage(getActivity(), getString(R.string.publish_publishing), false);
		}
		SetCompDataHttpRequest request = new SetCompDataHttpRequest(this, compMetadata);
		request.addBitmap(compMetadata.getNewComponentImage());
		request.send();
	}

	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		// Cleared first on every outcome, so publish can run again after a failure.
		mPublishing = false;
		if (response instanceof PixNewComp) {
			PixProgressIndicator.hideMessage();
			String compId = ((PixNewComp) response).getCompId();
			Utils.pixLog(TAG, "split published: " + compId);
			if (mController != null) {
				mController.onNewSplitCreationCompleted(compId, request.getRequestContext());
			}
		} else {
			// Any other response type goes through the error path, which shares the progress and
			// controller handling.
			requestFinishedWithError(request, new PixError(PixError.PixErrorCodeInvalidResponseData));
		}
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		mPublishing = false;
		Utils.pixLog(TAG, "publishing failed: " + error);
		// The screen and its input stay as they are, so the user can publish again.
		PixProgressIndicator.hideMessageWithIndication(false, getString(R.string.failed));
		if (mController != null) {
			mController.onError(error);
		}
	}

	@Override
	public void onItemsSelected(ArrayList<String> selectedItems) {
		if (compMetadata != null) {
			// updateInviteesView counts this joined string back into the shown number.
			compMetadata.setInviteesList(TextUtils.join(",", selectedItems));
			// The picker may answer while no view exists; the list is still stored and shown when
			// the view is built.
			if (mInvitees != null) {
				updateInviteesView();
			}
		}
	}

	@Override
	public void onFbConnectFinished(FbProcessType processType) {
		// The box is already checked, so nothing more is needed.
		Utils.pixLog(TAG, "Facebook publish permission granted");
	}

	@Override
	public void onFbConnectFailed(FbProcessType processType) {
		if (mShareFb != null) {
			// Firing the change listener with false starts no further authorization.
			mShareFb.setChecked(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (compMetadata != null) {
			// Input is copied in before serializing so typed text survives recreation; onCreate
			// then prefers this bundle over the arguments.
			readInput();
			compMetadata.serialize(outState);
		}
	}
}
