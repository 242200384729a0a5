/*
 * One list screen for three kinds of user lists, chosen by the type in the arguments. onCreate
 * maps the type to a fragment type and a title. getRefreshRequest maps it to an endpoint and to
 * the parameter name the context goes under: "un" for following and followers, "compId" for
 * likers. Replies reach handleListResponse, which passes PixUsers items to the adapter made by
 * createAdapter. Both switches treat any type other than followers or likers as following.
 */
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
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UsersFeedHttpRequest;

/**
 * A list of users: the people a user follows, the followers of a user, or the likers of a split.
 * Each row opens its user's profile and follows or unfollows that user.
 */
public class UsersFragment extends PixListFragment<PixUser> {

	/**
	 * The feed types gotoUsersFeed is called with; the users context is a user name for the first
	 * two and a split id for the likers.
	 */
	public static final int USERS_FEED_FOLLOWING = 0;
	public static final int USERS_FEED_FOLLOWERS = 1;
	public static final int USERS_FEED_LIKERS = 2;

	private static final String FOLLOWING_URL = "https://api.example:443/following";
	private static final String FOLLOWERS_URL = "https://api.example:443/followers";
	private static final String LIKERS_URL = "https://api.example:443/likers";

	/**
	 * The initial value matches the default branch of both switches.
	 */
	private int mType = USERS_FEED_FOLLOWING;
	private String mUsersContext = null;

	public UsersFragment() {}

	static UsersFragment newInstance(int type, String usersContext) {
		UsersFragment f = new UsersFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putInt(PRAG_ARG_USERS_FRAG_TYPE, type);
		b.putString(PRAG_ARG_USERS_CONTEXT, usersContext);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, which is USERS_FEED_FOLLOWING, so a bundle
		// with no type opens the following list.
		mType = getArguments().getInt(PRAG_ARG_USERS_FRAG_TYPE);
		mUsersContext = getArguments().getString(PRAG_ARG_USERS_CONTEXT);
		switch (mType) {
		case USERS_FEED_FOLLOWERS:
			setFragmentType(EFragmentType.FOLLOWERS);
			setToolbarTitleText(getString(R.string.users_followers_title));
			break;
		case USERS_FEED_LIKERS:
			setFragmentType(EFragmentType.LIKERS);
			setToolbarTitleText(getString(R.string.users_likers_title));
			break;
		default:
			setFragmentType(EFragmentType.FOLLOWING);
			setToolbarTitleText(getString(R.string.users_following_title));
			break;
		}
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.users_list_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		// Unlike the feed fragments, this one builds its request itself rather than through the
		// parent, with this fragment as the delegate; it never returns null.
		BaseHttpRequest request;
		switch (mType) {
		case USERS_FEED_FOLLOWERS:
			request = new UsersFeedHttpRequest(this, FOLLOWERS_URL);
			request.addParam("un", mUsersContext);
			break;
		case USERS_FEED_LIKERS:
			request = new UsersFeedHttpRequest(this, LIKERS_URL);
			request.addParam("compId", mUsersContext);
			break;
		default:
			request = new UsersFeedHttpRequest(this, FOLLOWING_URL);
			request.addParam("un", mUsersContext);
			break;
		}
		return request;
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		// Returns null when the fragment has no activity, since the adapter is built with the
		// activity as its context.
		UsersListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new UsersListAdapter(getActivity(), this, R.layout.users_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		// Any other response type is ignored and the adapter keeps its current data.
		if (response instanceof PixUsers) {
			updateAdapterData(((PixUsers) response).getItems());
		}
	}
}
