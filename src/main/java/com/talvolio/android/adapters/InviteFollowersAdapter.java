package com.talvolio.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talvolio.android.R;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.util.viewholders.PixViewHolder;
import com.talvolio.android.util.viewholders.UserViewHolder;

/**
 * One row per follower, with the follower's picture, name and a check mark. A tap on the row
 * picks or unpicks the follower (PixUser.isSelected).
 */
public class InviteFollowersAdapter extends PixBaseListAdapter<PixUser> {

	public InviteFollowersAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
		super(context, delegate, layoutRes);
	}

	@Override
	protected PixViewHolder createViewHolder(View row) {
		InviteeViewHolder holder = new InviteeViewHolder(row);
		holder.init(row);
		return holder;
	}

	/**
	 * A user row whose taps pick the user instead of opening the profile, so the user's own
	 * init (profile clicks) is not called.
	 */
	private static class InviteeViewHolder extends UserViewHolder {

		private ImageView mCheck;

		public InviteeViewHolder(View row) {
			super(row);
			mCheck = (ImageView) row.findViewById(R.id.inviteCheck);
		}

		public void init(View row) {
			row.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
				@Override
				public void onClick(View v, PixViewHolder viewHolder) {
					InviteeViewHolder holder = (InviteeViewHolder) viewHolder;
					PixUser user = (PixUser) holder.data;
					if (user != null) {
						user.setSelected(!user.isSelected());
						holder.updateCheck(user);
					}
				}
			});
		}

		@Override
		protected void onNewData(Object data) {
			super.onNewData(data);
			updateCheck((PixUser) data);
		}

		private void updateCheck(PixUser user) {
			if (mCheck != null) {
				mCheck.setImageResource(user.isSelected() ? R.drawable.check_on : R.drawable.check_off);
			}
		}
	}
}
