package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixUser;

/**
 * The follow / following button of a user row. It shows the bound user's follow status: 1
 * following, 0 follow, -1 (the user cannot be followed, e.g. oneself) hidden.
 */
public class UserFollowBtn extends ImageView implements View.OnClickListener {

	PixBaseListAdapter.BasePixDelegate mListDelegate;
	PixUser mUser;
	int mFollowingImgRes, mFollowImgRes;

	public UserFollowBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(PixBaseListAdapter.BasePixDelegate listDelegate, int followingImgRes, int followImgRes) {
		mListDelegate = listDelegate;
		mFollowingImgRes = followingImgRes;
		mFollowImgRes = followImgRes;
		setOnClickListener(this);
	}

	/**
	 * readOnly shows the status without taking taps.
	 */
	public void bindUser(PixUser user, boolean readOnly) {
		mUser = user;
		setEnabled(!readOnly);
		updateImage();
	}

	private void updateImage() {
		if (mUser == null) {
			return;
		}
		switch (mUser.getFollowStatus()) {
		case 0:
			setVisibility(VISIBLE);
			setImageResource(mFollowImgRes);
			break;
		case 1:
			setVisibility(VISIBLE);
			setImageResource(mFollowingImgRes);
			break;
		default:
			setVisibility(GONE);
			break;
		}
	}

	/**
	 * The delegate sends the request and flips the user's status; the button then shows the new
	 * status.
	 */
	@Override
	public void onClick(View v) {
		if (mUser != null && mListDelegate != null) {
			mListDelegate.onUserFollowClick(mUser);
			updateImage();
		}
	}
}
