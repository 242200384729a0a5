/*
 * Binds a PixUser to a list row with a picture, a name and a follow button. init makes the picture
 * and the name open the user's profile by username through the delegate. onNewData loads the
 * picture, sets the name and binds the follow button. The listeners find the user through the
 * holder's data at tap time, so a recycled row opens its current user.
 */
package com.talvolio.android.util.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.ui.elements.UserFollowBtn;
import com.talvolio.android.util.Utils;

public class UserViewHolder extends PixViewHolder {
	
	public ImageView userPic;
	public TextView userName;		
	public UserFollowBtn userFollowStatus;
	
	public UserViewHolder(View v) {
		
		userPic = (ImageView) v.findViewById(R.id.userPic);
		userName = (TextView) v.findViewById(R.id.userName);
		userFollowStatus = (UserFollowBtn) v.findViewById(R.id.followStatus);
	}
	
	public void init(final PixBaseListAdapter.BasePixDelegate mListDelegate) {
		
		if (userPic != null) {
			
			// The picture and the name lead to the same profile action.
			userPic.setOnClickListener(new UserOnClickListener(this) {
				
				@Override
				public void onClick(PixUser user, UserViewHolder viewHolder) {

					mListDelegate.onProfileClick(user.getUsername());
				}
			});
		}
		
		if (userName != null) {
			
			userName.setOnClickListener(new UserOnClickListener(this) {
				
				@Override
				public void onClick(PixUser user, UserViewHolder viewHolder) {
					
					mListDelegate.onProfileClick(user.getUsername());
				}
			});
		}
		
		if (userFollowStatus != null)
			userFollowStatus.init(mListDelegate, R.drawable.following_btn, R.drawable.follow_btn);
	}

	@Override
	protected void onNewData(Object data) {
		
		PixUser pixUser = (PixUser)data;
		
		ImagesLoader.getInstance().loadImage(pixUser.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, userPic);
		
		// A user without a full name gets an empty name, not the one a recycled row showed.
		if (userName != null)
			userName.setText(Utils.isValidString(pixUser.getFullName()) ? pixUser.getFullName() : "");
		
		if (userFollowStatus != null)
			userFollowStatus.bindUser(pixUser, false);
	}
	
	/**
	 * Turns the generic holder callback into one that receives the holder's current PixUser, so
	 * each subclass only supplies onClick(user, holder).
	 */
	private static abstract class UserOnClickListener extends PixBaseListAdapter.OnClickListener {
		
	    public UserOnClickListener(UserViewHolder holder) {

	        super(holder);
	    }

		@Override
		public void onClick(View v, PixViewHolder viewHolder) {

			UserViewHolder mvh = (UserViewHolder)viewHolder;
			PixUser user = (PixUser)mvh.data;
			
			this.onClick(user, mvh);
		}
		
	    public abstract void onClick(PixUser user, UserViewHolder viewHolder);
	}
}
