/*
 * Runs a five-step full screen walkthrough that shows a picture, a step indicator and a caption
 * for the current step, and a get-started button on the last step. The current position lives in
 * guideStep, which the next button and the touch gestures change through gotoNextStep and
 * gotoPreviousStep; both then call updateGuide, which redraws every view from the steps table.
 * onCreateView must find the views before the first updateGuide, because each view is null-checked
 * and skipped when missing. On the last step the next button becomes a close button that finishes
 * the fragment, and the get-started button opens GetStartedPopup before finishing.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.GetStartedPopup;
import com.talvolio.android.util.PixGestureDetector;
import com.talvolio.android.util.Utils;

/**
 * This is a full screen explanation of a concept whose purpose is to teach it's target audience how the talvolio system works.
 */
public class QuickGuideFragment extends PixBaseFragment {
	
    /**
     * Immutable record for one guide page: a background drawable (0 means none), an indicator
     * drawable and the caption text.
     */
    private class QuickGuideStep{

        private int imageRes;
        private int stepIndicatorImageRes;
        private String stepText;

        QuickGuideStep(int imageRes, int stepIndicatorImage, String stepText) {

            this.imageRes = imageRes;
            this.stepIndicatorImageRes = stepIndicatorImage;
            this.stepText = stepText;
        }

        public int getImageRes() {
            return imageRes;
        }

        public String getStepText() {
            return stepText;
        }

        public int getStepIndicatorImageRes() {
            return stepIndicatorImageRes;
        }
    }
    
    /**
     * Index into steps. gotoNextStep and gotoPreviousStep keep it in the range 0 to steps.length -
     * 1, which is 0 to 4 for the five steps.
     */
    int guideStep;
    
    /**
     * The captions are resolved through the application context while the fragment object is
     * built, so the strings exist before any view does. The last entry has image 0, which
     * updateGuide draws as a plain whitish background.
     */
    private QuickGuideStep[] steps = new QuickGuideStep[]{
        new QuickGuideStep(R.drawable.guide_img_1, R.drawable.guide_step_1, PixApp.getContext().getString(R.string.quick_guide)),
        new QuickGuideStep(R.drawable.guide_img_2, R.drawable.guide_step_2, PixApp.getContext().getString(R.string.choose_a_split_frame)),
        new QuickGuideStep(R.drawable.guide_img_3, R.drawable.guide_step_3, PixApp.getContext().getString(R.string.fill_one_of_the_slots_with_your_photo_publish_to_your_followers_)),
        new QuickGuideStep(R.drawable.guide_img_4, R.drawable.guide_step_4, PixApp.getContext().getString(R.string.followers_can_now_complete_your_split_with_their_own_photo_)),
        new QuickGuideStep(0, R.drawable.guide_step_5, PixApp.getContext().getString(R.string.create_an_account_or_connect_with_facebook)),
    };
        
    ImageView quickGuideImage;
    TextView quickGuideStepText;
    ImageView quickGuideStepIndicator;
    TextView getStartedBtn;
    TextView nextBtn;
    
    
    /**
     * Marks the guide as not secured through FRAG_ARG_SECURED. It takes no other arguments because
     * all page content comes from the steps table.
     */
    static QuickGuideFragment newInstance() {
    	QuickGuideFragment f = new QuickGuideFragment();

        Bundle args = new Bundle();
        args.putBoolean(FRAG_ARG_SECURED, false);
        f.setArguments(args);        
        
        return f;
    }

    /**
     * Fragment lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFragmentType(EFragmentType.QUICK_GUIDE);
        setToolbarVisible(false);
        setPropagateTouch(true);
        
        // A newly created fragment always starts at the first page.
        guideStep = 0;
    }        
    
    /**
     * Fragment lifecycle 
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.quick_guide_layout, container, false);
        if (mFragmentView!=null){
        	
        	quickGuideImage = (ImageView)mFragmentView.findViewById(R.id.quickGuideImage);
        	quickGuideStepIndicator = (ImageView)mFragmentView.findViewById(R.id.quickGuideStepIndicator);
        	
        	getStartedBtn = (TextView)mFragmentView.findViewById(R.id.getStartedBtn);
        	if (getStartedBtn!=null){
        		// The button stays hidden until updateGuide reaches the last step.
        		getStartedBtn.setVisibility(View.GONE);
        		getStartedBtn.setOnClickListener(new FragmentOnClickListener(this) {                   

                    @Override
                    public void onClick(View v, PixBaseFragment frag) {
                    	PixAppState.logAppEvent(PixDefs.APP_SCREEN_QUICK_START, PixDefs.APP_EVENT_GET_STARTED_PRESSES, null);
                    	
                    	// The popup needs an attached activity, so it is built before the fragment
                    	// is finished below; its choices go through the screen under the guide.
                    	if (getActivity()!=null){
                            GetStartedPopup popup = new GetStartedPopup(getActivity(), (PixBaseFragment) getTargetFragment());
                            popup.show();                        		
                    	}
                    	
                    	if (mController!=null){
                    		mController.finishFragment(true);
                    	}
                    }
                });
        	}

        	quickGuideStepText = (TextView)mFragmentView.findViewById(R.id.quickGuideStepText);
        	
        	nextBtn = (TextView)mFragmentView.findViewById(R.id.nextBtn);
        	if (nextBtn!=null){
        		// This listener only covers the steps before the last one; on the last step
        		// updateGuide replaces it with one that finishes the fragment.
        		nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoNextStep();						
					}
				});
        	}
        	
        	
        }
        
        // Draws the current page once the view references are filled in.
        updateGuide(guideStep);
        
        return mFragmentView;
    }
    
    
    @Override
    public void onStart() {
        super.onStart();

        if (getActivity()!=null){

        	// A left swipe, a single tap and a double tap all move forward, and a right swipe
        	// moves back.
        	final GestureDetector gestureDetector = new GestureDetector(getActivity(), new PixGestureDetector() {
                @Override
                public void onSwipeRight() {                	
                	gotoPreviousStep();
                }
                @Override
                public void onSwipeLeft() {
                	gotoNextStep();
                }
                
                @Override
                public void onDoubleTapEvnt(MotionEvent e) {
                	gotoNextStep();
                }
                @Override
                public void onSingleTap(MotionEvent e) {
                	gotoNextStep();
                }

        	});


        	View.OnTouchListener gestureListener = new View.OnTouchListener() {
        	    public boolean onTouch(View v, MotionEvent event) {
        	        // Returning the detector's result tells Android whether the gesture was
        	        // consumed.
        	        return gestureDetector.onTouchEvent(event);
        	    }
        	};            
            
            View view = getView();
            if (view!=null){
            	view.setOnTouchListener(gestureListener);
            }
        }
    }    
    
    /**
     * Stops at the last index, so with five steps guideStep never goes past 4 and extra taps are
     * ignored.
     */
    private void gotoNextStep(){
    	if (guideStep < steps.length - 1){
    		guideStep++;
    		updateGuide(guideStep);    		
    	}
    }
    
    /**
     * Moves back only from the middle steps. On step 0 and on the last step, guideStep <
     * steps.length - 1 or guideStep > 0 fails, so a right swipe leaves the page unchanged.
     */
    private void gotoPreviousStep(){
    	if (guideStep > 0 && guideStep < steps.length - 1){
    		guideStep--;
    		updateGuide(guideStep);    		
    	}
    }
    
    private void updateGuide(int step){
    	
    	// Out-of-range or null entries draw nothing, so the views keep showing the previous page.
    	if (steps != null && step >= 0 && step < steps.length && steps[step] != null){
    		
        	if (quickGuideImage!=null){
        		int imageRes = steps[step].getImageRes();
        		// An image of 0 falls back to the whitish color. This is the case for step index
        		// 4, the account step.
        		if (imageRes!=0)        			
        			quickGuideImage.setBackgroundResource(imageRes);
        		else
        			quickGuideImage.setBackgroundColor(PixApp.getContext().getResources().getColor(R.color.whitish));
        	}

        	if (quickGuideStepText!=null){
        		String text = steps[step].getStepText();
        		// An empty caption keeps whatever text was shown before.
        		if (Utils.isValidString(text))
        			quickGuideStepText.setText(text);
        		
        		//if we're on the last step, we'll set the visibility of the get-started button to be VISIBLE
        		if (step == steps.length -1){
            		if (getStartedBtn!=null){        			
            			getStartedBtn.setVisibility(View.VISIBLE);
            			
            			//we also adjust the layout params of the step text so it sits above the get-started button
            			ViewGroup.LayoutParams params = quickGuideStepText.getLayoutParams();
            			// Passing 0 as the anchor clears the BELOW rule. The caption is then
            			// anchored ABOVE the now-visible button, with margins taken from the
            			// dimension resources.
            			if (params instanceof RelativeLayout.LayoutParams){
            				((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.BELOW, 0);
            				((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ABOVE, getStartedBtn.getId());
            				
            				int vmargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.quick_guide_hdr_text_vertical_margin);
            				int hmargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.quick_guide_hdr_text_horizontal_margin);
            				
            				((RelativeLayout.LayoutParams)params).setMargins(hmargin, vmargin, hmargin, vmargin);
            			}
            			        			
            		}        			
        		}else{
            		// Hidden again on any earlier step.
            		if (getStartedBtn!=null){
            			getStartedBtn.setVisibility(View.GONE);
            		}        			        			
        		}
        	}
        	
        	if (quickGuideStepIndicator!=null){
        		int imageRes = steps[step].getStepIndicatorImageRes();
        		// An indicator resource of 0 keeps the previous indicator.
        		if (imageRes!=0)        			
        			quickGuideStepIndicator.setBackgroundResource(imageRes);
        	}
        	
        	if (nextBtn!=null){
        		//on the last step, the next button will dismiss the quick guide
        		if (step < steps.length - 1){
                    nextBtn.setText(PixApp.getContext().getString(R.string.next));        			
        		}else{        			
        			nextBtn.setText(PixApp.getContext().getString(R.string.close));
                	// Replaces the gotoNextStep listener, so from now on a press of the button
                	// finishes the fragment.
                	nextBtn.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						if (mController!=null){
    							mController.finishFragment(true);
    						}
    					}
    				});
            	}
        	}         	
    	}
    }
}
