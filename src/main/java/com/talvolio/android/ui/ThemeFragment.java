/*
 * Feed of one tag. onCreate takes the tag from the arguments, shows it after a "#" as the title,
 * points the request at the tag-feed endpoint and turns on paging. getRefreshRequest adds the tag
 * to the request the parent builds. The fragment type set is FEATURED. The view is inflated once
 * and reused, detached from its old parent, on later onCreateView calls.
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
 * The feed of one tag: the splits that carry it.
 */
public class ThemeFragment extends PixFeedsFragment {

	private static final String TAG_FEED_URL = "https://api.example:443/tagcomps";

	private String mTag = null;

	public ThemeFragment() {}

	static ThemeFragment newInstance(String tag) {
		ThemeFragment f = new ThemeFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(PRAG_ARG_TAG, tag);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.FEATURED);
		mTag = getArguments().getString(PRAG_ARG_TAG);
		// With no tag in the arguments the title reads "#null", since Java string concatenation
		// prints null that way.
		setToolbarTitleText("#" + mTag);
		setRequestUrl(TAG_FEED_URL);
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		if (request != null) {
			// Only a non-null parent request gets the tag; a null request is returned as it is.
			request.addParam("tag", mTag);
		}
		return request;
	}
}
