package com.talvolio.android.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.talvolio.android.R;

/**
 * A frame line of a given width drawn just inside the view's edges, over a split or one of its
 * slots.
 */
public class PixBorder extends android.view.View {

	private int mBorderWidth;
	private Paint mPaint = new Paint();

	public PixBorder(Context context, int borderWidth) {
		super(context);
		mBorderWidth = borderWidth;
		mPaint.setColor(getResources().getColor(R.color.views_split_border));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so the path runs half the width in from each edge.
		float inset = mBorderWidth / 2f;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
	}
}
