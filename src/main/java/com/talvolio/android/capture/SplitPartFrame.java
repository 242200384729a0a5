/*
 * One cell of a split composition, built as a RelativeLayout. The constructor scales the
 * component's rect into split-bitmap pixels and display pixels and adds a slot outline and a
 * select button. If the component already has a participant, the constructor crops that cell out
 * of the split bitmap, uses it as the background and marks the cell closed. The state (active, not
 * active or closed) decides whether the select button shows and whether taps reach the delegate.
 * setScrollableBitmap places a zoomable image beneath the other children, and getPartBitmap
 * renders the cell into a new bitmap of any requested size.
 */
package com.talvolio.android.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.android.R;
import com.talvolio.android.globals.PixCompositionComponent;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.PixBorder;
import com.talvolio.android.util.ImageViewTouch.ImageViewTouch;
import com.talvolio.android.util.Utils;

/**
 * Manages SplitPartFrame related data and UI
 */
public class SplitPartFrame extends RelativeLayout implements View.OnClickListener {

    /**
     * Cell states. getPartBitmap renders real content only for active and closed cells and a grey
     * placeholder for any other state. Closed is set only by the constructor; setIsActive can
     * later move the cell out of it.
     */
    private static final int SPLIT_PART_STATE_ACTIVE = 1;
    private static final int SPLIT_PART_STATE_NOT_ACTIVE = 2;
    private static final int SPLIT_PART_STATE_CLOSED = 3;
    /**
     * Component rect scaled to the split bitmap's pixels and used to crop this cell. It is null
     * when the component has no rect.
     */
    private Rect splitRelativeRect;
    /**
     * Component rect scaled to the delegate's display size. It stays null without a delegate, and
     * the minimum zoom then falls back to 1.
     */
    private Rect displayRelativeRect;
    private PixBorder border = null; //create on the fly when needed
    private PixCompositionComponent compComponent;
    private int splitPartState;
    private SplitPartFrameDelegate mDelegate;
    private ImageView selectPartBtn;
    private ImageView defaultBorder;
    private ImageViewTouch scrollableImageView = null;

    /**
     * The inflation constructor creates no children and leaves the component and delegate unset;
     * only the other constructor builds the cell.
     */
    public SplitPartFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a null component nothing is built and the id is left unset. The split rect must be
     * computed before setPartBitmapFromSplit crops with it, and the button must exist before
     * updateView runs.
     */
    public SplitPartFrame(Context context, PixCompositionComponent compComponent, Bitmap splitBitmap, SplitPartFrameDelegate delegate) {
        super(context);
        mDelegate = delegate;
        if (compComponent != null) {
            this.compComponent = compComponent;
            if (this.compComponent != null) {
                // The view id equals the component index, so the index identifies this cell among
                // its siblings.
                setId(this.compComponent.getIndex());
            }
            calcSplitRelativeRect(splitBitmap);
            calcDisplayRelativeRect();
            defaultBorder = new ImageView(getContext());
            defaultBorder.setBackgroundResource(R.drawable.capture_slot);
            RelativeLayout.LayoutParams borderlp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The outline is added first, so the select button added next stacks above it.
            addView(defaultBorder, borderlp);

            //Select slot button
            selectPartBtn = new ImageView(getContext());
            selectPartBtn.setBackgroundResource(R.drawable.capture_switch_slot_selector);
            selectPartBtn.setOnClickListener(this);
            LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(selectPartBtn, lp);

            // A component that already has a participant counts as filled: its crop becomes the
            // background and the cell is closed, which hides the select button.
            if (this.compComponent != null && this.compComponent.getParticipant() != null) {
                setPartBitmapFromSplit(splitBitmap);
                splitPartState = SPLIT_PART_STATE_CLOSED;

            } else {
                splitPartState = SPLIT_PART_STATE_NOT_ACTIVE;
            }
            updateView();
        }
    }

    /**
     * With no bitmap, the rect is computed for the 616 x 616 area of a split bitmap.
     */
    private void calcSplitRelativeRect(Bitmap splitBitmap) {
        int bitmapWidth;
        int bitmapHeight;
        if (splitBitmap != null) {
            bitmapWidth = splitBitmap.getWidth();
            bitmapHeight = splitBitmap.getHeight();
        } else {
            bitmapWidth = PixDefs.SPLIT_BITMAP_WIDTH;
            bitmapHeight = PixDefs.SPLIT_BITMAP_HIGHT;
        }
        splitRelativeRect = getRelativeRect(bitmapWidth, bitmapHeight);
    }

    public Rect getPartSplitRelativeRect() {
        return splitRelativeRect;
    }

    private void calcDisplayRelativeRect() {
        if (mDelegate != null) {
            displayRelativeRect = getRelativeRect(mDelegate.getDisplayWidth(), mDelegate.getDisplayHeight());
        }
    }

    /**
     * Maps the component rect from the base space to the target size through ratio = base /
     * target. For example, with a base width of 300 and a target width of 600 the ratio is 0.5, so
     * a left of 150 becomes 300. Width and height are rounded separately from left and top, so
     * right is the rounded left plus the rounded width.
     */
    private Rect getRelativeRect(int bitmapRectWidth, int bitmapRectHeight) {
        Rect relativeRect = null;
        // compComponent is dereferenced without a check, so this must run only after the component
        // is set.
        Rect compRect = compComponent.getRect();
        if (compRect != null) {
            // component rects are given in a 308x308 coordinate space
            float ratioWidth = PixDefs.SPLIT_BITMAP_RELATIVE_BASE_WIDTH / (float) bitmapRectWidth;
            float ratioHeight = PixDefs.SPLIT_BITMAP_RELATIVE_BASE_HIGHT / (float) bitmapRectHeight;
            int slotX = Math.round(compRect.left / ratioWidth);
            int slotY = Math.round(compRect.top / ratioHeight);
            int slotW = Math.round(compRect.width() / ratioWidth);
            int slotH = Math.round(compRect.height() / ratioHeight);
            relativeRect = new Rect(slotX, slotY, (slotX + slotW), (slotY + slotH));
        }
        return relativeRect;
    }

    private void updateView() {
        // The select button shows only while the cell is waiting to be chosen.
        if (splitPartState == SPLIT_PART_STATE_NOT_ACTIVE) {
            selectPartBtn.setVisibility(View.VISIBLE);
        } else {
            selectPartBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A not-active cell sets itself as click listener, so a tap anywhere on the frame, not only on
     * the button, reaches onClick. An active cell drops that listener. Calling this also takes a
     * cell out of the closed state.
     */
    public void setIsActive(boolean isActive) {
        if (isActive) {
            splitPartState = SPLIT_PART_STATE_ACTIVE;
            setOnClickListener(null);
        } else {
            splitPartState = SPLIT_PART_STATE_NOT_ACTIVE;
            setOnClickListener(this);
        }
        updateView();
    }

    public boolean isClosed() {
        return splitPartState == SPLIT_PART_STATE_CLOSED;
    }

    public boolean isActive() {
        return splitPartState == SPLIT_PART_STATE_ACTIVE;
    }

    public int getIndex() {
        // Returns -1 when the cell has no component.
        int idx = -1;
        if (compComponent != null) {
            idx = compComponent.getIndex();
        }
        return idx;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the cell is not active; the delegate gets the component index
        // and decides what to activate.
        if (splitPartState == SPLIT_PART_STATE_NOT_ACTIVE) {
            if (mDelegate != null && compComponent != null) {
                mDelegate.activateSplitPart(compComponent.getIndex());
            }
        }
    }

    @SuppressLint("NewApi")
    public void setBitmap(Bitmap splitPartBitmap) {
        // setBackground exists only from Jelly Bean on; older versions use the deprecated
        // setBackgroundDrawable.
        if (Utils.hasJellyBean()) {
            setBackground(null);
            setBackground(new BitmapDrawable(getResources(), splitPartBitmap));
        } else {
            setBackgroundDrawable(null);
            setBackgroundDrawable(new BitmapDrawable(getResources(), splitPartBitmap));
        }
        if (compComponent != null) {
            // The crop is also stored on the component, not only shown as the background.
            compComponent.setSplitPartialImage(splitPartBitmap);
        }
    }

    public void setScrollableBitmap(Bitmap scrollableBitmap) {
        // A null bitmap is ignored and keeps the current image.
        if (scrollableBitmap != null) {
            if (scrollableImageView != null) {
                removeView(scrollableImageView);
            }
            scrollableImageView = new ImageViewTouch(this.getContext());
            scrollableImageView.setMinZoom(calcScrollableBitmapMinZoom(scrollableBitmap));
            scrollableImageView.setImageBitmap(scrollableBitmap);
            RelativeLayout.LayoutParams scrollableLP = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Any earlier image view has been removed; index 0 puts the new one beneath the
            // outline, button and border so these stay visible.
            addView(scrollableImageView, 0, scrollableLP);
        }
    }

    /**
     * Minimum zoom that lets the image cover the display rect on both axes. For a 200x100 part
     * (ratio 2) and a 400x400 image (ratio 1), the second branch gives scale 100/400 = 0.25, a
     * width of 100 and minZoom 200/100 = 2. For an 800x200 image (ratio 4), the first branch gives
     * scale 200/800 = 0.25, a height of 50 and minZoom 100/50 = 2. When the ratios are equal,
     * neither branch runs and the result is 1.
     */
    private float calcScrollableBitmapMinZoom(Bitmap scrollableBitmap) {
        float minZoom = 1.0f;
        if (displayRelativeRect != null && scrollableBitmap != null) {
            int partWidth = displayRelativeRect.width();
            int partHeight = displayRelativeRect.height();
            int scrollableBitmapWidth = scrollableBitmap.getWidth();
            int scrollableBitmapHeight = scrollableBitmap.getHeight();
            if (scrollableBitmapWidth > 0 && scrollableBitmapHeight > 0) {
                float scrollableRatio = (float) scrollableBitmapWidth / (float) scrollableBitmapHeight;
                float partRatio = (float) partWidth / partHeight;
                float newScrollableBitmapWidth;
                float newScrollableBitmapHeight;
                if (scrollableRatio > partRatio) {
                    //Maximize vertical. Crop width
                    float scale = partWidth / (float) scrollableBitmapWidth;
                    newScrollableBitmapHeight = scrollableBitmapHeight * scale;
                    if (newScrollableBitmapHeight > 0) {
                        minZoom = partHeight / newScrollableBitmapHeight;
                    }
                    scrollableRatio = partRatio; //Adjust scrollableRatio for check below
                }
                if (scrollableRatio < partRatio) {
                    //Maximize horizontal. Crop height.
                    float scale = partHeight / (float) scrollableBitmapHeight;
                    newScrollableBitmapWidth = scale * scrollableBitmapWidth;
                    if (newScrollableBitmapWidth > 0) {
                        minZoom = partWidth / newScrollableBitmapWidth;
                    }
                }
            }
        }
        return minZoom;
    }

    private void setPartBitmapFromSplit(Bitmap bitmap) {
        if (bitmap != null && splitRelativeRect != null) {
            // The crop rect is scaled from this same bitmap's size, so it fits inside it as long
            // as the component rect lies within the base space. Bitmap.createBitmap throws if the
            // rect exceeds the bitmap.
            Bitmap splitPartBitmap = Bitmap.createBitmap(bitmap, splitRelativeRect.left, splitRelativeRect.top, splitRelativeRect.width(), splitRelativeRect.height());
            if (splitPartBitmap != null) {
                setBitmap(splitPartBitmap);
            }
        }
    }

    /**
     * The frame and its button stop handling clicks, and the button switches to a grey image. The
     * state itself is unchanged.
     */
    public void disablePart() {
        setEnabled(false);
        selectPartBtn.setEnabled(false);
        selectPartBtn.setBackgroundResource(R.drawable.capture_switch_slot_gray);
    }

    /**
     * The output size comes only from partBitmapRect; its left and top are used only to lay out
     * the placeholder and outline views. Content is stretched to fill the output.
     */
    public Bitmap getPartBitmap(Rect partBitmapRect, boolean addBorder, boolean addJoinIcon) {
        Bitmap partBitmap = Bitmap.createBitmap(partBitmapRect.width(), partBitmapRect.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(partBitmap);


        if (splitPartState == SPLIT_PART_STATE_ACTIVE || splitPartState == SPLIT_PART_STATE_CLOSED) {

            Drawable drawable = null;
            if (scrollableImageView != null) {
                // Draws the whole frame with all its children at its current size, so the user's
                // zoom and pan are kept. The frame must already be laid out, since createBitmap
                // rejects a width or height of 0.
                Bitmap scrollableBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas scrollableCanvas = new Canvas(scrollableBitmap);
                this.draw(scrollableCanvas);
                drawable = new BitmapDrawable(getResources(), scrollableBitmap);
            } else {
                // Without a scrollable image, the cropped background is drawn instead.
                drawable = getBackground();
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
                drawable.draw(c);
            }
        } else {
            // The placeholder views are never attached; they are laid out by hand and drawn
            // straight onto the canvas.
            FrameLayout openPartFrame = new FrameLayout(getContext());
            openPartFrame.setBackgroundColor(getResources().getColor(R.color.grey));
            openPartFrame.layout(partBitmapRect.left, partBitmapRect.top, partBitmapRect.right, partBitmapRect.bottom);
            openPartFrame.draw(c);
            if (addJoinIcon) {
                ImageView circularLogo = new ImageView(getContext());
                circularLogo.setImageResource(R.drawable.join_icon);
                circularLogo.setScaleType(ImageView.ScaleType.CENTER);
                circularLogo.layout(partBitmapRect.left, partBitmapRect.top, partBitmapRect.right, partBitmapRect.bottom);
                circularLogo.draw(c);
            }
        }

        if (addBorder) {
            // As a side effect, this adds the border view to the frame, or makes it visible, and
            // it stays shown afterwards. The border is then rendered separately at the output
            // size.
            setBorder(true);
            if (border != null) {
                Bitmap borderBitmap = Utils.loadBitmapFromView(border, c.getWidth(), c.getHeight());
                if (borderBitmap != null) {
                    c.drawBitmap(borderBitmap, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
                }
            }
        }
        //Add default border
        else {
            // This local view shadows the field; a fresh outline is drawn over the content.
            ImageView defaultBorder = new ImageView(getContext());
            defaultBorder.setBackgroundResource(R.drawable.capture_slot);
            defaultBorder.layout(partBitmapRect.left, partBitmapRect.top, partBitmapRect.right, partBitmapRect.bottom);
            defaultBorder.draw(c);
        }
        return partBitmap;
    }

    public Rect getDisplayRelativeRect() {
        return displayRelativeRect;
    }

    /**
     * The border is created once; after that it is only shown or hidden. INVISIBLE keeps its
     * layout space.
     */
    public void setBorder(boolean showBorder) {

        if (showBorder) {
            if (this.border != null) {
                this.border.setVisibility(View.VISIBLE);
            } else {
                this.border = new PixBorder(getContext(), getContext().getResources().getDimensionPixelOffset(R.dimen.pix_split_border_width));
                this.border.setBackgroundColor(getResources().getColor(R.color.transparent));
                RelativeLayout.LayoutParams borderLP = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(this.border, borderLP);
            }
        } else {
            if (this.border != null) {
                this.border.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Contract responder methods
     */
    public interface SplitPartFrameDelegate {

        /**
         * The display width and height size displayRelativeRect, which sets the scrollable image's
         * minimum zoom.
         */
        public int getDisplayWidth();

        public int getDisplayHeight();

        /**
         * Receives the component index when a not-active cell is tapped.
         */
        public void activateSplitPart(int index);

    }
}
