/*
 * Shows the info page of settings, whose one wired button logs an event and opens the terms of
 * service page in the web view, titled with the terms string.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;

/**
 * Settings > Info: the app's pages, each opened in the web view.
 */
public class InfoFragment extends PixBaseFragment {

	/**
	 * Address of the terms page, passed to loadWebView by the terms button.
	 */
	private static final String TERMS_URL = "http://collage.example/m_terms";

	public InfoFragment() {}

	/**
	 * Not secured, so the page is reachable without a signed-in user.
	 */
	static InfoFragment newInstance() {
		InfoFragment f = new InfoFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.TALVOLIO_INFO);
		setToolbarTitleText(getString(R.string.info_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.info_layout, container, false);

		mFragmentView.findViewById(R.id.infoTermsBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS_INFO, PixDefs.APP_EVENT_TERMS_OF_SERVICE_PRESSED, null);
				// The title is read through the application context rather than the fragment's own
				// resources.
				loadWebView(TERMS_URL, PixApp.getContext().getString(R.string.terms_of_service));
			}
		});

		return mFragmentView;
	}
}
