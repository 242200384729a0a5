/*
 * A ViewGroup that wraps its children into rows. onMeasure walks the visible children to find the
 * widest row and the sum of the row heights plus spacing; onLayout repeats the same wrapping to
 * place them. Both passes therefore have to break rows at the same child. GONE children take no
 * space in either pass.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.R;

/**
 * Lays its children left to right and starts a new row when the next child does not fit in the
 * width. Children are set apart by the views_flow_spacing dimension, within a row and between rows.
 */
public class FlowLayout extends ViewGroup {

	private int mSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = getResources().getDimensionPixelSize(R.dimen.views_flow_spacing);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Without a width limit everything goes in one row.
		int maxRowWidth = (widthMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		int rowWidth = 0;
		int rowHeight = 0;
		int widest = 0;
		int height = 0;
		boolean firstRow = true;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// A row breaks only when it already holds a child, so a child wider than the whole
			// limit gets a row of its own instead of leaving an empty row. Example: limit 100,
			// spacing 10, children 60 and 50. Since 60 + 10 + 50 = 120 > 100, the 50 opens a
			// second row, and the height is the two row heights plus 10.
			if (rowWidth > 0 && rowWidth + mSpacing + childWidth > maxRowWidth) {
				// close the row
				height += (firstRow ? 0 : mSpacing) + rowHeight;
				widest = Math.max(widest, rowWidth);
				firstRow = false;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? mSpacing : 0) + childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
		// The loop never closes the last row, so it is added here. With no visible children both
		// sizes stay 0, leaving only the padding.
		if (rowWidth > 0) {
			height += (firstRow ? 0 : mSpacing) + rowHeight;
			widest = Math.max(widest, rowWidth);
		}

		// resolveSize fits the content size to the parent's spec: an AT_MOST limit caps it and an
		// EXACTLY size replaces it.
		int measuredWidth = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int measuredHeight = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// This matches the rule in onMeasure. x already includes the spacing after the
			// previous child, so x + childWidth > maxRight is the same test as rowWidth + spacing
			// + childWidth > maxRowWidth.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + mSpacing;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}
}
