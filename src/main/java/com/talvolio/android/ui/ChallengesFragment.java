/*
 * A list screen built on PixListFragment for the featured challenges. getRefreshRequest supplies a
 * ChallengesHttpRequest with this fragment as its delegate. Answers that reach handleListResponse
 * are passed to the adapter only when they are PixChallenges. The adapter, created only while an
 * activity is attached, inflates the challenges row layout and binds each row through a
 * ChallengeViewHolder initialised with the fragment as its delegate.
 */
package com.talvolio.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixChallenge;
import com.talvolio.android.data.PixChallenges;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.ChallengesHttpRequest;
import com.talvolio.android.util.viewholders.ChallengeViewHolder;
import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * Featured: the list of challenges, each a banner that opens the feed of its tag.
 */
public class ChallengesFragment extends PixListFragment<PixChallenge> {

	public ChallengesFragment() {}

	static ChallengesFragment newInstance() {
		ChallengesFragment f = new ChallengesFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.CHALLENGES);
		setAllowPaging(true);
		setToolbarTitleText(getString(R.string.feeds_featured_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept in mFragmentView. On later calls it is first detached
		// from its old parent, because an Android view can have only one parent, and adding a view
		// that is still attached would throw.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.feeds_list_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		return new ChallengesHttpRequest(this);
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		// Returns null while no activity is attached, because the adapter needs a context.
		ChallengesListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new ChallengesListAdapter(getActivity(), this);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		// Any other response type is ignored, so the list keeps what it showed before.
		if (response instanceof PixChallenges) {
			updateAdapterData(((PixChallenges) response).getItems());
		}
	}

	/**
	 * Each row uses challenges_row_layout, and its holder gets the list delegate so that taps
	 * reach the fragment.
	 */
	private static class ChallengesListAdapter extends PixBaseListAdapter<PixChallenge> {

		ChallengesListAdapter(Context context, BasePixDelegate delegate) {
			super(context, delegate, R.layout.challenges_row_layout);
		}

		@Override
		protected PixViewHolder createViewHolder(View row) {
			ChallengeViewHolder holder = new ChallengeViewHolder(row);
			holder.init(mDelegate);
			return holder;
		}
	}
}
