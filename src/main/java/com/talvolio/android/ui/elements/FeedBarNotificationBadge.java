/*
 * Count badge that starts hidden, with centred light text sized in pixels from a dimension
 * resource; show makes it visible with a capped number, and hide empties it again.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talvolio.android.R;

public class FeedBarNotificationBadge extends TextView {

	public FeedBarNotificationBadge(Context context) {
		super(context);
		init();
	}
	
	public FeedBarNotificationBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FeedBarNotificationBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setTextColor(getContext().getResources().getColor(R.color.whitish));
		setVisibility(TextView.GONE);
		setGravity(Gravity.CENTER);
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing the value
		// as sp would scale it a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.comps_feed_notification_badge_text_size));
		setBackgroundResource(R.drawable.feed_notification_badge);
	}
	
	public void show(int number) {
		setVisibility(TextView.VISIBLE);
		// Caps the count at two digits, so 150 displays as 99; negative numbers pass through
		// unchanged.
		if (number > 99)
			number = 99;
		setText(String.format("%d", number));
	}
	
	public void hide() {
		setVisibility(TextView.GONE);
		// Clearing the text leaves the badge empty until the next show call sets a number.
		setText("");
	}
}
