/*
 * Loads the signed-in user's followers in pages and lets the user pick invitees among them. Names
 * passed in the arguments are turned into a list in onCreate. Each page that arrives marks the
 * followers whose user name is in that list as selected before it goes to the adapter. The toolbar
 * button walks the adapter's items, hands the selected user names to the delegate given at
 * creation, then closes the screen through the controller.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.adapters.InviteFollowersAdapter;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.data.PixUsers;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.SelectableListItemsDelegate;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UsersFeedHttpRequest;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's followers to pick as invitees of a new split. The ones given in
 * FRAG_ARG_INVITEE_LIST (user names, comma separated) start picked; the toolbar button hands the
 * picked user names to the delegate and closes the screen.
 */
public class InviteFollowersFragment extends PixListFragment<PixUser> {

	private static final String TAG = "InviteFollowersFragment";

	private static final String FOLLOWERS_URL = "https://api.example:443/followers";

	/**
	 * Stays null when the caller passes none; finishInvite then only closes the screen.
	 */
	private SelectableListItemsDelegate mDelegate = null;
	/**
	 * Starts empty so the contains check in handleListResponse works when no invitees were given.
	 */
	private List<String> mInvitees = new ArrayList<String>();

	public InviteFollowersFragment() {}

	static InviteFollowersFragment newInstance(Bundle args, SelectableListItemsDelegate delegate) {
		InviteFollowersFragment f = new InviteFollowersFragment();
		// The caller's bundle is reused, so the secured flag is written into that same bundle.
		Bundle b = (args != null) ? args : new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		// The delegate is an object of the caller, so it is kept on the instance.
		f.mDelegate = delegate;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.INVITE_FOLLOWERS);
		setToolbarTitleText(getString(R.string.invite_title));
		// The toolbar's one button is "done", not refresh.
		setRefreshable(false);
		setAllowPaging(true);
		// Read without a null check on the arguments, which newInstance always sets.
		String invitees = getArguments().getString(FRAG_ARG_INVITEE_LIST);
		if (Utils.isValidString(invitees)) {
			// Split on bare commas with no trimming: "ann,bob" gives "ann" and "bob", while "ann,
			// bob" gives " bob", which matches no user name.
			mInvitees = Arrays.asList(invitees.split(","));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier push is detached from its old parent and reused, keeping the
		// loaded list and its selections.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.invite_followers_layout, container, false);
		return mFragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The button is drawn on a transparent background with the done label as its text.
		addToolbarBtn(R.color.transparent, new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent("Invite Followers", PixDefs.APP_EVENT_DONE_PRESSED, null);
				finishInvite();
			}
		}, getString(R.string.invite_done));
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		BaseHttpRequest request = new UsersFeedHttpRequest(this, FOLLOWERS_URL);
		// The followers asked for are those of the signed-in user name.
		request.addParam("un", PixAppState.UserInfo.getUserName());
		return request;
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		// Without an activity no adapter is made and null is returned.
		InviteFollowersAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new InviteFollowersAdapter(getActivity(), this, R.layout.invite_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		// Replies of any other type are ignored, leaving the list as it was.
		if (response instanceof PixUsers) {
			ArrayList<PixUser> followers = ((PixUsers) response).getItems();
			for (PixUser follower : followers) {
				// The match against the given names is exact and case-sensitive; a follower is
				// only ever set selected here, never cleared.
				if (mInvitees.contains(follower.getUsername())) {
					follower.setSelected(true);
				}
			}
			updateAdapterData(followers);
			if (mFragmentView != null && mAdapter != null) {
				// The empty-list view shows when the adapter holds no data after the update.
				mFragmentView.findViewById(R.id.inviteEmpty).setVisibility(mAdapter.hasData() ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Selection is read back from the items themselves, so picks made in the rows count, while
	 * followers on pages not yet loaded are left out.
	 */
	private void finishInvite() {
		ArrayList<String> selected = new ArrayList<String>();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				PixUser user = (PixUser) mAdapter.getItem(i);
				if (user != null && user.isSelected()) {
					selected.add(user.getUsername());
				}
			}
		}
		Utils.pixLog(TAG, "invitees: " + TextUtils.join(",", selected));
		if (mDelegate != null) {
			// The delegate gets the names before the screen closes, and gets an empty list when
			// nothing was picked.
			mDelegate.onItemsSelected(selected);
		}
		if (mController != null) {
			mController.finishFragment(true);
		}
	}
}
