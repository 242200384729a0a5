package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.adapters.UsersListAdapter;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.data.PixUsers;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UsersFeedHttpRequest;
import com.talvolio.android.util.Utils;

/**
 * People to follow: the user's Facebook friends who use the app when Facebook is linked (or the
 * friends it is given), otherwise the people the server suggests. Each can be followed from its
 * row, or all at once; the toolbar button goes on, with or without following anyone, and tells
 * the delegate. Without a delegate the screen just closes.
 */
public class FollowFriendsFragment extends PixListFragment<PixUser> {

	private static final String TAG = "FollowFriendsFragment";

	private static final String FB_FRIENDS_URL = "https://api.example:443/fbfriends";
	private static final String SUGGESTED_USERS_URL = "https://api.example:443/suggestedusers";

	public interface FollowFriendsFragmentDelegate {
		public void onFollowFriendsFinished();
		public void onFollowFriendsFailed();
	}

	private FollowFriendsFragmentDelegate mDelegate = null;
	private String mFbFriends = null;
	private boolean mInLoginProcess = false;
	private boolean mLoadFailed = false;

	public FollowFriendsFragment() {}

	static FollowFriendsFragment newInstance(FollowFriendsFragmentDelegate delegate, String fbFriends, boolean loginProcess) {
		FollowFriendsFragment f = new FollowFriendsFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		b.putString(FRAG_ARG_FB_FRIENDS_LIST, fbFriends);
		b.putBoolean(FRAG_ARG_IN_LOGIN_PROCESS, loginProcess);
		f.setArguments(b);
		// The delegate is an object of the caller, so it is kept on the instance, not in the
		// arguments.
		f.mDelegate = delegate;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.FOLLOW_FRIENDS);
		setToolbarTitleText(getString(R.string.follow_friends_title));
		// The toolbar's one button is the "next" button, not refresh.
		setRefreshable(false);
		mFbFriends = getArguments().getString(FRAG_ARG_FB_FRIENDS_LIST);
		mInLoginProcess = getArguments().getBoolean(FRAG_ARG_IN_LOGIN_PROCESS, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.follow_friends_layout, container, false);

		mFragmentView.findViewById(R.id.followFriendsFollowAllBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent("Follow Friends", "Follow All pressed", null);
				followAll();
			}
		});

		return mFragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		addToolbarBtn(R.color.transparent, new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent("Follow Friends", "Next pressed", null);
				finishFollowFriends();
			}
		}, getString(mInLoginProcess ? R.string.next : R.string.follow_friends_done));
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		boolean fbFriends = Utils.isValidString(mFbFriends) || (mController != null && mController.isFbLinked());
		BaseHttpRequest request = new UsersFeedHttpRequest(this, fbFriends ? FB_FRIENDS_URL : SUGGESTED_USERS_URL);
		if (Utils.isValidString(mFbFriends)) {
			request.addParam("fbFriends", mFbFriends);
		}
		return request;
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		UsersListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new UsersListAdapter(getActivity(), this, R.layout.follow_friends_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		if (response instanceof PixUsers) {
			mLoadFailed = false;
			updateAdapterData(((PixUsers) response).getItems());
			updateEmptyView();
		}
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		super.requestFinishedWithError(request, error);
		// Nobody is shown; the user can still go on.
		mLoadFailed = true;
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (mFragmentView != null && mAdapter != null) {
			boolean empty = !mAdapter.hasData();
			mFragmentView.findViewById(R.id.followFriendsEmpty).setVisibility(empty ? View.VISIBLE : View.GONE);
			mFragmentView.findViewById(R.id.followFriendsFollowAllBtn).setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Follows everyone listed who is not followed yet.
	 */
	private void followAll() {
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				PixUser user = (PixUser) mAdapter.getItem(i);
				if (user != null && user.getFollowStatus() == 0) {
					onUserFollowClick(user);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void finishFollowFriends() {
		Utils.pixLog(TAG, "follow friends done");
		if (mDelegate != null) {
			if (mLoadFailed) {
				mDelegate.onFollowFriendsFailed();
			} else {
				mDelegate.onFollowFriendsFinished();
			}
		} else if (mController != null) {
			mController.finishFragment(true);
		}
	}
}
