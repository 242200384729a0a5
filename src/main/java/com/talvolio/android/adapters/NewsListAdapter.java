/*
 * Binds news rows with two delegates: the shared BasePixDelegate, used for paging and the row
 * clicks of every list adapter, and a NewsProviderDelegate that only news rows receive.
 */
package com.talvolio.android.adapters;

import android.content.Context;
import android.view.View;

import com.talvolio.android.data.PixNotification;
import com.talvolio.android.util.viewholders.NewsItemViewHolder;
import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * One row per news record, bound by NewsItemViewHolder.
 */
public class NewsListAdapter extends PixBaseListAdapter<PixNotification> {

	/**
	 * Set once in the constructor and handed to each new holder; there is no setter, so it stays
	 * the same for the adapter's life.
	 */
	private NewsItemViewHolder.NewsProviderDelegate mNewsDelegate;

	public NewsListAdapter(Context context, BasePixDelegate delegate, int layoutRes,
			NewsItemViewHolder.NewsProviderDelegate newsDelegate) {
		super(context, delegate, layoutRes);
		mNewsDelegate = newsDelegate;
	}

	@Override
	protected PixViewHolder createViewHolder(View row) {
		NewsItemViewHolder holder = new NewsItemViewHolder(row);
		holder.init(mDelegate, mNewsDelegate);
		return holder;
	}
}
