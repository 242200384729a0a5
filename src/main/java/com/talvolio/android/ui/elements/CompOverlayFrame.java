package com.talvolio.android.ui.elements;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.talvolio.android.R;

/**
 * The shaded area over one participant's slot of a split, holding that participant's button.
 */
public class CompOverlayFrame extends FrameLayout {

	public CompOverlayFrame(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.views_comp_overlay_bg));
	}

	public void show() {
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the frames laid out below or beside this one keep their place.
	 */
	public void hide() {
		setVisibility(INVISIBLE);
	}
}
