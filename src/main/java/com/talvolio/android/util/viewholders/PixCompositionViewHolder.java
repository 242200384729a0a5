/*
 * Binds one composition to a feed row. The constructor looks up the row's views and gives several
 * bars the split width. init wires the click, double-tap and button handlers, and onNewData fills
 * the image, title, contributors, tags, likes and overlay from a PixComposition. User actions go
 * to the list delegate passed to the constructor, while the holder itself only changes views. init
 * must run before onNewData or onEnterRecycleBin, because the overlay those two use is created
 * only at the end of init.
 */
package com.talvolio.android.util.viewholders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.RelatedFragment;
import com.talvolio.android.ui.elements.CommentsBtn;
import com.talvolio.android.ui.elements.CompActionsBtn;
import com.talvolio.android.ui.elements.CompOverlay;
import com.talvolio.android.ui.elements.DoubleTapImageView;
import com.talvolio.android.ui.elements.FlowLayout;
import com.talvolio.android.ui.elements.LikeBtn;
import com.talvolio.android.ui.elements.LikesBar;
import com.talvolio.android.ui.elements.TagsContainer;
import com.talvolio.android.util.Utils;

import java.util.Random;

public class PixCompositionViewHolder extends PixViewHolder{
	
	/**
	 * Receives image clicks and related clicks, and is handed to the buttons, bars and overlay;
	 * when it is a RelatedFragment, init hides the related button.
	 */
	private PixBaseListAdapter.BasePixDelegate mListDelegate;
	
	private TextView compTitle;
	private DoubleTapImageView compImage;
	private ProgressBar compImageProgressBar;	
	private RelativeLayout compActionsBar;
	
	private LikeBtn likeBtn;
	private CommentsBtn commentsBtn;
	private TextView relatedBtn;
	private CompActionsBtn actionsBtn;
	
	private LikesBar likesBar;
	private TagsContainer tagsContainer;
	/**
	 * Built at the end of init over the image frame; the participants bar toggles it, onNewData
	 * binds it and onEnterRecycleBin removes it.
	 */
	private CompOverlay overlay;
	
	// hearts animations overlay
	private RelativeLayout compImageFrame;
	
	// participants bar UI
	private LinearLayout compParticipantsBar;	
	/**
	 * Shows the last entry of the participant list; participant1 to participant3 show the earlier
	 * entries.
	 */
	private ImageView lastContributer;
	private ImageView participant1;
	private ImageView participant2;
	private ImageView participant3;
	private TextView lastContributerName;
	private TextView lastContribeTime;
	private TextView footer;
	
	public PixCompositionViewHolder(View v, PixBaseListAdapter.BasePixDelegate listDelegate) {
		super();
		
		// Split width from the shared app state; the title, top border, participants bar and
		// actions bar each get this width and are centered.
		int width = PixAppState.getState().getSplitWidth();
		int verticalMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
		mListDelegate = listDelegate;
		
		compTitle = (TextView) v.findViewById(R.id.comp_title);
		// LinearLayout.LayoutParams with gravity only fit a LinearLayout parent, so for any other
		// parent the resize is skipped; the title gets only a top margin.
		if (compTitle != null && compTitle.getParent() instanceof LinearLayout) {
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixAppState.getState().getSplitWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			verticalMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
			params.setMargins(0, verticalMargin, 0, 0);
			compTitle.setLayoutParams(params);
		}
		
		ImageView compTopBorder = (ImageView) v.findViewById(R.id.compTopBorder);
		if (compTopBorder != null && compTopBorder.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixAppState.getState().getSplitWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			compTopBorder.setLayoutParams(params);
		}		
		
		compImage = (DoubleTapImageView) v.findViewById(R.id.comp_img);
		compImageProgressBar = (ProgressBar) v.findViewById(R.id.comp_img_loading_progress);
		
		compActionsBar = (RelativeLayout) v.findViewById(R.id.compActionsBar);
		if (compActionsBar != null) {
			
			likeBtn = (LikeBtn) compActionsBar.findViewById(R.id.comp_liked);
			 
			commentsBtn = (CommentsBtn) compActionsBar.findViewById(R.id.comp_comments);
			
			relatedBtn = (TextView) compActionsBar.findViewById(R.id.comp_related);
			
			actionsBtn = (CompActionsBtn) compActionsBar.findViewById(R.id.comp_actions);
		}
		
		// Helpers wrapping FlowLayouts of the row; onNewData fills them and onEnterRecycleBin
		// clears them.
		likesBar = new LikesBar((FlowLayout) v.findViewById(R.id.likes_bar), listDelegate);
		tagsContainer = new TagsContainer((FlowLayout) v.findViewById(R.id.comp_tags_placeholder), listDelegate);
		
		// hearts animations overlay
		compImageFrame = (RelativeLayout) v.findViewById(R.id.compFrame);
		
		// participants bar
		compParticipantsBar = (LinearLayout) v.findViewById(R.id.compParticipantsBar);
		if (compParticipantsBar != null) {
			
			if (compParticipantsBar.getParent() instanceof LinearLayout) {
				
				// The participants bar gets a margin both above and below, unlike the title.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width , LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				verticalMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
				params.setMargins(0, verticalMargin, 0, verticalMargin);
				compParticipantsBar.setLayoutParams(params);
			}
			
			// Each avatar sits in its own FrameLayout with a profilePic child; onNewData shows or
			// hides that FrameLayout, not the image itself.
			FrameLayout profileFrame = (FrameLayout) compParticipantsBar.findViewById(R.id.lastContributer);
			if (profileFrame != null)
				lastContributer = (ImageView) profileFrame.findViewById(R.id.profilePic);
			
			profileFrame = (FrameLayout) compParticipantsBar.findViewById(R.id.participant1);
			if (profileFrame != null)
				participant1 = (ImageView) profileFrame.findViewById(R.id.profilePic);
			
			profileFrame = (FrameLayout) compParticipantsBar.findViewById(R.id.participant2);
			if (profileFrame != null)
				participant2 = (ImageView) profileFrame.findViewById(R.id.profilePic);
			
			profileFrame = (FrameLayout) compParticipantsBar.findViewById(R.id.participant3);
			if (profileFrame != null)
				participant3 = (ImageView) profileFrame.findViewById(R.id.profilePic);
			
			lastContributerName = (TextView) compParticipantsBar.findViewById(R.id.lastContributerName);
			lastContribeTime = (TextView) compParticipantsBar.findViewById(R.id.lastContributeTime);
			
		}
		if (compActionsBar != null && compActionsBar.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width , LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			verticalMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
			params.setMargins(0, verticalMargin, 0, verticalMargin);
			compActionsBar.setLayoutParams(params);
		}
		// The actions button gets its delegate here in the constructor, while the like and
		// comments buttons get theirs in init.
		if (actionsBtn != null)
			actionsBtn.init(mListDelegate);
		
		footer = (TextView) v.findViewById(R.id.comp_footer);
	}
	
	public void init() {
		
		// comp double tap listener
		if (compImage != null) {
			// A double tap likes the composition; a single tap reads the holder's data at tap time
			// and passes that composition to the delegate, so a recycled row opens its current
			// composition.
			compImage.setOnDoubleTapListener(new DoubleTapImageView.DoubleTapImageViewListener(this) {
				
				@Override
				public void onDoubleTap(PixViewHolder viewHolder) {
					
					onCompImageDoubleTap();
				}
				
				@Override
				public void onClick(PixViewHolder viewHolder) {
					
					PixCompositionViewHolder mvh = (PixCompositionViewHolder)viewHolder;
					PixComposition comp = (PixComposition)mvh.data;
					
					mListDelegate.onCompImageClick(comp);
				}
			});
		}
		
		// participants bar click
		if (compParticipantsBar != null) {
			
			// Logs the avatar event, then shows or hides the overlay; overlay is assigned further
			// down in init, but it is read only when the tap happens.
			compParticipantsBar.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
				
				@Override
				public void onClick(View v, PixViewHolder viewHolder) {
					
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_PARTICIPANT_AVATAR_PRESSED, null);
					
					overlay.toggleOverlay();
				}
			});
		}
		
		// init like button
		if (likeBtn != null)
			likeBtn.init(mListDelegate);
		
		// init comments button
		if (commentsBtn != null)
			commentsBtn.init(mListDelegate);
			
		// related button click
		if (relatedBtn != null) {
			
			// if we are within the related context don't show the button
			if (mListDelegate instanceof RelatedFragment) {
				
				relatedBtn.setVisibility(View.GONE);
			}
			else {
				
				relatedBtn.setTextColor(PixApp.getContext().getResources().getColor(R.color.brown));
				
				// Logs the related event before passing the currently bound composition to the
				// delegate.
				relatedBtn.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
					
					@Override
					public void onClick(View v, PixViewHolder viewHolder) {
						
						PixCompositionViewHolder mvh = (PixCompositionViewHolder)viewHolder;
						PixComposition comp = (PixComposition)mvh.data;
						
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_RELATED_PRESSED, null);	
						
						mListDelegate.onCompRelatedClick(comp);
					}
				});
			}
		}	
		
		// init the comp overlay - used for the split participants click action
		overlay = new CompOverlay(compImageFrame, mListDelegate);
	}

	@Override
	public void onNewData(Object data) {
		
		PixComposition comp = (PixComposition)data;
		
		// ImagesLoader loads the picture into compImage with the IMG_SPLIT size type.
		ImagesLoader.getInstance().loadImage(comp.getImage(), ImagesLoader.IMG_SPLIT, compImage);
		
		if (Utils.isValidString(comp.getTitle())) {
			compTitle.setVisibility(View.VISIBLE);
			compTitle.setText(comp.getTitle());
		}
		else {
			compTitle.setVisibility(View.GONE);
		}
		
		// Forced visible on each bind; getFooter hands out this same view.
		if (footer != null) {
			if(footer.getVisibility() != View.VISIBLE){
				footer.setVisibility(View.VISIBLE);				
			}
		}
		
		if (comp.getParticipants() != null) {
			
			int participantsNum = comp.getParticipants().size();
			
			if (participantsNum > 0) {
				
				// The list's last entry counts as the latest contributor and fills the avatar,
				// name and date; an empty or invalid date becomes "".
				final PixParticipant lastUserContributer = comp.getParticipants().get(participantsNum - 1);
				
				if (lastUserContributer != null) {
					
					ImagesLoader.getInstance().loadImage(lastUserContributer.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, lastContributer);
					
					lastContributerName.setText(lastUserContributer.getFullName());
					
					lastContribeTime.setText(Utils.isValidString(lastUserContributer.getFormatedDate())
							? lastUserContributer.getFormatedDate() : "");
				}
			}
			
			// Entries 0 to 2 show only while that entry is not the last one, so the latest
			// contributor never appears twice. With 3 participants, entry 2 is the latest
			// contributor, participant1 and participant2 show entries 0 and 1, and participant3 is
			// hidden because 3 > 3 fails.
			if (participantsNum > 1 && comp.getParticipants().get(0) != null) {
				
				((View)participant1.getParent()).setVisibility(View.VISIBLE);
				
				ImagesLoader.getInstance().loadImage(comp.getParticipants().get(0).getPicture(), ImagesLoader.IMG_PROFILE_THUMB, participant1);
			}
			else {
				
				((View)participant1.getParent()).setVisibility(View.GONE);
			}
			
			if (participantsNum > 2 && comp.getParticipants().get(1) != null) {
				
				((View)participant2.getParent()).setVisibility(View.VISIBLE);
				
				ImagesLoader.getInstance().loadImage(comp.getParticipants().get(1).getPicture(), ImagesLoader.IMG_PROFILE_THUMB, participant2);
			}
			else{
				
				((View)participant2.getParent()).setVisibility(View.GONE);
			}
			
			if (participantsNum > 3 && comp.getParticipants().get(2) != null) {
				
				((View)participant3.getParent()).setVisibility(View.VISIBLE);
				
				ImagesLoader.getInstance().loadImage(comp.getParticipants().get(2).getPicture(), ImagesLoader.IMG_PROFILE_THUMB, participant3);
			}
			else{
				
				((View)participant3.getParent()).setVisibility(View.GONE);
			}
		}
		else {
			// No participant list: nothing of the previous composition's participants stays.
			lastContributer.setImageDrawable(null);
			lastContributerName.setText("");
			lastContribeTime.setText("");
			((View)participant1.getParent()).setVisibility(View.GONE);
			((View)participant2.getParent()).setVisibility(View.GONE);
			((View)participant3.getParent()).setVisibility(View.GONE);
		}
		
		// bind the like button
		if (likeBtn != null)
			likeBtn.bindData(this);
		
		// bind the comments button
		if (commentsBtn != null)
			commentsBtn.bindComposition(comp);
		
		// bind the actions button data
		if (actionsBtn != null)
			actionsBtn.bindComposition(this);
		
		tagsContainer.setTags(comp.getTags());
		
		likesBar.setLikers(comp);
		
		overlay.bindComposition(comp);
	}
	
	/**
	 * Runs when the row leaves use: hides the progress bar and empties the overlay, likes, tags,
	 * comments and actions, so a reused row shows nothing of its old composition.
	 */
	@Override
	public void onEnterRecycleBin() {
		
		if (compImageProgressBar != null)
			compImageProgressBar.setVisibility(View.INVISIBLE);
		
		overlay.removeOverlay();
		
		likesBar.clearLikers();
		
		tagsContainer.clearTags();
		
		if (commentsBtn != null)
			commentsBtn.clearView();
		
		if (actionsBtn != null)
			actionsBtn.clearComposition();
	}
	
	/**
	 * Rebuilds the likes bar from whatever composition the holder currently holds.
	 */
	public void resetLikers() {
		
		if (likesBar != null)
			likesBar.resetLikers((PixComposition)data);
	}
	
	// double tap on image event
	private void onCompImageDoubleTap() {
		
		// Acts only while the like button exists and is enabled; it sets the like, and if the
		// frame exists it also shows a heart.
		if (likeBtn != null && likeBtn.isEnabled()) {
			
			likeBtn.setLike(true);
			
			if (compImageFrame != null) {
				// add like animation
				
				final ImageView likeOverlay = new ImageView(compImageFrame.getContext());
				
				// pick a random heart image
				Random rand = new Random();
				// With min 0 and max length - 1 the call reduces to nextInt(length); with 4
				// hearts, nextInt(4) yields an index from 0 to 3.
				int min = 0, max = PixDefs.likeHeartsRes.length - 1;
				int randomNum = rand.nextInt((max - min) + 1) + min;
				likeOverlay.setBackgroundResource(PixDefs.likeHeartsRes[randomNum]);
				
				if (compImageFrame instanceof RelativeLayout) {
					
					// The heart keeps its own image size and is centered over the composition
					// image.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);						
					
					Animation popInAnimation = AnimationUtils.loadAnimation(PixApp.getContext(), R.anim.expand_in);
					final Animation popOutAnimation = AnimationUtils.loadAnimation(PixApp.getContext(), R.anim.fade_out);
					
					if (popInAnimation != null)
						likeOverlay.setAnimation(popInAnimation);
					
					compImageFrame.addView(likeOverlay, params);
					
					// hide the hearts animations overlay after a short delay
					
					Handler handler = new Handler();
					Runnable r = new Runnable() {
					    public void run() {
					        
					    	if (likeOverlay != null) {
					    		
					    		likeOverlay.setAnimation(popOutAnimation);
								likeOverlay.setVisibility(View.GONE);
					    	}
					    }
					};

					// After 150 ms the heart is given the fade-out animation and set GONE.
					handler.postDelayed(r, 150);
				}
			}
		}
	}
	
	/**
	 * Draws the image view's current drawable into a new ARGB_8888 bitmap at the drawable's
	 * intrinsic size; returns null when there is no image view or no drawable yet.
	 */
	public Bitmap getCompImage() {
		
		if (compImage != null) {
			
			Drawable drawable = compImage.getDrawable();
			
			if (drawable != null) {
				
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap); 
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				
				return bitmap;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the name text last set in the participants bar, which onNewData fills with the
	 * latest contributor's full name, or "" when that view or its text is missing.
	 */
	public String getCompCreator() {
		
		String compCreator = "";
		
		if (lastContributerName != null && lastContributerName.getText() != null)
			compCreator = lastContributerName.getText().toString();
		
		return compCreator;
	}
	
	@Override
	public View getFooter() {
		
		return footer;
	}
}
