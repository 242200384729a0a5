/*
 * Shows one split through the feed machinery of PixFeedsFragment. onCreate reads the split id from
 * the arguments and points the request URL at the single-split endpoint. getRefreshRequest then
 * adds that id, as the compId parameter, to whatever request the parent builds. The view is
 * inflated once and reused on later onCreateView calls after being detached from its old parent.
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
 * One split, fetched by its id and shown in a composition row with its participants, tags,
 * likes, comments and actions. An unknown id reaches the controller's onError.
 */
public class SingleViewFragment extends PixFeedsFragment {

	private static final String SINGLE_COMP_URL = "https://api.example:443/comp";

	private String mCompId = null;

	public SingleViewFragment() {}

	static SingleViewFragment newInstance(String compId) {
		SingleViewFragment f = new SingleViewFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(FRAG_ARG_COMP_ID, compId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.SINGLE_VIEW);
		mCompId = getArguments().getString(FRAG_ARG_COMP_ID);
		setToolbarTitleText(getString(R.string.single_view_title));
		setRequestUrl(SINGLE_COMP_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The reused view must leave its previous parent first, because Android refuses to add a
		// view that still has a parent.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.single_view_layout, container, false);
		} else {
			removeFragmentViewFromParent();
		}
		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		// The parent may return null, in which case no id is added and null is passed on.
		BaseHttpRequest request = super.getRefreshRequest();
		if (request != null) {
			request.addParam("compId", mCompId);
		}
		return request;
	}
}
