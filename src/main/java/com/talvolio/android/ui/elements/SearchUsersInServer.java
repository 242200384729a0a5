/*
 * A search bar with a text field and a search button that turns the typed name into a URI-escaped
 * string and passes it to a delegate. Both the button and the keyboard's search action hide the
 * keypad and call sendSearchUsersRequest. That method skips text that Utils.isValidString rejects.
 * It escapes the text by building a URI and cutting the fixed prefix off its raw path. On any
 * error while building the URI it prints the stack trace and sends nothing. The delegate comes
 * from the context-and-delegate constructor or from setDelegate.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.util.Utils;

import java.net.URI;

public class SearchUsersInServer extends RelativeLayout {
	
	EditText searchText;
	SearchUsersInServerDelegate requestDelegate;
	
	public interface SearchUsersInServerDelegate {
		void onSearchRequest(String uriEncodedSearchString);
	}
	
	public SearchUsersInServer(Context context, SearchUsersInServerDelegate delegate) {
		super(context);
		init(context);
		setDelegate(delegate);
	}

	public SearchUsersInServer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.user_search_bar_height);
		int searchBtnWidth = getContext().getResources().getDimensionPixelSize(R.dimen.user_search_btn_width);
		
		searchText = new EditText(getContext());
		searchText.setHint(R.string.enter_name);
		searchText.setBackgroundColor(getContext().getResources().getColor(R.color.whitish));
		searchText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The MATCH_PARENT width is narrowed by the LEFT_OF rule, so the field ends where the
		// button starts.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		// The same id is given to the button below with setId; RelativeLayout resolves the LEFT_OF
		// rule by that sibling id at layout time.
		int searchBtnId = 2;
		layoutParams.addRule(RelativeLayout.LEFT_OF, searchBtnId);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(searchText, layoutParams);
		
		TextView searchBtn = new TextView(getContext());
		searchBtn.setBackgroundColor(getResources().getColor(R.color.brown));
		searchBtn.setTextColor(getResources().getColorStateList(R.color.search_btn_text_color_selector));
		searchBtn.setId(searchBtnId);
		searchBtn.setTypeface(null, Typeface.BOLD);
		searchBtn.setGravity(Gravity.CENTER);
		searchBtn.setText(PixApp.getContext().getResources().getString(R.string.search));
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PixApp.hideKeypad(v);
				sendSearchUsersRequest();
			}
		});
		layoutParams = new LayoutParams(searchBtnWidth, height);
		// The button is pinned right at a fixed width, so the field takes the rest of the row.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(searchBtn, layoutParams);
		
		
	   // Add a border at the bottom.
		TextView border = new TextView(context);
		border.setBackgroundColor(getContext().getResources().getColor(R.color.black));
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.pix_border_width));
		// The border spans the full width at pix_border_width height and sits on the bottom edge.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(border, layoutParams);
		
		// make enter request the search too.
		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// A single-line text type lets enter fire the search action rather than insert a new line.
		searchText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Other editor actions return false, so their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					sendSearchUsersRequest();
					PixApp.hideKeypad(v);
					handled = true;
				}
				return handled;
			}
		});
	}

	public void setDelegate(SearchUsersInServerDelegate delegate) {
		requestDelegate = delegate;
	}

	private void sendSearchUsersRequest() {
		// Each null check guards the next call, so only text that passes Utils.isValidString is
		// searched.
		if (searchText != null && searchText.getText() != null && Utils.isValidString(searchText.getText().toString())) {
			String uriEncodedSearchString = null;
			try {
				// The multi-argument URI constructor quotes characters that are illegal in a path,
				// e.g. "john doe" becomes "john%20doe". Characters legal in a path pass through
				// unchanged, except '/', quoted below so the text stays one path segment. Scheme and
				// host are only there to form a valid URI.
				URI uri = new URI("https", "app-backend.example", "/searchuser/" + searchText.getText().toString(), null);
				if (uri.getRawPath() != null) {
					// Example: "a/b c" builds the raw path "/searchuser/a/b%20c". The prefix is
					// cut to leave "a/b%20c", which is sent as "a%2Fb%20c". A typed '%' is quoted
					// as "%25".
					uriEncodedSearchString = uri.getRawPath().substring("/searchuser/".length()).replace("/", "%2F"); // the path part includes also the "/searchuser/" prefix.
				}
	        } catch (Exception e) {
	        	// Any exception from building the URI, such as URISyntaxException, leaves the
	        	// string null, so no request is sent.
	        	e.printStackTrace();
	        }

			if (uriEncodedSearchString != null) {
				// The delegate gets the escaped text without the prefix, ready to be used as one
				// path segment.
				requestDelegate.onSearchRequest(uriEncodedSearchString);
			}
		}
	}
}
