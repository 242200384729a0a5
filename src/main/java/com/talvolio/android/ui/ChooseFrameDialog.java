/*
 * Shows a full-width dialog where the user picks one of nine composition frame layouts. The
 * constructor inflates the layout and wires each button by its index. Each button gets a
 * background selector and a listener carrying that index. The same index later picks the frameset
 * type, so the three arrays must stay in the same order. A frame click logs an event, hands the
 * type to the delegate and dismisses the dialog; cancel only dismisses.
 */
package com.talvolio.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;

import java.util.HashMap;

public class ChooseFrameDialog extends Dialog{
	
	public interface ChooseFrameDelegate {
		public void onFrameChoosen(PixCompositionFramesetType framesetType);
	}
	
	/**
	 * Receives the chosen frameset type; it is not called when the user cancels.
	 */
	ChooseFrameDelegate mDelegate;
	
	/**
	 * Index i here, in frameDrawableRes and in compFramesetType all describe the same frame, e.g.
	 * index 1 is compFrame2, the 2-vertical selector and Pix2VerticalFrameset.
	 */
	private int [] frameBtnsIds = {R.id.compFrame1, R.id.compFrame2, R.id.compFrame3, R.id.compFrame4, R.id.compFrame5, R.id.compFrame6, R.id.compFrame7, R.id.compFrame8, R.id.compFrame9};
	
	private int [] frameDrawableRes = {R.drawable.frame_2horizontal_btn_selector, R.drawable.frame_2vertical_btn_selector, R.drawable.frame_2third_right_btn_selector, R.drawable.frame_3vertical_btn_selector, R.drawable.frame_3horizontall_btn_selector, R.drawable.frame_3half_left_btn_selector, R.drawable.frame_4vertical_btn_selector, R.drawable.frame_4_btn_selector, R.drawable.frame_4sixth_horizontal_left_btn_selector};

	private PixCompositionFramesetType [] compFramesetType = {PixCompositionFramesetType.Pix2HorizontalFrameset, PixCompositionFramesetType.Pix2VerticalFrameset, PixCompositionFramesetType.Pix2ThirdRightFrameset, PixCompositionFramesetType.Pix3VerticalFrameset, PixCompositionFramesetType.Pix3HorizontalFrameset, PixCompositionFramesetType.Pix3HalfLeftFrameset, PixCompositionFramesetType.Pix4VerticalFrameset, PixCompositionFramesetType.Pix4Frameset, PixCompositionFramesetType.Pix4SixthHorizontalLeft};

	
	public ChooseFrameDialog(Context context, ChooseFrameDelegate delegate) {
		super(context, R.style.PixTipDialog);
		mDelegate = delegate;
		
		setContentView(R.layout.choose_a_frame_layout);
		
		// Widening the window to fill its parent overrides the narrower default width a dialog
		// window would otherwise get.
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		params.width = WindowManager.LayoutParams.FILL_PARENT;  
		getWindow().setAttributes(params);  

		// The bound 9 matches the length of all three arrays; a button id absent from the layout
		// is skipped.
		for (int i = 0; i<9; i++) {
			ImageView frameBtn = (ImageView) findViewById(frameBtnsIds[i]);
			if (frameBtn!=null) {
				frameBtn.setAdjustViewBounds(true);
				frameBtn.setScaleType(ImageView.ScaleType.FIT_XY);
				frameBtn.setBackgroundResource(frameDrawableRes[i]);
				frameBtn.setOnClickListener(new onFrameChoosenClickListener(i));
			}			
		}
		
		ImageView cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private class onFrameChoosenClickListener implements View.OnClickListener {
		
		int frameIndex;
		
		public onFrameChoosenClickListener(int frameIndex) {
			this.frameIndex = frameIndex;
		}
		
		/**
		 * Logs before notifying the delegate, so the event is recorded even if the delegate
		 * changes screens.
		 */
		public void onClick(View v) {

			HashMap<String, String> context = new HashMap<String, String>();
			context.put(PixDefs.APP_PARAM_FRAME_NAME, compFramesetType[frameIndex].name());
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_STARTED, PixDefs.APP_EVENT_FRAME_SELECTED, context);

			mDelegate.onFrameChoosen(compFramesetType[frameIndex]);
			dismiss();
		}
	}
	
}
