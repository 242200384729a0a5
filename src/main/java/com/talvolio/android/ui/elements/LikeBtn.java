/*
 * An image button that shows the current user's like on a composition and toggles it. init stores
 * the list delegate and registers the click listener. bindData then reads the view holder's data
 * as the composition and picks the background and enabled state. A click flips the liked flag
 * through setLike, which updates the composition's flag and like count, redraws, rebuilds the
 * holder's likers and reports to the delegate. Clicks change nothing before init and bindData have
 * both run, or after clearData.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.util.viewholders.PixCompositionViewHolder;

public class LikeBtn extends ImageView implements View.OnClickListener {
	
	/**
	 * setLike only acts while this delegate, the bound view holder and its composition are all
	 * non-null.
	 */
	PixBaseListAdapter.BasePixDelegate mListDelegate;
	PixCompositionViewHolder mCompViewHolder;
	PixComposition mComp;
	
	public LikeBtn(Context context) {
		super(context);
	}

	public LikeBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(PixBaseListAdapter.BasePixDelegate listDelegate) {
		mListDelegate = listDelegate;
		
		setOnClickListener(this);
	}
	
	public void bindData(PixCompositionViewHolder compViewHolder) {
		mCompViewHolder = compViewHolder;
		// The cast expects the holder's data to be a PixComposition or null; any other type throws
		// ClassCastException.
		mComp = (PixComposition) mCompViewHolder.data;
		
		// set the btn to disabled until the user has completed the split.
		setEnabled(true);

		if (mComp != null) {
			// Any completion value other than completed disables the button and shows the unselected icon.
			if (mComp.getIsCompleted() != PixComposition.COMP_IS_COMPLETED) {
				setEnabled(false);
				setBackgroundResource(R.drawable.like_btn_selector);
			} else {
				// The liked flag is an int where 1 means liked; any other value shows the
				// unselected icon.
				if (mComp.getLiked() == 1) {
					setBackgroundResource(R.drawable.like_btn_selected);
				} else {
					setBackgroundResource(R.drawable.like_btn_selector);
				}
			}
		}
			
	}
	
	public void clearData() {
		mCompViewHolder = null;
		mComp = null;
	}
	
	@Override
	public void onClick(View v) {
		if (mComp != null && mCompViewHolder != null && mListDelegate != null) {
			// Example: liked 1 gives true, which is negated to false, so setLike(false) removes
			// the like.
			boolean newLikeStatus = (mComp.getLiked() == 1);
			newLikeStatus = !newLikeStatus; // like status should be toggled.
			setLike(newLikeStatus);
		}
	}
	
	public void setLike(boolean like) {
		
		if (mComp != null && mCompViewHolder != null && mListDelegate != null) {
			
			int currentStatus = mComp.getLiked();
			int newStatus = like ? 1 : 0;
			if (currentStatus == newStatus) {
				// already in wanted state
				return;
			}
			
			// The early return above means a repeated call never counts twice. Example: count 5
			// and not liked, so setLike(true) stores liked 1 and count 6.
			int likesCount = mComp.getLikesCount();
			
			if (like) {
				mComp.setLiked(1);
				mComp.setLikesCount(likesCount+1);
				setBackgroundResource(R.drawable.like_btn_selected);
				
			} else {
				mComp.setLiked(0);
				mComp.setLikesCount(likesCount-1);
				setBackgroundResource(R.drawable.like_btn_selector);
			}
			
			// update this change.
			mCompViewHolder.resetLikers();
			
			// update list delegate
			mListDelegate.onCompLikeClick(mComp, like);
		}
	}
}
