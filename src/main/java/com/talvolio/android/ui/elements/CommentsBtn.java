/*
 * Comment-count button on a composition row. The adapter calls init once with its delegate, then
 * bindComposition for each row. A click passes the bound composition to the delegate's
 * onCompCommentClick. As a CommentsUpdateDelegate it also receives new totals and redraws its
 * label from them.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.CommentsFragment;

public class CommentsBtn extends TextView implements  View.OnClickListener, CommentsFragment.CommentsUpdateDelegate {
	
	PixComposition mComp;
	PixBaseListAdapter.BasePixDelegate mListDelegate;

	public CommentsBtn(Context context) {
		super(context);
	}
	
	public CommentsBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(PixBaseListAdapter.BasePixDelegate listDelegatem) {		
		mListDelegate = listDelegatem;
		setOnClickListener(this);
	}
	
	/**
	 * Enabled is reset first because list rows reuse the view. Only compositions with
	 * getIsCompleted() equal to COMP_IS_COMPLETED stay enabled. A null composition leaves the old text.
	 */
	public void bindComposition(PixComposition comp) {
		mComp = comp;
		setEnabled(true);
		
		if (mComp != null) {
			if (mComp.getIsCompleted() != PixComposition.COMP_IS_COMPLETED) {
				setEnabled(false);
				setTextColor(getContext().getResources().getColor(R.color.grey_medium));
			}
			else {
				setTextColor(getContext().getResources().getColor(R.color.brown));
			}
			updateCommentsText(mComp.getTotalComments());
		}
	}
	
	/**
	 * Only drops the composition so later clicks are ignored; text, colour and enabled state stay
	 * until the next bind.
	 */
	public void clearView() {
		mComp = null;
	}

	/**
	 * Clicks after clearView do nothing; init must have set mListDelegate before a bound click
	 * arrives.
	 */
	public void onClick(View v) {
		if (mComp != null) {
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_COMMENTS_PRESSED, null);
			mListDelegate.onCompCommentClick(mComp, this);
		}
	}

	public void onTotalCommentsUpdate(int totlaComments) {
		updateCommentsText(totlaComments);
	}
	
	/**
	 * A positive total shows the number, so 7 gives "7"; zero or a negative total shows the plain
	 * comment label.
	 */
	private void updateCommentsText(int totlaComments) {
		if (totlaComments > 0)
			setText(String.format("%s", totlaComments));
		else
			setText(R.string.comment);
	}

}
