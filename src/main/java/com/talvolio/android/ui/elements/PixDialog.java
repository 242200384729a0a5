package com.talvolio.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog without the platform title and frame: the given layout is all that shows.
 */
public class PixDialog extends Dialog {

	public PixDialog(Context context, int layoutRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(true);
	}
}
