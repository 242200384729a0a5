/*
 * Gives the base adapter its holder for composition rows. The base adapter calls createViewHolder
 * only when it inflates a new row; recycled rows reuse the holder kept in the row's tag.
 */
package com.talvolio.android.adapters;

import android.content.Context;
import android.view.View;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.util.viewholders.PixCompositionViewHolder;
import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * A feed of compositions, one PixCompositionViewHolder row each.
 */
public class CompsListAdapter extends PixBaseListAdapter<PixComposition> {

	public CompsListAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
		super(context, delegate, layoutRes);
	}

	@Override
	protected PixViewHolder createViewHolder(View row) {
		PixCompositionViewHolder holder = new PixCompositionViewHolder(row, mDelegate);
		// Runs once per inflated row, after the delegate has been handed over in the constructor.
		holder.init();
		return holder;
	}
}
