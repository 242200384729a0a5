/*
 * Shows up to three composition thumbnails in one row from a PixCompsPack. The constructor finds
 * the three frames and their images, init sizes the frames as squares and attaches click
 * listeners, and onNewData loads each slot's image or hides an empty slot. Each listener keeps its
 * slot index and reads the holder's data when tapped, so after a rebind it opens that slot's new
 * composition.
 */
package com.talvolio.android.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.globals.PixAppState;

public class PixCompsThreepackViewHolder extends PixViewHolder {
	
	private RelativeLayout[] compFrames;
	private ImageView[] compsImages;
	
	/**
	 * One frame id per slot; this order decides which pack index each frame shows.
	 */
	private int[] compsImagesIds = { R.id.comp1, R.id.comp2, R.id.comp3 };
	
	private final int compsNum = 3;
	
	public PixCompsThreepackViewHolder(View v) {
		
		compsImages = new ImageView[compsNum];
		compFrames = new RelativeLayout[compsNum];
		
		for (int i = 0; i < compsNum; i++) {
			
			compFrames[i] = (RelativeLayout) v.findViewById(compsImagesIds[i]);
			
			if (compFrames[i] != null)
				compsImages[i] = (ImageView) compFrames[i].findViewById(R.id.compPic);
		}
	}	
	
	public void init(PixBaseListAdapter.BasePixDelegate mListDelegate) {
		
		for (int i = 0; i < compsNum; i++) {
			
			if (compFrames[i] != null && compsImages[i] != null) {
				
				// Both dimensions are doubled to cover the row's margin on both sides and each
				// cell's spacing on both sides.
				int rowPadding = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.profile_split_row_horizental_margin) * 2;
				int cellMargin = 	PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_grid_spacing) * 2;
				
				// With a frame width of 1080, a 16 px row margin and 4 px spacing: rowPadding is
				// 32, cellMargin is 8, and (1080 - 32 - 24) / 3 = 341, the integer division
				// dropping the remainder.
				int imageFrameDimen    = (PixAppState.getState().getFrameWidth() - rowPadding - cellMargin * 3) / 3;
				// set the frame to a third of the row's free width				
				ViewGroup.LayoutParams params = compFrames[i].getLayoutParams();
				params.width = imageFrameDimen;
				params.height = imageFrameDimen;
				
				compFrames[i].setVisibility(View.VISIBLE);
				
				compsImages[i].setOnClickListener(new OnPixCompsThreepackClickListener(this, i, mListDelegate));
			}
		}
	}

	@Override
	protected void onNewData(Object data) {
		
		PixCompsPack compThreepack = (PixCompsPack)data;
	
		for (int i = 0; i < compsNum; i++) {
			
			if (compFrames[i] != null && compsImages[i] != null) {
				
				if (compThreepack.getComp(i) != null) {
					
					compFrames[i].setVisibility(View.VISIBLE);
					
					ImagesLoader.getInstance().loadImage(compThreepack.getComp(i).getImage(), ImagesLoader.IMG_SPLIT_THUMB, compsImages[i]);
				}
				else{
					// An empty slot is INVISIBLE rather than GONE, so it keeps its space and the
					// other thumbnails stay in their columns.
					compFrames[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onEnterRecycleBin() {
		
		// Makes every frame visible again, undoing slots that the last bind hid.
		for (int i = 0; i < compsNum; i++) {
			
			if (compFrames[i] != null)
				compFrames[i].setVisibility(View.VISIBLE);
		}
	}
	
	private static class OnPixCompsThreepackClickListener implements View.OnClickListener {
		
		private PixCompsThreepackViewHolder mViewHolder;
		private int compIndex;
		private PixBaseListAdapter.BasePixDelegate mListDelegate;
		
		public OnPixCompsThreepackClickListener(PixCompsThreepackViewHolder holder, int index, PixBaseListAdapter.BasePixDelegate listDelegate) {
			
	        this.mViewHolder = holder;
	        this.compIndex = index;
	        this.mListDelegate = listDelegate;
	    }

	    public void onClick(View v) {
	        onClick(v, mViewHolder);
	    }

	    public void onClick(View v, PixCompsThreepackViewHolder viewHolder) {
	    	
	    	// Looks up the slot in the pack the holder holds at click time.
	    	PixComposition comp = ((PixCompsPack)viewHolder.data).getComp(compIndex);
	    	
	    	mListDelegate.onCompImageClick(comp);
	    }	
	}
}
