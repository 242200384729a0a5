/*
 * Fills a flow layout with a sentence of small text views saying who liked a composition. The
 * sentence is the first liker's name or "you", a tappable count of other likers, and the words
 * around them. The constructor sizes the layout to the split width when its parent is a
 * LinearLayout. setLikers only appends views, so resetLikers clears first, while clearLikers
 * empties and hides the bar. Name views open that liker's profile and the count view opens the
 * likers list, both through the list delegate.
 */
package com.talvolio.android.ui.elements;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixLiker;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

public class LikesBar {
	PixBaseListAdapter.BasePixDelegate mListDelegate;
	FlowLayout mLikesBarLayout;
	
	public LikesBar(FlowLayout likesBarLayout, PixBaseListAdapter.BasePixDelegate listDelegate) {
		mLikesBarLayout = likesBarLayout;
		mListDelegate = listDelegate;
		
		if (mLikesBarLayout != null) {
			if (mLikesBarLayout.getParent() instanceof LinearLayout) {
				// The params type must match the parent, so LinearLayout params are only built for
				// a LinearLayout parent. The width comes from the app state's split width and the
				// height wraps the text.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PixAppState.getState().getSplitWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				int margin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
				layoutParams.setMargins(0, margin, 0, margin);
				mLikesBarLayout.setLayoutParams(layoutParams);
			}
		}
	}	

	
	public void resetLikers(PixComposition comp) {
        // Views are removed first because setLikers only appends, and the sentence would otherwise
        // repeat.
        if (mLikesBarLayout != null) {
            mLikesBarLayout.removeAllViews();
            setLikers(comp);
        }
    }
	
	/*
	 * like bar
	 */
	public void setLikers(PixComposition comp) {
		if (comp != null && mLikesBarLayout != null) {
			int likerNum = comp.getLikesCount();
			boolean userLiked = (comp.getLiked() == 1);
			
			// The bar hides when no one liked, or when the current user is the only liker.
			// Example: count 1 and liked hides it, count 1 and not liked shows the liker, and
			// count 3 and liked shows it.
			if (likerNum > 0 && !(likerNum == 1 && userLiked)) {
				mLikesBarLayout.setVisibility(View.VISIBLE);
			} else {
				mLikesBarLayout.setVisibility(View.GONE);
				return;
			}

			
			if (userLiked) {
				// The current user is shown with the localized "you" string, but a tap opens their
				// own user name's profile.
				addLiker(PixApp.getContext().getResources().getString(R.string.you), PixAppState.UserInfo.getUserName());
			} else {
				// first liker is always displayed.
				PixLiker liker = comp.getLiker();
				// A null liker leaves the sentence without a leading name.
				if (liker != null) {
					addLiker(liker.getFullName(), liker.getUsername());
				}
			}
	
			// add text according to the number of likers.
			if (likerNum == 1) {
				if (userLiked) {
					addText("like this split");
				} else {
					addText("likes this split");
				}
			} else {
				addText("and");
				// The number excludes the named first person. Example: 3 likers including the user
				// reads "You and 2 others like this split".
				addMoreLikersText(likerNum-1, comp);
				addText("like");
				addText("this");
				addText("split");
			}
		
		}
		
	}
	
	public void clearLikers() {
		if (mLikesBarLayout != null) {
			mLikesBarLayout.removeAllViews();
			mLikesBarLayout.setVisibility(View.GONE);
		}
	}
	

	private void addLiker(String likerFullName, final String likerUserName) {
		// A name that Utils.isValidString rejects adds no view.
		if (Utils.isValidString(likerFullName)) {
			TextView atom = new TextView(PixApp.getContext());
			atom.setText(likerFullName);
			atom.setTextColor(PixApp.getContext().getResources().getColor(R.color.brown));
			atom.setTypeface(null, Typeface.BOLD);
			atom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListDelegate != null) {
						mListDelegate.onProfileClick(likerUserName);
					}
				}
			});
			
			mLikesBarLayout.addView(atom);
		}
	}
	
	private void addMoreLikersText(int otherLikersCount, final PixComposition comp) {
		// Zero or negative adds nothing. Example: 1 reads "1 other person", and 4 reads "4
		// others".
		if (otherLikersCount > 0) {
			TextView atom = new TextView(PixApp.getContext());
			
			if (otherLikersCount == 1) {
				atom.setText(otherLikersCount + " other person");
			} else {
				atom.setText(otherLikersCount + " others");
			}
			
			atom.setTextColor(PixApp.getContext().getResources().getColor(R.color.brown));
			atom.setTypeface(null, Typeface.BOLD);
			atom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mListDelegate != null) {
						// The event is only logged when a delegate exists to open the list.
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_LIKERS_LIST_PRESSED, null);
						mListDelegate.onCompLikersClick(comp);
					}
				}
			});

			mLikesBarLayout.addView(atom);
		}
	}
	
	private void addText(String text) {
		if (Utils.isValidString(text)) {
			// Plain words use the same color, but regular weight and no click handler.
			TextView atom = new TextView(PixApp.getContext());
			atom.setText(text);
			atom.setTextColor(PixApp.getContext().getResources().getColor(R.color.brown));
			mLikesBarLayout.addView(atom);
		}
	}
}
