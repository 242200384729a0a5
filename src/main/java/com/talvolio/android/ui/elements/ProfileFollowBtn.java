/*
 * A vertical button that shows a user's first name under a follow or following label, and toggles
 * follow state on tap. init must run before bindUser, because it stores the delegate and both
 * background resources and builds the two text views that updateImage writes to. bindUser copies
 * the user's follow status into a local int. A tap flips that copy, redraws, and hands the user to
 * the delegate. Status -1 hides the button.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.util.Utils;

public class ProfileFollowBtn extends LinearLayout implements View.OnClickListener {
	
	TextView followStatus;
	TextView userName;
	PixUser mUser;
	/**
	 * Local copy of the follow status: -1 hides the button, 0 is not following and 1 is following.
	 * Other values leave the look as it was.
	 */
	int mFollowStatus;
	PixBaseListAdapter.BasePixDelegate mListDelegate;
	int mFollowingImgRes, mFollowImgRes;
	
	public ProfileFollowBtn(Context context) {
		super(context);
	}

	public ProfileFollowBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(PixBaseListAdapter.BasePixDelegate listDelegate, int followingImgRes, int followImgRes) {
		mListDelegate = listDelegate;
		mFollowingImgRes = followingImgRes;
		mFollowImgRes = followImgRes;
		setOnClickListener(this);
		
		// add all sub-views.
		int paddingSize = getContext().getResources().getDimensionPixelSize(R.dimen.profile_follow_btn_padding);
		int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.profile_follow_btn_top_padding);
		int nameTopPadding = getContext().getResources().getDimensionPixelSize(R.dimen.profile_follow_btn_name_top_margin);
		
		setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		setOrientation(VERTICAL);
		// The container gets a minimum width and the name a maximum width, both from resources.
		setMinimumWidth(PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.profile_follow_btn_min_width));
		
		followStatus = new TextView(getContext());
		followStatus.setGravity(Gravity.CENTER);
		followStatus.setBackgroundColor(PixApp.getContext().getResources().getColor(R.color.transparent));
		followStatus.setTypeface(null, Typeface.BOLD);
		followStatus.setPadding(0, topPadding, 0, 0);
		addView(followStatus);
		
		userName = new TextView(getContext());
		userName.setTextColor(PixApp.getContext().getResources().getColor(R.color.whitish));
		userName.setGravity(Gravity.CENTER);
		userName.setBackgroundColor(PixApp.getContext().getResources().getColor(R.color.transparent));
		// One line with an end ellipsis cuts a long first name instead of wrapping it.
		userName.setMaxLines(1);
		userName.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		userName.setEllipsize(TextUtils.TruncateAt.END);
		userName.setMaxWidth(PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.profile_follow_btn_width));
		userName.setPadding(0, nameTopPadding, 0, 0);
		addView(userName);	
	}

	public void bindUser(PixUser user) {
		mUser = user;
		// A null user keeps the previous status and look; nothing is redrawn.
		if (mUser != null) {
			mFollowStatus = mUser.getFollowStatus();
			updateImage();
		}
	}

	public void toggleState() {
		// Only 0 and 1 flip; for example 0 becomes 1 and shows "following". -1 or any other value
		// stays unchanged, but the view is still redrawn.
		switch (mFollowStatus) {
		case 0:
			mFollowStatus = 1;
			break;
		case 1:
			mFollowStatus = 0;
			break;
		}
		updateImage();
	}
	
	private void updateImage() {
		switch (mFollowStatus) {
		case -1:
			setVisibility(GONE);
			break;
		case 0:
			setVisibility(VISIBLE);
			setBackgroundResource(mFollowImgRes);
			followStatus.setText(PixApp.getContext().getResources().getString(R.string.follow));
			followStatus.setTextColor(PixApp.getContext().getResources().getColor(R.color.brown));
			break;
		case 1:
			setVisibility(VISIBLE);
			setBackgroundResource(mFollowingImgRes);
			followStatus.setText(PixApp.getContext().getResources().getString(R.string.following));
			followStatus.setTextColor(PixApp.getContext().getResources().getColor(R.color.yellow));
			break;
		}
		
		if (userName != null && mUser != null) {
			// Only the first word of the full name is shown, taken by Utils.getFirstWord.
			userName.setText(Utils.getFirstWord(mUser.getFullName()));
		}
	}
	
	@Override
	public void onClick(View v) {
		// The look flips before the delegate is called. This toggles only the local copy, not the
		// status stored on the user object.
		toggleState();
		mListDelegate.onUserFollowClick(mUser);
	}
}
