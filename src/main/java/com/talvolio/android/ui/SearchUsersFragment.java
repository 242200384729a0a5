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
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UsersFeedHttpRequest;
import com.talvolio.android.ui.elements.SearchUsersInServer;
import com.talvolio.android.util.Utils;

import java.net.URI;

/**
 * Finds users by name: the search bar's text goes to the server and the users whose name matches
 * are listed. Nothing is asked before a search.
 */
public class SearchUsersFragment extends PixListFragment<PixUser> implements SearchUsersInServer.SearchUsersInServerDelegate {

	private static final String TAG = "SearchUsersFragment";

	// The search text is the last path segment.
	private static final String SEARCH_USERS_URL = "https://api.example:443/searchuser/";

	private String mSearchString = null;

	public SearchUsersFragment() {}

	static SearchUsersFragment newInstance() {
		SearchUsersFragment f = new SearchUsersFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SEARCH_USERS);
		setToolbarTitleText(getString(R.string.search_users_title));
		// Each search replaces the results itself, so the toolbar has no refresh button.
		setRefreshable(false);
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.search_users_layout, container, false);
		((SearchUsersInServer) mFragmentView.findViewById(R.id.searchUsersBar)).setDelegate(this);
		return mFragmentView;
	}

	@Override
	public void onSearchRequest(String uriEncodedSearchString) {
		Utils.pixLog(TAG, "search users: " + uriEncodedSearchString);
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SEARCH_USERS, PixDefs.APP_EVENT_SEARCH_DONE, null);
		mSearchString = uriEncodedSearchString;
		changeAdapterData(null);
		startSpinner();
		refreshList();
	}

	/**
	 * null before the first search, so nothing is sent.
	 */
	@Override
	protected BaseHttpRequest getRefreshRequest() {
		BaseHttpRequest request = null;
		if (Utils.isValidString(mSearchString)) {
			// The bar quotes spaces and the like but leaves letters beyond ASCII as they are; a URL
			// carries those as UTF-8 %XX escapes.
			request = new UsersFeedHttpRequest(this, URI.create(SEARCH_USERS_URL + mSearchString).toASCIIString());
		}
		return request;
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		UsersListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new UsersListAdapter(getActivity(), this, R.layout.users_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		if (response instanceof PixUsers) {
			updateAdapterData(((PixUsers) response).getItems());
		}
	}
}
