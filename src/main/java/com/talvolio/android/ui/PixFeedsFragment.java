/*
 * Shows a feed of compositions as a list, filling its adapter from the server's reply and showing
 * a centred placeholder image when the adapter has no data. A reply that is a PixCompositions has
 * runs of the same composition collapsed, then replaces the adapter data, then updates the
 * placeholder. Refresh requests are built from the request URL of the parent list fragment. Like
 * clicks send a like request whose outcome goes to the controller, and comment, related and delete
 * actions are passed to the controller unchanged.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.android.R;
import com.talvolio.android.adapters.CompsListAdapter;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositions;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.CompLikeRequestDelegate;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompLikeHttpRequest;
import com.talvolio.android.http.request.CompsFeedHttpRequest;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;

public class PixFeedsFragment extends PixListFragment<PixComposition> {

	public final static String TAG = "PixFeedsFragment";

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		// Replies of any other type, and null, leave the adapter and the placeholder as they are.
		if (response != null && response instanceof PixCompositions) {
			PixCompositions compositions = (PixCompositions)response;
			ArrayList<PixComposition> compsFeed = removeDuplications(compositions.getItems());
			updateAdapterData(compsFeed);
			handleEmptyFeed();
		}
	}
	
	/**
	 * Drops nulls and collapses only neighbouring entries whose ids match ignoring case: ids A, a,
	 * B, A give A, B, A, because each entry is checked only against the last one kept.
	 */
	protected ArrayList<PixComposition> removeDuplications(ArrayList<PixComposition> comps) {
		ArrayList<PixComposition> cleanComps = new ArrayList<PixComposition>();
		// A null list gives an empty list, never null.
		if (comps != null) {
			for (PixComposition comp : comps) {
				if (comp != null) {
					PixComposition lastInsertedComp = null;
					if (cleanComps.size() > 0) {
						lastInsertedComp = cleanComps.get(cleanComps.size() - 1);
					}
					
					if (lastInsertedComp == null || lastInsertedComp.getCompId().equalsIgnoreCase(comp.getCompId()) == false) {
						cleanComps.add(comp);
					}
				}
			}
			return cleanComps;
		} else {
			return cleanComps;
		}
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		BaseHttpRequest request = null;
		// With no valid URL no request is built and null is returned.
		if (Utils.isValidString(getRequestUrl())) {
			request = new CompsFeedHttpRequest(this, getRequestUrl());
		}
		return request ;
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		CompsListAdapter adapter = null; 
		// Returns null while detached, since the adapter needs the activity as its context.
		if (getActivity() != null) {
			adapter = new CompsListAdapter(getActivity(), this, R.layout.composition_layout);
		}
		return adapter;
	}

	@Override
	public void onCompLikeClick(PixComposition comp, final boolean liked) {
		//Update server with new LIKE info
		CompLikeRequestDelegate.LikeRequestDelegate requestDelegate = new CompLikeRequestDelegate.LikeRequestDelegate() {
			
			@Override
			public void LikeRequestFinishedWithError(PixError error) {
				// The reply may come after the fragment has detached, so the controller is checked
				// at the time of the callback.
				if (mController != null) {
					mController.onError(error);
				}
			}
			
			@Override
			public void LikeRequestFinished(PixComposition comp) {
				// On success the composition id is passed on to be posted as a like on Facebook.
				if (mController != null && comp != null) {
					mController.postLikesToFb(comp.getCompId());
				}
			}
		};
		// The event is logged before the request is sent; liked chooses between the like and
		// dislike event names.
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, liked ? PixDefs.APP_EVENT_LIKE_PRESSED : PixDefs.APP_EVENT_DISLIKE_PRESSED, null);
		
		CompLikeRequestDelegate likeDelegate = new CompLikeRequestDelegate(comp, requestDelegate);
		// Sent whether or not the fragment is attached; only the callbacks depend on the
		// controller.
		CompLikeHttpRequest likeRequest = new CompLikeHttpRequest(likeDelegate, comp, liked);
		likeRequest.send();
	}
	

	@Override
	public void onCompCommentClick(PixComposition comp, CommentsFragment.CommentsUpdateDelegate delegate) {
		if (mController != null) {
			mController.gotoCompComments(comp, delegate);
		}
	}
	
	@Override
	public void onCompRelatedClick(PixComposition comp) {
		if (mController != null) {
			mController.gotoCompRelated(comp);
		}
	}
	
	@Override
	public void deleteCompRequest(String compId) {
		if (mController != null) {
			mController.deleteCompRequest(compId);
		}
		
	}
	
	protected void handleEmptyFeed() {
		
		if (mFragmentView != null && getActivity() != null) {
			ViewGroup feedsListContainer = (ViewGroup)mFragmentView.findViewById(R.id.feedsListContainer);
			if (feedsListContainer != null) {
				// The else branch also runs when there is no adapter at all, which removes the
				// placeholder rather than adding one.
				if (mAdapter != null && mAdapter.hasData() == false) {
					// The placeholder is added only when the container is a RelativeLayout, since
					// its layout params centre it in that parent, and only once, so a second empty
					// answer does not stack another that the else branch would leave behind.
					if (feedsListContainer instanceof RelativeLayout && feedsListContainer.findViewById(PixDefs.emptyFeedViewId) == null) {
						ImageView emptyFeed = new ImageView(getActivity());
						emptyFeed.setId(PixDefs.emptyFeedViewId);
						emptyFeed.setBackgroundResource(R.drawable.empty_feed_img);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						feedsListContainer.addView(emptyFeed, params);
					}
				} else {
					// Removes the placeholder once the adapter has data; with no placeholder
					// present nothing changes.
					ImageView emptyFeed = (ImageView)feedsListContainer.findViewById(PixDefs.emptyFeedViewId);
					if (emptyFeed != null) {
						feedsListContainer.removeView(emptyFeed);
					}
				}
			}
		}
	}

}
