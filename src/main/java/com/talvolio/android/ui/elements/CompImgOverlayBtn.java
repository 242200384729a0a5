/*
 * The constructor builds a vertical, horizontally centred stack from a PixParticipant: a square
 * picture above a one-line caption. ImagesLoader loads the participant's picture as a profile
 * thumbnail into the square, and the caption is the first word of the full name.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.R;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.util.Utils;

/**
 * A participant's picture with the first word of the name under it, shown in the middle of the
 * participant's slot.
 */
public class CompImgOverlayBtn extends LinearLayout {

	public CompImgOverlayBtn(Context context, PixParticipant participant) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// The square's side comes from a dimension resource; CENTER_CROP fills it without
		// distortion and cuts off whatever overflows.
		int picSize = getResources().getDimensionPixelSize(R.dimen.views_comp_overlay_pic_size);
		ImageView pic = new ImageView(context);
		pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(pic, new LayoutParams(picSize, picSize));
		ImagesLoader.getInstance().loadImage(participant.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, pic);

		TextView name = new TextView(context);
		name.setTextColor(getResources().getColor(R.color.views_comp_overlay_text));
		name.setGravity(Gravity.CENTER);
		// A single line keeps a long first word from wrapping and pushing the stack taller.
		name.setSingleLine(true);
		name.setText(Utils.getFirstWord(participant.getFullName()));
		addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
