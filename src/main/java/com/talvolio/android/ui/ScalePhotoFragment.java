/*
 * Lets the user turn and mirror the photo chosen for one slot of a split before the split is
 * processed. onCreate reads the composition metadata and type from the fragment arguments and
 * takes the new component image as activePartBitmap. onCreateView puts a CreateSplitPreviewFrame
 * sized to the app's split dimensions at the center of the layout and wires the buttons. Each
 * rotate or flip replaces activePartBitmap and pushes it into the preview frame. On approve, the
 * frame's bitmap is written back into the metadata and both objects are passed on to
 * gotoProcessNewSplit.
 */
package com.talvolio.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.capture.CreateSplitPreviewFrame;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionComponent;
import com.talvolio.android.globals.PixCompositionType;
import com.talvolio.android.util.Utils;

/**
 * A fragment that lets the user rotate, flip and adjust an imported photo inside its slot of the split preview frame.
 */
public class  ScalePhotoFragment extends PixBaseFragment {
	
	PixCompositionMetadata compMetadata;
	private PixCompositionType compType;
	/**
	 * The working copy of the photo. Each edit replaces it, so edits build on one another: two
	 * right turns give a half turn of the original.
	 */
	Bitmap activePartBitmap;
	CreateSplitPreviewFrame previewFrame;
					
	/**
	 * A null bundle gives a fragment with no arguments. onCreate then leaves compMetadata null, so
	 * no preview frame is built and approving does nothing.
	 */
	static ScalePhotoFragment newInstance(Bundle b) {
		ScalePhotoFragment f = new ScalePhotoFragment();		
        
		if (b!=null){
	        b.putBoolean(FRAG_ARG_SECURED, true);
	        
	        f.setArguments(b);
    	}
        
        return f;
    }
	
    /**
     * Fragment lifecycle - on create.
     * Reads the composition metadata and type from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFragmentType(EFragmentType.SCALE_IMPORTED_PHOTO_IN_SPLIT);        

        Bundle args = getArguments();
        
        if (args!=null){
        	// Both values are read back from the same bundle that newInstance passed on.
        	compMetadata = PixCompositionMetadata.deserialize(args);
        	compType = PixCompositionType.deserialize(args);
        	
        	if (compMetadata!=null){
                activePartBitmap = compMetadata.getNewComponentImage();
        	}
        }
        
    }
    
    /**
     * When the view is created, the preview frame is added to the view!
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.scale_photo_layout, container, false);
        if (mFragmentView!=null){
        	
        	if (compMetadata != null){

        		int splitWidth = PixAppState.getState().getSplitWidth();
                int splitHeight = PixAppState.getState().getSplitHeight();
        		
        		// Built only when metadata exists. The composition type may be null here, in which
        		// case no photo is placed in a slot.
        		previewFrame = new CreateSplitPreviewFrame(mFragmentView.getContext(), splitWidth, splitHeight, compType, compMetadata.hasBorder());
        		
        		if (compType != null){
        			
        			PixCompositionComponent activeComponent = compType.getComponentWithIndex(compMetadata.getNewComponentIndex());
        			if (activeComponent!=null){
                		// The photo goes into the new component's slot only if no participant
                		// already fills that component.
                		if (activeComponent.getParticipant() == null){

                			previewFrame.setPartBitmap(compMetadata.getNewComponentIndex(), activePartBitmap, true);
                		}
        			}
        			
        		}
        		
        		// The frame gets the split's exact pixel size, centered by a RelativeLayout rule;
        		// the cast below requires a ViewGroup as the layout root.
        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(splitWidth, splitHeight);
        		params.addRule(RelativeLayout.CENTER_IN_PARENT);

        		((ViewGroup) mFragmentView).addView(previewFrame, params);


        	}
        	
        	
        	ImageView approveSplit = (ImageView)mFragmentView.findViewById(R.id.approveSplit);
        	if (approveSplit!=null){
        		approveSplit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onPhotoScalingApproved();						
					}
				});
        	}
        	
        	ImageView cancelSplit = (ImageView)mFragmentView.findViewById(R.id.cancelImport);
        	if (cancelSplit!=null){
        		cancelSplit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mController!=null){
							mController.finishFragment(true);
						}
					}
				});
        	}
        	
        	ImageView rotateLeftBtn = (ImageView)mFragmentView.findViewById(R.id.rotateLeftBtn);
        	if (rotateLeftBtn!=null){
        		rotateLeftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rotateImage(true);  					
					}
				});
        	}
        	
        	ImageView rotateRightBtn = (ImageView)mFragmentView.findViewById(R.id.rotateRightBtn);
        	if (rotateRightBtn!=null){
        		rotateRightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rotateImage(false);  					
					}
				});
        	}        	 
        	
        	ImageView mirrorVerticalBtn = (ImageView)mFragmentView.findViewById(R.id.flipVerticalBtn);
        	if (mirrorVerticalBtn!=null){
        		mirrorVerticalBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipImage(false);  					
					}
				});
        	} 
        	
        	ImageView mirrorBtn = (ImageView)mFragmentView.findViewById(R.id.flipBtn);
        	if (mirrorBtn!=null){
        		mirrorBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipImage(true);  					
					}
				});
        	}
        	        	
        }
        
        return mFragmentView;
    }
    
    /**
     * A left turn passes 270 degrees and a right turn passes 90. If Utils.rotateBitmap returns
     * null, the bitmap and the preview stay as they were.
     */
    public void rotateImage(boolean anticlockwise){
		if (activePartBitmap!=null){
			
			int rotation = 90;			
			
			if (anticlockwise){
				rotation = 270;
			}
			
			Bitmap rotatedBitmap = Utils.rotateBitmap(activePartBitmap, rotation);
			if (rotatedBitmap!=null){
				activePartBitmap = rotatedBitmap;
				
				if (previewFrame!=null && compMetadata!=null){
					previewFrame.setPartBitmap(compMetadata.getNewComponentIndex(), activePartBitmap, true);
				}				
			}			
		}		
    }
    
    /**
     * The flipBtn button passes true for horizontal and flipVerticalBtn passes false; a null
     * result from Utils.flipBitmap leaves everything unchanged.
     */
    public void flipImage(boolean horizontal){
		if (activePartBitmap!=null){
			
			Bitmap flipedBitmap = Utils.flipBitmap(activePartBitmap, horizontal);
						
			if (flipedBitmap!=null){
				activePartBitmap = flipedBitmap;
				
				if (previewFrame!=null && compMetadata!=null){
					previewFrame.setPartBitmap(compMetadata.getNewComponentIndex(), activePartBitmap, true);
				}				
			}			
		}		
    }
    
    /**
     * This function is called when the user pressed the approve button
     */
    public void onPhotoScalingApproved(){
    	
    	// Reads the bitmap back from the preview frame rather than using activePartBitmap, so the
    	// result reflects what the frame holds.
    	Bitmap updatedActivePartBitmap = previewFrame != null ? previewFrame.getActivePartBitmap() : null;
    	
    	
    	//we push to the args the composition type and the composition metadata
    	//the composition metadata gets the adjusted bitmap as its new component image
    	if (updatedActivePartBitmap!=null && compMetadata!=null){
    		
    		// A new bundle is filled with only the type and the updated metadata for the next
    		// screen.
    		Bundle args = new Bundle();
    		
    		if (compType!=null){
    			compType.serialize(args);
    		}
    		
    		if (compMetadata!=null){
    			compMetadata.setNewComponentImage(updatedActivePartBitmap);
        		compMetadata.serialize(args);
    		}
    		
    	    if (mController!=null){
    	    	// Nothing is passed on when there is no controller, and the fragment is not
    	    	// finished here.
    	    	mController.gotoProcessNewSplit(args);
    	    }
    	}
    }
}
