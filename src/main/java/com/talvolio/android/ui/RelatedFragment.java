/*
 * Shows a paged feed of the splits related to one comp id, reusing PixFeedsFragment's list
 * handling. newInstance puts the id into the arguments, onCreate reads it and points the feed at
 * the related endpoint, and getRefreshRequest adds it as the compId parameter.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.http.request.BaseHttpRequest;

/**
 * The splits related to one split: those grown from the same root. Its rows hide their own
 * "related" button.
 */
public class RelatedFragment extends PixFeedsFragment {

	private static final String RELATED_FEED_URL = "https://api.example:443/relatedcomps";

	private String mCompId = null;

	public RelatedFragment() {}

	static RelatedFragment newInstance(String compId) {
		RelatedFragment f = new RelatedFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(FRAG_ARG_COMP_ID, compId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.RELATED);
		// The arguments always exist when the fragment is made by newInstance.
		mCompId = getArguments().getString(FRAG_ARG_COMP_ID);
		setToolbarTitleText(getString(R.string.feeds_related_title));
		setRequestUrl(RELATED_FEED_URL);
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept view is detached from its old parent and returned, so recreation reuses it
		// instead of inflating a new one.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.feeds_list_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		BaseHttpRequest request = super.getRefreshRequest();
		// The base class may return null; then there is no request to add the id to.
		if (request != null) {
			request.addParam("compId", mCompId);
		}
		return request;
	}
}
