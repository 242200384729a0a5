/*
 * Defines the fixed catalogue of split layouts: each constant pairs a numeric code exchanged with
 * the server with 2 to 4 slot rects laid out in a 308 x 308 square. A static SparseArray built
 * after the constants turns a code back into its constant, and getInt turns a constant into its
 * code, so null maps to -1 and an unknown code maps to null. getComponentRect looks a slot up by
 * its 1-based index, and the slot count gives the number of components.
 */
package com.talvolio.android.globals;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * The frames a split can have: 2 to 4 slots. Each constant carries its server code and the rects of
 * its slots, given as {left, top, right, bottom} in the 308 x 308 space that SplitPartFrame scales
 * from. Slot i of the array is the component with index i + 1.
 */
public enum PixCompositionFramesetType {
	// 2 slots
	Pix2VerticalFrameset(1, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 308, 308 } }),
	Pix2HorizontalFrameset(2, new int[][] { { 0, 0, 308, 154 }, { 0, 154, 308, 308 } }),
	/**
	 * Slot edges are whole-number fractions of the 308 side: 154 is a half, 103 and 205 are a
	 * third and two thirds rounded (102.67 and 205.33), and 77 and 231 are a quarter and three
	 * quarters.
	 */
	Pix2ThirdTopFrameset(3, new int[][] { { 0, 0, 308, 103 }, { 0, 103, 308, 308 } }),
	Pix2ThirdRightFrameset(4, new int[][] { { 0, 0, 205, 308 }, { 205, 0, 308, 308 } }),
	Pix2ThirdBottomFrameset(5, new int[][] { { 0, 0, 308, 205 }, { 0, 205, 308, 308 } }),
	Pix2ThirdLeftFrameset(6, new int[][] { { 0, 0, 103, 308 }, { 103, 0, 308, 308 } }),
	Pix2QuarterTopFrameset(7, new int[][] { { 0, 0, 308, 77 }, { 0, 77, 308, 308 } }),
	Pix2QuarterRightFrameset(8, new int[][] { { 0, 0, 231, 308 }, { 231, 0, 308, 308 } }),
	Pix2QuarterBottomFrameset(9, new int[][] { { 0, 0, 308, 231 }, { 0, 231, 308, 308 } }),
	Pix2QuarterLeftFrameset(10, new int[][] { { 0, 0, 77, 308 }, { 77, 0, 308, 308 } }),
	// 3 slots
	Pix3HorizontalFrameset(11, new int[][] { { 0, 0, 308, 103 }, { 0, 103, 308, 205 }, { 0, 205, 308, 308 } }),
	/**
	 * The slots here meet edge to edge, each right edge being the next left edge (0-103, 103-205,
	 * 205-308 along x), and each spans the full height.
	 */
	Pix3VerticalFrameset(12, new int[][] { { 0, 0, 103, 308 }, { 103, 0, 205, 308 }, { 205, 0, 308, 308 } }),
	Pix3HalfLeftFrameset(13, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 308, 154 }, { 154, 154, 308, 308 } }),
	Pix3HalfTopFrameset(14, new int[][] { { 0, 0, 308, 154 }, { 0, 154, 154, 308 }, { 154, 154, 308, 308 } }),
	Pix3HalfRightFrameset(15, new int[][] { { 0, 0, 154, 154 }, { 0, 154, 154, 308 }, { 154, 0, 308, 308 } }),
	Pix3HalfBottomFrameset(16, new int[][] { { 0, 0, 154, 154 }, { 154, 0, 308, 154 }, { 0, 154, 308, 308 } }),
	Pix3QuarterVerticalFrameset(17, new int[][] { { 0, 0, 77, 308 }, { 77, 0, 231, 308 }, { 231, 0, 308, 308 } }),
	Pix3QuarterHorizontalFrameset(18, new int[][] { { 0, 0, 308, 77 }, { 0, 77, 308, 231 }, { 0, 231, 308, 308 } }),
	Pix3QuarterRightFrameset(19, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 231, 308 }, { 231, 0, 308, 308 } }),
	Pix3QuarterLeftFrameset(20, new int[][] { { 0, 0, 77, 308 }, { 77, 0, 154, 308 }, { 154, 0, 308, 308 } }),
	Pix3QuarterTopFrameset(21, new int[][] { { 0, 0, 308, 77 }, { 0, 77, 308, 154 }, { 0, 154, 308, 308 } }),
	Pix3QuarterBottomFrameset(22, new int[][] { { 0, 0, 308, 154 }, { 0, 154, 308, 231 }, { 0, 231, 308, 308 } }),
	// 4 slots
	Pix4Frameset(23, new int[][] { { 0, 0, 154, 154 }, { 0, 154, 154, 308 }, { 154, 0, 308, 154 }, { 154, 154, 308, 308 } }),
	Pix4VerticalFrameset(24, new int[][] { { 0, 0, 77, 308 }, { 77, 0, 154, 308 }, { 154, 0, 231, 308 }, { 231, 0, 308, 308 } }),
	Pix4HorizontalFrameset(25, new int[][] { { 0, 0, 308, 77 }, { 0, 77, 308, 154 }, { 0, 154, 308, 231 }, { 0, 231, 308, 308 } }),
	Pix4HalfBottomFrameset(26, new int[][] { { 0, 0, 103, 154 }, { 103, 0, 205, 154 }, { 205, 0, 308, 154 }, { 0, 154, 308, 308 } }),
	Pix4HalfLeftFrameset(27, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 308, 103 }, { 154, 103, 308, 205 }, { 154, 205, 308, 308 } }),
	Pix4HalfTopFrameset(28, new int[][] { { 0, 0, 308, 154 }, { 0, 154, 103, 308 }, { 103, 154, 205, 308 }, { 205, 154, 308, 308 } }),
	Pix4HalfRightFrameset(29, new int[][] { { 0, 0, 154, 103 }, { 0, 103, 154, 205 }, { 0, 205, 154, 308 }, { 154, 0, 308, 308 } }),
	Pix4ThirdBottomFrameset(30, new int[][] { { 0, 0, 154, 103 }, { 0, 103, 154, 205 }, { 154, 0, 308, 205 }, { 0, 205, 308, 308 } }),
	Pix4ThirdLeftFrameset(31, new int[][] { { 0, 0, 103, 308 }, { 103, 0, 205, 154 }, { 205, 0, 308, 154 }, { 103, 154, 308, 308 } }),
	Pix4ThirdTopFrameset(32, new int[][] { { 0, 0, 308, 103 }, { 0, 103, 154, 308 }, { 154, 103, 308, 205 }, { 154, 205, 308, 308 } }),
	Pix4ThirdRightFrameset(33, new int[][] { { 0, 0, 205, 154 }, { 205, 0, 308, 308 }, { 0, 154, 103, 308 }, { 103, 154, 205, 308 } }),
	Pix4SixthVerticalLeft(34, new int[][] { { 0, 0, 154, 103 }, { 154, 0, 308, 205 }, { 0, 103, 154, 308 }, { 154, 205, 308, 308 } }),
	Pix4SixthHorizontalRight(35, new int[][] { { 0, 0, 205, 154 }, { 205, 0, 308, 154 }, { 0, 154, 103, 308 }, { 103, 154, 308, 308 } }),
	Pix4SixthVerticalRight(36, new int[][] { { 0, 0, 154, 205 }, { 154, 0, 308, 103 }, { 0, 205, 154, 308 }, { 154, 103, 308, 308 } }),
	Pix4SixthHorizontalLeft(37, new int[][] { { 0, 0, 103, 154 }, { 103, 0, 308, 154 }, { 0, 154, 205, 308 }, { 205, 154, 308, 308 } }),
	Pix4TwoSixthLeftFrameset(38, new int[][] { { 0, 0, 103, 154 }, { 0, 154, 103, 308 }, { 103, 0, 205, 308 }, { 205, 0, 308, 308 } }),
	Pix4TwoSixthTopFrameset(39, new int[][] { { 0, 0, 154, 103 }, { 154, 0, 308, 103 }, { 0, 103, 308, 205 }, { 0, 205, 308, 308 } }),
	Pix4TwoSixthRightFrameset(40, new int[][] { { 0, 0, 103, 308 }, { 103, 0, 205, 308 }, { 205, 0, 308, 154 }, { 205, 154, 308, 308 } }),
	Pix4TwoSixthBottomFrameset(41, new int[][] { { 0, 0, 308, 103 }, { 0, 103, 308, 205 }, { 0, 205, 154, 308 }, { 154, 205, 308, 308 } });

	/**
	 * Maps each server code to its constant; getType returns null for an unmapped code.
	 */
	private static final SparseArray<PixCompositionFramesetType> map = new SparseArray<PixCompositionFramesetType>();
	static {
		// Filled in a static block because enum constants are constructed before the enum's other
		// static fields are initialized, so the constructor cannot put into map; the codes 1 to 41
		// are distinct, so no entry overwrites another.
		for (PixCompositionFramesetType type : PixCompositionFramesetType.values()) {
			map.put(type.type, type);
		}
	}

	/**
	 * The layout's server code, looked up by getType and returned by getInt.
	 */
	private final int type;
	/**
	 * Rows of {left, top, right, bottom}; the number of rows is the component count.
	 */
	private final int[][] slots;

	PixCompositionFramesetType(int type, int[][] slots) {
		this.type = type;
		this.slots = slots;
	}

	public static PixCompositionFramesetType getType(int type) {
		// SparseArray returns null for a key it lacks, e.g. 0 or 42.
		return map.get(type);
	}

	/**
	 * Null maps to -1, which no constant uses.
	 */
	public static int getInt(PixCompositionFramesetType type) {
		return type != null ? type.type : -1;
	}

	public int getComponentsCount() {
		// Between 2 and 4 for the constants above.
		return slots.length;
	}

	/**
	 * index is 1-based. Returns a new rect in the 308 x 308 space, or null for an index outside
	 * 1..getComponentsCount().
	 */
	public Rect getComponentRect(int index) {
		Rect rect = null;
		// Example: Pix3HalfLeftFrameset with index 2 reads slots[1] and gives Rect(154, 0, 308,
		// 154), the top-right quarter; index 0 or 4 gives null.
		if (index > 0 && index <= slots.length) {
			int[] slot = slots[index - 1];
			// A fresh Rect on each call, so a caller that changes it leaves the shared table
			// intact.
			rect = new Rect(slot[0], slot[1], slot[2], slot[3]);
		}
		return rect;
	}
}
