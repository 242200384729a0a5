package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;

/**
 * Shows one web page (e.g. the terms of service) under the toolbar, with the given title.
 */
public class WebViewFragment extends PixBaseFragment {

	private String mUrl = null;

	public WebViewFragment() {}

	static WebViewFragment newInstance(String title, String url) {
		WebViewFragment f = new WebViewFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(FRAG_ARG_TITLE, title);
		b.putString(FRAG_ARG_URL, url);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.WEB_VIEW);
		setToolbarTitleText(getArguments().getString(FRAG_ARG_TITLE));
		mUrl = getArguments().getString(FRAG_ARG_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.webview_layout, container, false);

		WebView webView = (WebView) mFragmentView.findViewById(R.id.webViewContent);
		// Links followed from the page stay inside this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);

		return mFragmentView;
	}
}
