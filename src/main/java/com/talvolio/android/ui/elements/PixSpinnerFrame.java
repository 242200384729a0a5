/*
 * A black frame holding a spinner image centered at a fixed square size. Every constructor builds
 * the child in init, whether the frame is created in code or inflated from XML.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talvolio.android.R;

public class PixSpinnerFrame extends FrameLayout {

	public PixSpinnerFrame(Context context) {
		super(context);
		init();
	}
	
	public PixSpinnerFrame(Context context, AttributeSet a) {
		super(context, a);
		init();
	}

	public PixSpinnerFrame(Context context, AttributeSet a, int defStyle) {
		super(context, a, defStyle);
		init();
	}

	private void init() {
		setBackgroundColor(getResources().getColor(R.color.black));
		
		AnimatedImageView spinnerView = new AnimatedImageView(getContext());
		spinnerView.setBackgroundResource(R.drawable.spinner_circle);

		int dimens = getContext().getResources().getDimensionPixelSize(R.dimen.spinner_dimens);
		// Width and height both use spinner_dimens, so the spinner stays square and centered.
		LayoutParams layoutParams = new LayoutParams(dimens, dimens, Gravity.CENTER);
		addView(spinnerView, layoutParams);
	}
}
