/*
 * Gives the base adapter its holder for rows of three compositions. The items are PixCompsPack
 * groups, so getCount counts packs, and paging starts when the last pack row is shown.
 */
package com.talvolio.android.adapters;

import android.content.Context;
import android.view.View;

import com.talvolio.android.util.viewholders.PixCompsPack;
import com.talvolio.android.util.viewholders.PixCompsThreepackViewHolder;
import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * Compositions in rows of three, one PixCompsThreepackViewHolder row per PixCompsPack.
 */
public class CompsThreepackListAdapter extends PixBaseListAdapter<PixCompsPack> {

	public CompsThreepackListAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
		super(context, delegate, layoutRes);
	}

	@Override
	protected PixViewHolder createViewHolder(View row) {
		PixCompsThreepackViewHolder holder = new PixCompsThreepackViewHolder(row);
		// This holder receives the delegate through init, not its constructor, and init runs once
		// per inflated row.
		holder.init(mDelegate);
		return holder;
	}
}
