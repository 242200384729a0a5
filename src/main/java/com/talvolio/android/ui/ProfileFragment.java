/*
 * Shows a user's profile header and that user's splits, one segment at a time, loaded in pages.
 * Each request carries its segment in its context, and a reply is used only while that segment is
 * still the one shown. The pages of the segment gather in one list that is repacked for the
 * adapter on every page. The header views are found in onStart once the list has made the header;
 * each reply stores the user, cover and follower count, then fills those views when they exist.
 * Following from the header adjusts the follower count locally, and the cover dialog reports back
 * through the delegate methods.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.ImagesLoader;
import com.talvolio.android.R;
import com.talvolio.android.adapters.CompsThreepackListAdapter;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixProfileCompositions;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.ProfileFeedHttpRequest;
import com.talvolio.android.ui.elements.ProfileFollowBtn;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.viewholders.PixCompsPack;

import java.util.ArrayList;

/**
 * A user's profile: cover, picture, name, the splits / followers / following counters, the follow
 * button (someone else's profile) or edit profile and change cover (one's own), and the user's
 * splits in rows of three, by segment: completed, not completed, liked.
 */
public class ProfileFragment extends PixFeedsFragment implements ChangeCoverDialog.ChangeCoverFragmentDelegate {

	private static final String PROFILE_FEED_URL = "https://api.example:443/profile";

	// the segments, sent as "segment"
	static final String SEGMENT_COMPLETED = "completed";
	static final String SEGMENT_NOT_COMPLETED = "notcompleted";
	static final String SEGMENT_LIKED = "liked";

	/**
	 * Read from the arguments in onCreate; when null, isMyProfile is false, so the own-profile
	 * controls stay hidden.
	 */
	private String mUsername = null;
	/**
	 * The first segment shown is completed; it changes only through showSegment.
	 */
	private String mSegment = SEGMENT_COMPLETED;
	// all the pages of the shown segment, packed anew into rows of three on each page
	private ArrayList<PixComposition> mComps = new ArrayList<PixComposition>();

	private PixUser mUser = null;
	/**
	 * The fallback value stands until a reply or the cover dialog sets a real index.
	 */
	private int mCoverPic = PixDefs.parsedIntFallback;
	/**
	 * Kept apart from the view so follow clicks can change it without a new request.
	 */
	private int mFollowersCount = 0;

	private ImageView mCover = null;
	private ImageView mUserPic = null;
	private TextView mUserName = null;
	private ProfileFollowBtn mFollowBtn = null;
	private View mEditBtn = null;
	private TextView mSplitsCount = null;
	private TextView mFollowersCountView = null;
	private TextView mFollowingCountView = null;
	private View[] mSegmentTabs = null;
	/**
	 * Same order as the tab views and tab event names built in initHeader: index 0 completed, 1
	 * not completed, 2 liked.
	 */
	private final String[] mSegments = { SEGMENT_COMPLETED, SEGMENT_NOT_COMPLETED, SEGMENT_LIKED };

	public ProfileFragment() {}

	/**
	 * Not secured, so profiles can be opened while logged out; the user name goes under
	 * PRAG_ARG_USERNAME.
	 */
	static ProfileFragment newInstance(String username) {
		ProfileFragment f = new ProfileFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(PRAG_ARG_USERNAME, username);
		f.setArguments(b);
		return f;
	}

	/**
	 * The profile of a user with one page of the given segment's splits.
	 */
	static BaseHttpRequest createProfileRequest(BaseHttpRequest.RequestDelegate delegate, String username, String segment) {
		// Static, so a request for any user and segment can be built without an instance; this
		// fragment uses it for every refresh and page.
		BaseHttpRequest request = new ProfileFeedHttpRequest(delegate, PROFILE_FEED_URL);
		request.addParam("un", username);
		request.addParam("segment", segment);
		// The segment is also kept in the request's context, which handleListResponse compares
		// with the shown segment.
		request.getRequestContext().putString(PixDefs.REQ_CTX_PROFILE_SEGMENT, segment);
		return request;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.PROFILE);
		mUsername = getArguments().getString(PRAG_ARG_USERNAME);
		setToolbarTitleText(getString(R.string.profile_title));
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.profile_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// the header is made with the list, in super.onStart
		if (mHeader != null && mFollowBtn == null) {
			initHeader();
		}
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.profile_header_layout;
	}

	/**
	 * Compares case-insensitively with the signed-in user name, so "Ann" and "ann" count as the
	 * same profile.
	 */
	private boolean isMyProfile() {
		return mUsername != null && mUsername.equalsIgnoreCase(PixAppState.UserInfo.getUserName());
	}

	/**
	 * Runs once per fragment; a set mFollowBtn is what marks it as done for onStart and
	 * bindProfile.
	 */
	private void initHeader() {
		mCover = (ImageView) mHeader.findViewById(R.id.profileCover);
		mUserPic = (ImageView) mHeader.findViewById(R.id.profileUserPic);
		mUserName = (TextView) mHeader.findViewById(R.id.profileUserName);
		mSplitsCount = (TextView) mHeader.findViewById(R.id.profileSplitsCount);
		mFollowersCountView = (TextView) mHeader.findViewById(R.id.profileFollowersCount);
		mFollowingCountView = (TextView) mHeader.findViewById(R.id.profileFollowingCount);
		mEditBtn = mHeader.findViewById(R.id.profileEditBtn);

		mFollowBtn = (ProfileFollowBtn) mHeader.findViewById(R.id.profileFollowBtn);
		mFollowBtn.init(this, R.drawable.following_btn, R.drawable.follow_btn);

		// Shows the cover stored by an earlier reply, or the fallback cover when none has come
		// yet.
		mCover.setImageResource(ChangeCoverDialog.getCoverRes(mCoverPic));

		// Only on one's own profile is the edit button shown and the cover made clickable;
		// elsewhere the edit button keeps its layout visibility.
		if (isMyProfile()) {
			mEditBtn.setVisibility(View.VISIBLE);
			mEditBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, PixDefs.APP_EVENT_EDIT_PROFILE_PRESSED, null);
					if (mController != null) {
						mController.gotoEditProfile();
					}
				}
			});
			mCover.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mController != null) {
						// This fragment is passed as the delegate that receives the chosen cover
						// or the failure.
						mController.gotoChangeCoverPic(ProfileFragment.this);
					}
				}
			});
		}

		mHeader.findViewById(R.id.profileFollowersCounter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, PixDefs.APP_EVENT_FOLLOWERS_COUNTER_PRESSED, null);
				if (mController != null) {
					mController.gotoUsersFeed(UsersFragment.USERS_FEED_FOLLOWERS, mUsername);
				}
			}
		});
		mHeader.findViewById(R.id.profileFollowingCounter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, PixDefs.APP_EVENT_FOLLOWING_COUNTER_PRESSED, null);
				if (mController != null) {
					mController.gotoUsersFeed(UsersFragment.USERS_FEED_FOLLOWING, mUsername);
				}
			}
		});

		mSegmentTabs = new View[] { mHeader.findViewById(R.id.profileTabCompleted),
				mHeader.findViewById(R.id.profileTabNotCompleted),
				mHeader.findViewById(R.id.profileTabLiked) };
		final String[] tabEvents = { PixDefs.APP_EVENT_COMPLETED_TAB_PRESSED, PixDefs.APP_EVENT_NONCOMPLETED_TAB_PRESSED,
				PixDefs.APP_EVENT_LIKED_TAB_PRESSED };
		for (int i = 0; i < mSegmentTabs.length; i++) {
			// A final copy of the index for the listener; pressing the second tab logs the second
			// event and shows the not-completed segment.
			final int segmentIndex = i;
			mSegmentTabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, tabEvents[segmentIndex], null);
					showSegment(mSegments[segmentIndex]);
				}
			});
		}
		// Colours the tabs to match the segment current at this point.
		updateSegmentTabs();
	}

	private void showSegment(String segment) {
		// Pressing the tab already shown does nothing, so no request is sent.
		if (!segment.equals(mSegment)) {
			mSegment = segment;
			updateSegmentTabs();
			// The gathered splits and the adapter are emptied before the reload, so rows of the
			// old segment never mix with the new one.
			mComps.clear();
			changeAdapterData(null);
			refreshList();
		}
	}

	private void updateSegmentTabs() {
		for (int i = 0; i < mSegmentTabs.length; i++) {
			mSegmentTabs[i].setBackgroundColor(getResources().getColor(
					mSegments[i].equals(mSegment) ? R.color.feeds_tab_selected_bg : R.color.feeds_tab_bg));
		}
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		return createProfileRequest(this, mUsername, mSegment);
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		CompsThreepackListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new CompsThreepackListAdapter(getActivity(), this, R.layout.profile_comps_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		if (response instanceof PixProfileCompositions) {
			PixProfileCompositions profile = (PixProfileCompositions) response;
			// The answer of a segment left before it came is dropped, and the shown one is asked.
			if (!mSegment.equals(requestContext.getString(PixDefs.REQ_CTX_PROFILE_SEGMENT))) {
				// A reply that arrives after the user switched tabs is dropped, and the list is
				// asked again for the shown segment.
				refreshList();
				return;
			}
			// A first page starts the list anew; later pages append to it.
			if (isFirstPage(requestContext)) {
				mComps.clear();
			}
			// Each page is passed through removeDuplications before it is appended.
			mComps.addAll(removeDuplications(profile.getItems()));
			// The whole gathered list is repacked on every page, so after a second page the splits
			// of both pages are packed again.
			changeAdapterData(PixCompsPack.pack(mComps));
			bindProfile(profile);
		}
	}

	private void bindProfile(PixProfileCompositions profile) {
		// Stored even before the header exists, so initHeader can use the cover and a follow click
		// can compare against this user.
		mUser = profile.getUser();
		mCoverPic = profile.getCoverPic();
		mFollowersCount = profile.getFollowersCount();
		// the header's views are found once the list is made
		if (mFollowBtn == null) {
			return;
		}
		mUserName.setText(mUser.getFullName());
		ImagesLoader.getInstance().loadImage(mUser.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, mUserPic);
		mCover.setImageResource(ChangeCoverDialog.getCoverRes(mCoverPic));
		// Counts are shown as formatted by addCommasToString.
		mSplitsCount.setText(Utils.addCommasToString(String.valueOf(profile.getCount())));
		mFollowingCountView.setText(Utils.addCommasToString(String.valueOf(profile.getFollowingCount())));
		// The follower counter is drawn from the stored count, so later follow clicks adjust from
		// the server's number.
		updateFollowersCount();
		mFollowBtn.bindUser(mUser);
	}

	private void updateFollowersCount() {
		mFollowersCountView.setText(Utils.addCommasToString(String.valueOf(mFollowersCount)));
	}

	/**
	 * A split of the profile opens its single view.
	 */
	@Override
	public void onCompImageClick(PixComposition comp) {
		if (mController != null) {
			mController.gotoSingleViewRequest(comp);
		}
	}

	/**
	 * The follow button of the profile: after the request is sent the user's status is flipped,
	 * and the followers counter follows it.
	 */
	@Override
	public void onUserFollowClick(PixUser u) {
		super.onUserFollowClick(u);
		// Only a click on the profile's own user counts, compared by identity with the user of the
		// last reply; a status of -1 leaves the counter unchanged.
		if (u != null && u == mUser && u.getFollowStatus() != -1) {
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, (u.getFollowStatus() == 1) ? PixDefs.APP_EVENT_FOLLOW_BUTTON_PRESSED : PixDefs.APP_EVENT_FOLLOWING_BUTTON_PRESSED, null);
			// Status 1 adds one and any other status removes one: 120 followers becomes 121 on
			// following and goes back to 120 on unfollowing.
			mFollowersCount += (u.getFollowStatus() == 1) ? 1 : -1;
			updateFollowersCount();
		}
	}

	/**
	 * Back on one's own profile, e.g. from editing it: shown anew.
	 */
	@Override
	public void onPopFromBackStack() {
		// Other users' profiles are left as they were when returned to.
		if (isMyProfile()) {
			refreshList();
		}
	}

	@Override
	public void onCoverPicChanged(int coverIndex) {
		mCoverPic = coverIndex;
		// The new index is stored even when the cover view is not built yet, so initHeader shows
		// it later.
		if (mCover != null) {
			mCover.setImageResource(ChangeCoverDialog.getCoverRes(mCoverPic));
		}
	}

	@Override
	public void onCoverPicChangeFailed(PixError error) {
		// The dialog's failure is handed to the controller's error handling.
		if (mController != null) {
			mController.onError(error);
		}
	}
}
