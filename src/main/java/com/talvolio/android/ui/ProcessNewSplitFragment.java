/*
 * Shows a preview of a new split part, with approve, cancel and border controls, and hands the
 * result to the publish screen. onCreate restores the composition metadata and composition type
 * from saved state, or else from the arguments. onCreateView builds a preview frame sized to the
 * app's split dimensions and places the new part's image when its slot has no participant. The
 * border button toggles a flag stored in compMetadata, which both onSaveInstanceState and the
 * approval step serialize. On approval the type and the metadata, carrying the processed image, go
 * into a new bundle for the publish screen.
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
import com.talvolio.android.globals.PixDefs;

public class ProcessNewSplitFragment extends PixBaseFragment {
    Bitmap activePartOriginalBitmap;
    /**
     * Starts as the same bitmap as the original; on approval this one is written back into the
     * metadata.
     */
    Bitmap activePartProcessedBitmap;
    PixCompositionMetadata compMetadata;
	private PixCompositionType compType;
	CreateSplitPreviewFrame previewFrame;
	
	public ProcessNewSplitFragment()
    {
		
    }
    
    static ProcessNewSplitFragment newInstance(Bundle args)
    {
        ProcessNewSplitFragment f = new ProcessNewSplitFragment();
        
        if(args != null)
        {
        	// The flag is written into the caller's own bundle. With null args the fragment gets
        	// no arguments and shows no preview.
        	args.putBoolean(FRAG_ARG_SECURED, true);
        	f.setArguments(args);
        }
        
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setFragmentType(EFragmentType.PROCESS_SPLIT);
        
        Bundle initBundle;
        // Saved state takes priority over the arguments, so a border toggle made before the
        // fragment is recreated is kept, because onSaveInstanceState writes the current
        // compMetadata.
        if(savedInstanceState != null){
        	initBundle = savedInstanceState;
        } else {
        	initBundle = getArguments();
        }
        
        if(initBundle != null)
        {
        	compMetadata = PixCompositionMetadata.deserialize(initBundle);
        	compType = PixCompositionType.deserialize(initBundle);
        	if (compMetadata != null){
        		 activePartOriginalBitmap = compMetadata.getNewComponentImage();
        		 activePartProcessedBitmap = activePartOriginalBitmap;
        	}
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	mFragmentView = inflater.inflate(R.layout.process_new_split_layout, container, false);
    	
    	// Without metadata, type or activity, no preview is added and only the buttons are wired.
    	if(compMetadata != null && compType != null && getActivity() != null)
    	{    		
    		int previewWidth = PixAppState.getState().getSplitWidth();
    		int previewHeight = PixAppState.getState().getSplitHeight();
    		
    		previewFrame = new CreateSplitPreviewFrame(getActivity(), previewWidth, previewHeight, compType, compMetadata.hasBorder());

        	PixCompositionComponent activeComponent = compType.getComponentWithIndex(compMetadata.getNewComponentIndex());

        	// The image is placed only into a slot with no participant; any other slot keeps
        	// whatever the frame shows for it.
        	if(activeComponent != null && activeComponent.getParticipant() == null) {
        		Bitmap activePartBitmap = compMetadata.getNewComponentImage();
        		if (activePartBitmap != null) {
        			previewFrame.setPartBitmap(compMetadata.getNewComponentIndex(), activePartBitmap, false);
        		}
        	}
        	
    		 // The preview is appended as the last child, centered, so it is drawn above the
    		 // layout's earlier children.
    		 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
             lp.addRule(RelativeLayout.CENTER_IN_PARENT);
             ((ViewGroup)mFragmentView).addView(previewFrame, lp);
    	}
    	
    	ImageView okBtn = (ImageView)mFragmentView.findViewById(R.id.approveSplit);
    	if(okBtn != null){
    		okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onSplitProcessingApproved();
				}
			});
    	}
    	
    	ImageView cancelBtn = (ImageView)mFragmentView.findViewById(R.id.cancelSplit);
    	if(cancelBtn != null){
    		cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mController != null)
					{
						mController.finishFragment(true);
					}
				}
			});
    	}
    	
    	ImageView addBorder = (ImageView)mFragmentView.findViewById(R.id.addBorder);
    	if(addBorder != null){
    		addBorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_CUSTOMIZATION, PixDefs.APP_EVENT_BORDER_APPLIED, null);
                    if (previewFrame != null && compMetadata != null) {

                        // The flag lives in compMetadata, so the saved state and the approved
                        // bundle both carry the current border choice.
                        compMetadata.setHasBorder(!compMetadata.hasBorder());
                        previewFrame.setBorder(compMetadata.hasBorder());
                    }
                }
            });
    	}
    	
    	return mFragmentView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null){
			if(compType != null){
				// These are written under the same keys that onCreate reads back through
				// deserialize.
				compType.serialize(outState);
			}
			if(compMetadata != null){
				compMetadata.serialize(outState);
			}
		}
    }
    
    public void onSplitProcessingApproved() 
    {

        Bundle newSplitBundle = new Bundle();
        if(compType != null){
        	compType.serialize(newSplitBundle);
        }
        if(compMetadata != null)
        {
        	// Replacing the image is skipped when no bitmap was loaded, so the metadata keeps
        	// whatever image it already had.
        	if (activePartProcessedBitmap != null) {
        		compMetadata.setNewComponentImage(activePartProcessedBitmap);
        	}
        	compMetadata.serialize(newSplitBundle);
        }
        
    	if(mController != null){
			mController.gotoPublishNewSplit(newSplitBundle);
		} 		
		
    }
    
}
