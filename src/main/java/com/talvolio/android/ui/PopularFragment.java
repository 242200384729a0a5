package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;

/**
 * The popular feed: the first screen of a logged-out user, who sees the get-started bar under it.
 */
public class PopularFragment extends PixFeedsFragment {

	private static final String POPULAR_FEED_URL = "https://api.example:443/popular";

	public PopularFragment() {}

	static PopularFragment newInstance() {
		PopularFragment f = new PopularFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.POPULAR);
		setToolbarTitleText(getString(R.string.feeds_popular_title));
		setRequestUrl(POPULAR_FEED_URL);
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The instance is reused by the controller, so its view and list are kept between pushes.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.feeds_list_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}
}
