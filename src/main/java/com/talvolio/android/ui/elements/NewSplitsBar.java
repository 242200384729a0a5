/*
 * A clickable text bar announcing how many new splits are waiting, which slides in from the top
 * and back out. Each of the three constructors runs init, which styles the bar and loads both
 * animations. Each animation's end listener sets the final visibility. show only starts the
 * slide-in while the bar is GONE, and hide only starts the slide-out while it is VISIBLE. Taps go
 * to the delegate, which only the context-and-delegate constructor sets.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;

public class NewSplitsBar extends TextView implements View.OnClickListener {

	Animation slideInAnimation;
	Animation slideOutAnimation;
	NewSplitsBarDelegate mDelegate;
	
	public interface NewSplitsBarDelegate {
		void onNewSplitsBarClick();
	}
	
	public NewSplitsBar(Context context, NewSplitsBarDelegate delegate) {
		super(context);
		mDelegate = delegate;
		init();
	}
	
	public NewSplitsBar(Context context, AttributeSet a) {
		super(context, a);
		init();
	}

	public NewSplitsBar(Context context, AttributeSet a, int defStyle) {
		super(context, a, defStyle);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.new_splits_bar_selector);
		setTextColor(getContext().getResources().getColor(R.color.whitish));
		setTypeface(null, Typeface.BOLD);
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
	
		// slide in animation
		slideInAnimation = AnimationUtils.loadAnimation(PixApp.getContext(), R.anim.slide_in_top);
		// loadAnimation's result is checked so that a missing animation just skips the listener;
		// show and hide check again before starting.
		if (slideInAnimation != null) {
			slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					// Visibility changes only when an animation ends, so show and hide test the
					// last finished slide, not one still running.
					setVisibility(View.VISIBLE);
				}
			});
		}
		
		// slide out animation
		slideOutAnimation = AnimationUtils.loadAnimation(PixApp.getContext(), R.anim.slide_out_top);
		if (slideOutAnimation != null) {
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					setVisibility(View.GONE);
				}
			});
		}
		
		setAnimation(slideInAnimation);
	}
	
	public void show() {
		if (getVisibility() == View.GONE) {
			if (slideInAnimation != null) {
				startAnimation(slideInAnimation);
			}
		}
	}
	
	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			if (slideOutAnimation != null) {
				startAnimation(slideOutAnimation);
			}
		}
	}
	

	public void setNewSplitsNumber(final int newSplitNum) {
		// Zero or less leaves the previous text. Example: 1 gives "1 " plus the singular string, 7
		// gives "7 " plus the plural, and 12 is capped to "10+ " plus the plural.
		if (newSplitNum > 0) {
			if (newSplitNum > 1) {
				if (newSplitNum > 10) {
					setText("10+ " + PixApp.getContext().getString(R.string.new_splits));
				} else {
					setText(newSplitNum + " " + PixApp.getContext().getString(R.string.new_splits));
				}
			} else {
				setText(newSplitNum + " " + PixApp.getContext().getString(R.string.new_split));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mDelegate != null) {
			mDelegate.onNewSplitsBarClick();
		}
	}
}
