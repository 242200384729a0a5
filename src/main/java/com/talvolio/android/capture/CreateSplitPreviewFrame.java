/*
 * Builds an on-screen preview of a multi-part composition as a RelativeLayout of SplitPartFrame
 * children, one per component of a PixCompositionType, and renders those parts into one fixed-size
 * bitmap. The main constructor stores the display size, sizes the parts array from the type's
 * maximum component count and calls init. init picks a layout builder by frameset type; each
 * builder sizes a part from its display rect and places it with RelativeLayout rules against
 * earlier parts or the parent, and init then activates the first open part. The parts array is the
 * shared state: slot k holds component k+1, slots fill from 0 without gaps, and every scan stops
 * at the first null slot. setPartBitmap and the delegate callback activateSplitPart move the
 * active flag, which the getters and createSplitBitmap read. An optional PixBorder child is
 * created lazily, shown or hidden by visibility, and also painted over the composed bitmap.
 */
package com.talvolio.android.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvolio.android.R;
import com.talvolio.android.globals.PixCompositionType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixBorder;
import com.talvolio.android.util.Utils;

/**
 * Each part is constructed with this view as its SplitPartFrameDelegate, so parts can call back
 * into activateSplitPart and read the display width and height below.
 */
public class CreateSplitPreviewFrame extends RelativeLayout implements SplitPartFrame.SplitPartFrameDelegate {

	/**
	 * Log tag, used when init meets a frameset type it has no builder for.
	 */
	private static final String TAG = "CreateSplitPreviewFrame";
	/**
	 * Set only by the main constructor and only when the type passed is non-null; init reads its
	 * frameset type, its components by 1-based index and its composition image.
	 */
	private PixCompositionType compositionType;
	/**
	 * Length is the type's maximum component count, which can exceed the number of parts a builder
	 * creates; unused trailing slots stay null and end every scan. Slot k holds component k+1,
	 * which is why public part numbers are converted with +1 and -1.
	 */
	private SplitPartFrame[] splitPartsFrames;
	/**
	 * Sentinel for "no part is active". getActivePartNum returns it as a slot, and
	 * getActivatePartIndex passes it through unchanged, so callers see -1 in both places.
	 */
	final int NO_ACTIVE_FRAME = -1;
	/**
	 * Size handed in by the main constructor and reported through the delegate getters; both stay
	 * 0 when the view is built from XML or with a null composition type.
	 */
	int previewFrameWidth, previewFrameHeight;

	/**
	 * Created on the first request to show a border and reused afterwards; null until then, so
	 * every use checks it first.
	 */
	private PixBorder border = null;

	/**
	 * With a null compType nothing is stored and no parts are built, leaving the parts array null
	 * and both sizes 0. Otherwise the array is sized before init, because every builder writes
	 * into fixed slots of it.
	 */
	public CreateSplitPreviewFrame(Context context, int width, int height, PixCompositionType compType, boolean withBorder) {
		super(context);
		// Everything below depends on the type, so a null type yields an empty view rather than a
		// partial setup.
		if (compType != null) {
			compositionType = compType;
			previewFrameWidth = width;
			previewFrameHeight = height;
			// Example: a type whose maximum is 4 gets slots 0 to 3; a two-part builder then fills
			// slots 0 and 1 only.
			splitPartsFrames = new SplitPartFrame[compositionType.getMaxComponentsForType()];
			// init creates, lays out and activates the parts, so it must run after the size fields
			// and the array are set.
			init();
			// setBorder walks the parts array, so it has to follow init; the border view it adds
			// then comes after all parts among the children and is drawn above them.
			if (withBorder) {
				setBorder(withBorder);
			}
		}
	}
	
	/**
	 * Inflation path: calls only the superclass constructor, so no composition type, parts array,
	 * size or border is set here and init is never run.
	 */
	public CreateSplitPreviewFrame(Context context,	AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null when no part is active. Otherwise it asks the active part for its bitmap, using
	 * that part's split-relative rect as the area and false for both flags, which
	 * createSplitBitmap passes as the overall border setting and the per-part border flag.
	 */
	public Bitmap getActivePartBitmap() {
		Bitmap bm = null;

		int activePartNum = getActivePartNum();

		if (activePartNum != NO_ACTIVE_FRAME) {
			// The split-relative rect is the same rect createSplitBitmap uses to place this part
			// in the composed bitmap, so the returned image matches that placement.
			Rect dimen = splitPartsFrames[activePartNum].getPartSplitRelativeRect();
			bm = splitPartsFrames[activePartNum].getPartBitmap(dimen, false, false);
		}

		return bm;
	}
	
	/**
	 * Converts the 0-based slot of the active part into the 1-based part number used by
	 * setPartBitmap and activateSplitPart. Example: active part in slot 2 gives 3; no active part
	 * gives -1.
	 */
	public int getActivatePartIndex() {
		int activePartNum = getActivePartNum();
		// Only a real slot is shifted; shifting the sentinel would turn -1 into 0, which looks
		// like a part number to a caller.
		activePartNum = (activePartNum != NO_ACTIVE_FRAME) ? activePartNum + 1 : activePartNum;
		return activePartNum;
	}
	
	/**
	 * Linear scan that returns the first slot whose part reports itself active, or NO_ACTIVE_FRAME
	 * if none does.
	 */
	private int getActivePartNum() {
		int ret = NO_ACTIVE_FRAME, i;
		// The scan ends at the first null slot as well as at the array end, so it relies on parts
		// being stored contiguously from slot 0; with all slots null it returns the sentinel at
		// once.
		for (i = 0; i < splitPartsFrames.length && splitPartsFrames[i] != null; i++) {
			if (splitPartsFrames[i].isActive()) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Rect the active part uses on screen, the same rect that gave the child its layout width and
	 * height; null when no part is active.
	 */
	public Rect getActivePartDisplayRelativeRect() {
		int activePartNum = getActivePartNum();
		return (activePartNum != NO_ACTIVE_FRAME) ? splitPartsFrames[activePartNum].getDisplayRelativeRect() : null; 
	}
	
	/**
	 * Rect that places the active part inside the composed bitmap; null when no part is active.
	 */
	public Rect getActivePartSplitRelativeRect() {
		int activePartNum = getActivePartNum();
		return (activePartNum != NO_ACTIVE_FRAME) ? splitPartsFrames[activePartNum].getPartSplitRelativeRect() : null; 
	}

	/**
	 * Composes every part into a new bitmap of the fixed split size, in slot order, each scaled
	 * into its split-relative rect. The per-part border flag starts true and is cleared after the
	 * first open part that is not active has been drawn. Example with parts closed, active, open,
	 * open: slots 0, 1 and 2 get true, slot 3 gets false. With withBorder set, the frame border is
	 * drawn over all parts last.
	 */
	public Bitmap createSplitBitmap(boolean withBorder) {

		// The output size comes from PixDefs constants, not from this view's display size, so the
		// split-relative rects must be expressed in this bitmap's coordinates.
		int W = PixDefs.SPLIT_BITMAP_WIDTH;
		int H = PixDefs.SPLIT_BITMAP_HIGHT;
		// A freshly created ARGB_8888 bitmap starts fully transparent, so any area no part covers,
		// or whose part returns no bitmap, stays transparent.
		Bitmap splitBM = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

		Canvas tempCanvas = new Canvas(splitBM);

		Bitmap tmp = null;

		Rect area = null;
		// Carries across iterations: once cleared it stays false for every later part, so the
		// order of slots decides which parts get the flag.
		boolean partHasBorder = true;
		// parts up to the first open, inactive part get the join icon
		for (int i = 0; i < splitPartsFrames.length; i++) {
			if (splitPartsFrames[i] != null) {
				area = splitPartsFrames[i].getPartSplitRelativeRect();
				if (area != null) {
					// The rect passed here is also the drawing destination below, so the part
					// renders for exactly the area it will fill.
					tmp = splitPartsFrames[i].getPartBitmap(area, withBorder, partHasBorder);
					if (tmp != null) {
						// A null source rect draws the whole part bitmap, scaled to fit area; a
						// null paint uses default drawing.
						tempCanvas.drawBitmap(tmp, null, area, null);
					}
					
					// Checked after drawing, so the first open, inactive part itself is still
					// drawn with the flag set; closed parts and the active part never clear it.
					if (!splitPartsFrames[i].isActive() && !splitPartsFrames[i].isClosed()) {
						partHasBorder = false;
					}
				}
			} else {
				// The first empty slot ends composition; later slots are never examined.
				break;
			}
		}
		// setFrameBorder(true) creates the border view if needed and also makes the on-screen
		// border visible as a side effect.
		if (withBorder) {
			setFrameBorder(true);
			if (border != null) {
				// The border child is laid out at the bitmap's full size so that drawing it covers
				// the whole canvas, whatever size it had on screen.
				border.layout(0, 0, W, H);			
				border.draw(tempCanvas);
			}
		}

		return splitBM;
	}

	/**
	 * Passes the border setting to every created part, then shows or hides this view's own frame
	 * border; nothing happens to slots after the first null one.
	 */
	public void setBorder(boolean withBorder) {
		for (int i = 0; i < splitPartsFrames.length; i++) {
			if (splitPartsFrames[i] != null) {
				splitPartsFrames[i].setBorder(withBorder);
			} else {
				break;
			}
		}
		
		// Applied after the parts so the frame border follows the same setting; with true it may
		// create and add the border view.
		setFrameBorder(withBorder);
	}
	
	/**
	 * true shows the existing border or builds it once; false only hides it, and does nothing when
	 * no border was ever created.
	 */
	public void setFrameBorder(boolean withBorder) {
		if(withBorder) {
			if (border != null) {
				border.setVisibility(View.VISIBLE);
			} else {
				// Stroke width is twice the pix_split_border_width dimension, read as a pixel
				// offset from resources.
				border = new PixBorder(getContext(), getContext().getResources().getDimensionPixelOffset(R.dimen.pix_split_border_width) * 2);
				// Transparent background keeps the parts underneath visible; only the border
				// drawing itself appears.
				border.setBackgroundColor(getResources().getColor(R.color.transparent));
			
				// MATCH_PARENT in both directions makes the border span this whole view, so it
				// frames every part together.
				RelativeLayout.LayoutParams borderSlitPartParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				
				// Added after all parts, so it is the last child and is drawn on top of them.
				addView(border, borderSlitPartParams);
			}
		} else {
			if (border != null) {
				// Hidden with INVISIBLE, so the border view keeps taking part in layout and can be
				// shown again without being re-added.
				border.setVisibility(View.INVISIBLE);
			}			
		}
	}
	
	/**
	 * Assigns an image to the 1-based part partNum. It first makes that part the active one, then
	 * gives the image to whichever part is active, plain or scrollable, and disables every other
	 * open part; closed parts are left untouched.
	 */
	public void setPartBitmap(int partNum, Bitmap bm, boolean scrollable) {
		// Preconditions: partNum in 1..array length, the target part open and bm non-null; any
		// failure leaves every part unchanged. Example: partNum 3 with four slots tests slot 2.
		// The slot must hold a part, since isClosed is called on it directly.
		if (partNum > 0 && partNum <= splitPartsFrames.length && !splitPartsFrames[partNum - 1].isClosed() && bm != null) {
			// Activation happens before the loop so that the loop's isActive test picks out the
			// requested part.
			activateSplitPart(partNum);
			for (int i = 0; i < splitPartsFrames.length; i++) {
				if (splitPartsFrames[i] != null) {
					if (splitPartsFrames[i].isActive()) {
						// The scrollable flag only chooses between the two setters on the part.
						if (!scrollable) {
							splitPartsFrames[i].setBitmap(bm);
						} else {
							splitPartsFrames[i].setScrollableBitmap(bm);
						}
					} else if (!splitPartsFrames[i].isClosed()) {
						// Every open part except the one receiving the image is disabled on each
						// call, not only the previously active one.
						splitPartsFrames[i].disablePart();
					}
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Delegate callback, also used by setPartBitmap and init. Each open part up to the first null
	 * slot gets its active flag set to whether its slot equals index - 1; closed parts keep their
	 * flag. An index with no matching slot, such as 0 or one past the last part, leaves every open
	 * part inactive.
	 */
	@Override
	public void activateSplitPart(int index) {
		// enable the part with the given (1-based) index, disable the other open parts
		for (int i = 0; i < splitPartsFrames.length; i++) {
			if (splitPartsFrames[i] != null) {
				if (!splitPartsFrames[i].isClosed()) {
					// Converts the 1-based index to a slot. Example: index 2 activates slot 1 and
					// deactivates slots 0, 2 and 3 if they are open.
					if (i == (index - 1)) {
						splitPartsFrames[i].setIsActive(true);
					} else {
						splitPartsFrames[i].setIsActive(false);
					}
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Delegate getter: returns the width given to the main constructor, or 0 if it was never set.
	 */
	@Override
	public int getDisplayWidth() {
		return previewFrameWidth;
	}

	/**
	 * Delegate getter: returns the height given to the main constructor, or 0 if it was never set.
	 */
	@Override
	public int getDisplayHeight() {
		return previewFrameHeight;
	}

	/**
	 * Runs once from the main constructor. It builds the parts for the frameset type, then
	 * activates the first open part so that a fresh preview has an active part whenever one is
	 * open.
	 */
	private void init() {
		if (compositionType != null) {

			// Each case fills exactly as many slots as its name's leading digit: 2, 3 or 4 parts.
			switch (compositionType.getCompFramesetType()) {
			case Pix2VerticalFrameset:
				createPix2VerticalFramesetFrame();
				break;
			case Pix2HorizontalFrameset:
				createPix2HorizontalFramesetFrame();
				break;
			case Pix2ThirdTopFrameset:
				createPix2ThirdTopFramesetFrame();
				break;
			case Pix2ThirdRightFrameset:
				createPix2ThirdRightFramesetFrame();
				break;
			case Pix2ThirdBottomFrameset:
				createPix2ThirdBottomFramesetFrame();
				break;
			case Pix2ThirdLeftFrameset:
				createPix2ThirdLeftFramesetFrame();
				break;
			case Pix2QuarterTopFrameset:
				createPix2QuarterTopFramesetFrame();
				break;
			case Pix2QuarterRightFrameset:
				createPix2QuarterRightFramesetFrame();
				break;
			case Pix2QuarterBottomFrameset:
				createPix2QuarterBottomFramesetFrame();
				break;
			case Pix2QuarterLeftFrameset:
				createPix2QuarterLeftFramesetFrame();
				break;
			case Pix3HorizontalFrameset:
				createPix3HorizontalFramesetFrame();
				break;
			case Pix3VerticalFrameset:
				createPix3VerticalFramesetFrame();
				break;
			case Pix3HalfLeftFrameset:
				createPix3HalfLeftFramesetFrame();
				break;
			case Pix3HalfTopFrameset:
				createPix3HalfTopFramesetFrame();
				break;
			case Pix3HalfRightFrameset:
				createPix3HalfRightFramesetFrame();
				break;
			case Pix3HalfBottomFrameset:
				createPix3HalfBottomFramesetFrame();
				break;
			case Pix3QuarterVerticalFrameset:
				createPix3QuarterVerticalFramesetFrame();
				break;
			case Pix3QuarterHorizontalFrameset:
				createPix3QuarterHorizontalFramesetFrame();
				break;
			case Pix3QuarterRightFrameset:
				createPix3QuarterRightFramesetFrame();
				break;
			case Pix3QuarterLeftFrameset:
				createPix3QuarterLeftFramesetFrame();
				break;
			case Pix3QuarterTopFrameset:
				createPix3QuarterTopFramesetFrame();
				break;
			case Pix3QuarterBottomFrameset:
				createPix3QuarterBottomFramesetFrame();
				break;
			case Pix4Frameset:
				createPix4FramesetFrame();
				break;
			case Pix4VerticalFrameset:
				createPix4VerticalFramesetFrame();
				break;
			case Pix4HorizontalFrameset:
				createPix4HorizontalFramesetFrame();
				break;
			case Pix4HalfBottomFrameset:
				createPix4HalfBottomFramesetFrame();
				break;
			case Pix4HalfLeftFrameset:
				createPix4HalfLeftFramesetFrame();
				break;
			case Pix4HalfTopFrameset:
				createPix4HalfTopFramesetFrame();
				break;
			case Pix4HalfRightFrameset:
				createPix4HalfRightFramesetFrame();
				break;
			case Pix4ThirdBottomFrameset:
				createPix4ThirdBottomFramesetFrame();
				break;
			case Pix4ThirdLeftFrameset:
				craetePix4ThirdLeftFramesetFrame();
				break;
			case Pix4ThirdTopFrameset:
				createPix4ThirdTopFramesetFrame();
				break;
			case Pix4ThirdRightFrameset:
				createPix4ThirdRightFramesetFrame();
				break;
			case Pix4SixthVerticalLeft:
				createPix4SixthVerticalLeftFrame();
				break;
			case Pix4SixthHorizontalRight:
				createPix4SixthHorizontalRightFrame();
				break;
			case Pix4SixthVerticalRight:
				createPix4SixthVerticalRightFrame();
				break;
			case Pix4SixthHorizontalLeft:
				createPix4SixthHorizontalLeftFrame();
				break;
			case Pix4TwoSixthLeftFrameset:
				createPix4TwoSixthLeftFramesetFrame();
				break;
			case Pix4TwoSixthTopFrameset:
				createPix4TwoSixthTopFramesetFrame();
				break;
			case Pix4TwoSixthRightFrameset:
				createPix4TwoSixthRightFramesetFrame();
				break;
			case Pix4TwoSixthBottomFrameset:
				createPix4TwoSixthBottomFramesetFrame();
				break;

			// An unsupported type only logs, leaving every slot null; the activation loop below
			// then ends at once and the getters report no active part.
			default:
				Utils.pixLog(TAG, "Frame type is not supported:" + compositionType.getCompFramesetType());
				break;
			}

			// activate the first open part
			for (int i = 0; i < splitPartsFrames.length; i++) {
				if (splitPartsFrames[i] != null) {
					if (!splitPartsFrames[i].isClosed()) {
						// activateSplitPart expects a 1-based number, so this relies on the part's
						// getIndex() matching its slot plus one. Closed parts are skipped, so with
						// slot 0 closed the part in slot 1 is activated.
						activateSplitPart(splitPartsFrames[i].getIndex());
						break;
					}
				} else {
					break;
				}
			}

		}

	}

	/**
	 * Two parts side by side. Part 1 has no rules and so sits at the parent's top-left; part 2
	 * sits right of part 1 and, having no vertical rule, also at the top. Each part's size comes
	 * from its display-relative rect, so the split proportions come from the components, not from
	 * this code.
	 */
	private void createPix2VerticalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// RelativeLayout names an anchor by view id, and the value passed here is the anchor
		// part's getIndex(), so this placement holds only when that part's id matches it. The same
		// applies to every relative rule in the builders below.
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		this.addView(splitPartsFrames[1], slitPart1Params);
	}

	/**
	 * Two parts stacked: part 1 at the top-left, part 2 below it and, having no horizontal rule,
	 * at the left edge. Sizes come from each component's display rect.
	 */
	private void createPix2HorizontalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Same rules as the horizontal two-part layout, part 2 below part 1 at the left edge; only the
	 * component rects make the two layouts differ.
	 */
	private void createPix2QuarterBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts stacked, part 2 below part 1 at the left edge; sizes come from the component
	 * display rects.
	 */
	private void createPix2ThirdBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts side by side, part 2 right of part 1 along the top; widths come from the component
	 * display rects.
	 */
	private void createPix2ThirdLeftFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts side by side with the same rules as the third-left layout; the component rects set
	 * the widths.
	 */
	private void createPix2ThirdRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts stacked, part 2 below part 1 at the left edge; heights come from the component
	 * display rects.
	 */
	private void createPix2ThirdTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts side by side, part 2 right of part 1 along the top; the component rects decide the
	 * widths.
	 */
	private void createPix2QuarterLeftFramesetFrame() {

		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts stacked, part 2 below part 1; the component rects decide the heights.
	 */
	private void createPix2QuarterTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	
	/**
	 * Two parts side by side, part 2 right of part 1; the component rects decide the widths.
	 */
	private void createPix2QuarterRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
	}
	/**
	 * Three parts in one row along the top: part 2 right of part 1, part 3 right of part 2. Each
	 * rule names only the part just before it, so the parts chain left to right.
	 */
	private void createPix3QuarterLeftFramesetFrame() {

		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Anchored to part 2, not part 1, so part 3 follows part 2's right edge whatever width
		// part 2 has.
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
	}
	
	/**
	 * Three parts in a row along the top, chained 1, 2, 3 from left to right, with widths from the
	 * component rects.
	 */
	private void createPix3QuarterRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
	}
	
	/**
	 * Three parts in a row, each right of the previous one; the component rects set the widths.
	 */
	private void createPix3QuarterVerticalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		this.addView(splitPartsFrames[2], slitPart2Params);
	}
	
	/**
	 * Three parts in a row along the top, chained left to right; widths come from the component
	 * display rects.
	 */
	private void createPix3VerticalFramesetFrame() {
		
		
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		this.addView(splitPartsFrames[2], slitPart2Params);
	}
	
	/**
	 * Three parts stacked down the left edge: part 2 below part 1, part 3 below part 2.
	 */
	private void createPix3HorizontalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Anchored to part 2, so part 3 starts at part 2's bottom edge whatever height part 2 has.
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Three parts stacked down the left edge, each below the previous one, with heights from the
	 * component rects.
	 */
	private void createPix3QuarterBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Part 1 sits at the top-left as the left column; parts 2 and 3 stack in a column to its
	 * right. Part 2 is pinned to the parent's top; part 3 goes below part 2 and also right of part
	 * 1.
	 */
	private void createPix3HalfLeftFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Both rules are needed: BELOW alone would move part 3 back to the left edge, and RIGHT_OF
		// alone would put it at the top over part 2.
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Part 1 at the top-left with part 2 below it on the left edge, forming a left column; part 3
	 * sits right of part 1 at the parent's top as the right column.
	 */
	private void createPix3HalfRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Anchored to part 1, the top of the left column, so part 3's left edge is part 1's right
		// edge.
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Three parts stacked down the left edge, each below the previous one, with heights from the
	 * component rects.
	 */
	private void createPix3QuarterTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Part 1 across the top; parts 2 and 3 side by side under it. Part 2 is below part 1 at the
	 * left edge; part 3 is below part 1 and right of part 2.
	 */
	private void createPix3HalfTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// The vertical anchor is part 1, not part 2, so parts 2 and 3 share the same top edge.
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Part 1 at the top-left and part 2 right of it along the top form the upper row; part 3 sits
	 * below part 1 at the left edge.
	 */
	private void createPix3HalfBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Part 3 is placed only against part 1's bottom, so if part 2 is taller than part 1 the
		// two can overlap; the component rects decide that.
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
	}
	
	/**
	 * Three parts stacked down the left edge, each below the previous one, with heights from the
	 * component rects.
	 */
	private void createPix3QuarterHorizontalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
	}
	
	/**
	 * Four parts on a two-by-two grid: 1 top-left, 2 below 1 on the left edge, 3 right of 1 at the
	 * top, 4 below 3 against the parent's right edge. Parts are numbered down the left column
	 * first, then down the right one.
	 */
	private void createPix4FramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		// Part 4 is placed against the parent's right edge rather than right of part 2, so its
		// position depends on this view's measured width.
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Parts 1, 2 and 3 run left to right along the top; part 4 sits below part 1 and is pinned to
	 * the parent's right edge, so it forms the lower band ending at the right side.
	 */
	private void createPix4HalfBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Only part 1's bottom is used as part 4's top, so the component rects must give the top
		// row one height for the band to line up.
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Part 1 at the top-left as the left column; parts 2, 3 and 4 stack in a column to its right.
	 * Part 2 is right of part 1 at the top, and parts 3 and 4 each go below the previous one
	 * against the parent's right edge.
	 */
	private void createPix4HalfLeftFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		// Pinned to the parent's right edge rather than right of part 1, so the column lines up
		// with part 2 only if part 2 also ends at the right edge.
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Parts 1, 2 and 3 stack down the left edge; part 4 is pinned to the parent's top-right corner
	 * as a column on the right.
	 */
	private void createPix4HalfRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Both parent rules are used here, with no anchor part, so part 4's place depends only on
		// this view's bounds and its own size.
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}

	/**
	 * Part 1 across the top; parts 2, 3 and 4 sit side by side below it. Part 2 is below part 1 at
	 * the left edge, and 3 and 4 each go right of the previous part while keeping part 1's bottom
	 * as their top.
	 */
	private void createPix4HalfTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		// The vertical anchor stays part 1 for all three lower parts, so they share one top edge.
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Four parts in a single row along the top, each right of the previous one, with widths from
	 * the component rects.
	 */
	private void createPix4VerticalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	
	/**
	 * Four parts stacked down the left edge, each below the previous one, with heights from the
	 * component rects.
	 */
	private void createPix4HorizontalFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Upper row: part 1 at the top-left, part 2 right of it. Lower row: part 3 below part 1 at the
	 * left edge, part 4 right of part 3 and below part 2. The other three "Sixth" builders use the
	 * same rules, so the component rects alone tell them apart.
	 */
	private void createPix4SixthHorizontalLeftFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Part 4 needs two anchors: part 3 sets its left edge and part 2 its top edge, since the
		// rows may split at different widths.
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Same two-row placement as the horizontal-left sixth layout: 1 and 2 along the top, 3 below
	 * 1, and 4 right of 3 and below 2; the proportions come from the component rects.
	 */
	private void createPix4SixthHorizontalRightFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();
		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
	}
	
	/**
	 * Two-row placement with 1 and 2 across the top, 3 below 1 at the left edge and 4 right of 3,
	 * below 2; the component rects shape the columns.
	 */
	private void createPix4SixthVerticalLeftFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Same rules as the other sixth layouts, 1 and 2 on top, 3 below 1, and 4 right of 3 and below
	 * 2; only the component rects differ.
	 */
	private void createPix4SixthVerticalRightFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Parts 1, 2 and 3 run left to right along the top; part 4 sits below part 3 and is pinned to
	 * the parent's right edge.
	 */
	private void craetePix4ThirdLeftFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Pinned to the parent's right edge, so part 4 lines up under part 3 only when part 3 also
		// ends there.
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Upper row: part 1 at the top-left, part 2 right of it. Lower row: part 3 below part 1 at the
	 * left edge, part 4 right of part 3 with its top aligned to part 3's top.
	 */
	private void createPix4ThirdRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// ALIGN_TOP copies part 3's top edge, so both lower parts share it even though part 4 is
		// not placed below anything.
		slitPart3Params.addRule(RelativeLayout.ALIGN_TOP, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Left column: part 1 at the top-left, part 2 below it. Right column: part 3 pinned to the
	 * parent's top-right corner, part 4 below part 3 against the right edge.
	 */
	private void createPix4ThirdBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Part 3 is placed against the parent, not against part 1, so the gap or overlap between
		// the columns depends on this view's width and the component rects.
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Part 1 at the top-left and part 2 below it on the left edge; part 3 below part 1 against the
	 * parent's right edge, and part 4 below part 3 and right of part 2.
	 */
	private void createPix4ThirdTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Part 3 shares part 2's top edge, since both take part 1's bottom, but is pushed to the
		// right edge instead of following part 2.
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[1].getIndex());
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Parts 1, 2 and 3 stack down the left edge; part 4 sits below part 2 against the parent's
	 * right edge, next to part 3.
	 */
	private void createPix4TwoSixthBottomFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Anchored below part 2, the same anchor as part 3, so parts 3 and 4 share a top edge.
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[1].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Left column: part 1 at the top-left, part 2 below it. Along the top, part 3 sits right of
	 * part 1 and part 4 right of part 3.
	 */
	private void createPix4TwoSixthLeftFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Part 3 follows part 1's right edge, so if part 2 is wider than part 1 the two can
		// overlap; the component rects decide that.
		slitPart2Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[2].getIndex());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Part 1 at the top-left and part 2 right of it along the top; part 3 pinned to the parent's
	 * top-right corner and part 4 to its bottom-right corner.
	 */
	private void createPix4TwoSixthRightFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Parts 3 and 4 are placed only against the parent's edges, so they form a right column
		// whose gap to part 2 depends on this view's size.
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Pinned to the bottom edge, not below part 3, so the right column fills the height only
		// when the two component rects together match it.
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}
	
	/**
	 * Part 1 at the top-left and part 2 right of it along the top; part 3 below part 1 against the
	 * parent's right edge, and part 4 below part 3 against the same edge.
	 */
	private void createPix4TwoSixthTopFramesetFrame() {
		// 1
		splitPartsFrames[0] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(1), compositionType.getCompositionImage(), this);
		Rect dimen = splitPartsFrames[0].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart0Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());

		this.addView(splitPartsFrames[0], slitPart0Params);
		
		// 2
		splitPartsFrames[1] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(2), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[1].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart1Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart1Params.addRule(RelativeLayout.RIGHT_OF, splitPartsFrames[0].getIndex());
		slitPart1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		this.addView(splitPartsFrames[1], slitPart1Params);
		
		// 3
		splitPartsFrames[2] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(3), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[2].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart2Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		slitPart2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slitPart2Params.addRule(RelativeLayout.BELOW, splitPartsFrames[0].getIndex());
		
		this.addView(splitPartsFrames[2], slitPart2Params);
		
		// 4
		splitPartsFrames[3] = new SplitPartFrame(getContext(), compositionType.getComponentWithIndex(4), compositionType.getCompositionImage(), this);
		dimen = splitPartsFrames[3].getDisplayRelativeRect();

		RelativeLayout.LayoutParams slitPart3Params = new RelativeLayout.LayoutParams(dimen.width(), dimen.height());
		// Parts 3 and 4 share the right edge and stack, with part 3's top taken from part 1's
		// bottom, so part 1's height sets where that column starts.
		slitPart3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slitPart3Params.addRule(RelativeLayout.BELOW, splitPartsFrames[2].getIndex());
		this.addView(splitPartsFrames[3], slitPart3Params);
		
	}

}
