/*
 * Gives the base adapter its holder for user rows. The base adapter inflates layoutRes for each
 * new row and rebinds recycled rows through their tag.
 */
package com.talvolio.android.adapters;

import android.content.Context;
import android.view.View;

import com.talvolio.android.data.PixUser;
import com.talvolio.android.util.viewholders.PixViewHolder;
import com.talvolio.android.util.viewholders.UserViewHolder;

/**
 * A list of users, one UserViewHolder row each.
 */
public class UsersListAdapter extends PixBaseListAdapter<PixUser> {

	public UsersListAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
		super(context, delegate, layoutRes);
	}

	@Override
	protected PixViewHolder createViewHolder(View row) {
		UserViewHolder holder = new UserViewHolder(row);
		// Runs once per inflated row, with the same delegate the base adapter uses for paging.
		holder.init(mDelegate);
		return holder;
	}
}
