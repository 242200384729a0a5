/*
 * Lays a set of tappable frames over a composition image inside a RelativeLayout, one frame for
 * each slot of the composition's split layout. The frames are sized from the split width and
 * height that app state holds at construction. bindComposition picks a frameset type from the
 * composition's type. displayOverlay builds that type's frames only when none exist, puts a
 * centered participant button in each frame that has a matching participant, then shows every
 * frame. hideOverlay and toggleOverlay change visibility only, while removeOverlay detaches the
 * frames and empties the slot array so the next display rebuilds them. All builders share the slot
 * array and the fixed view ids, and later frames place themselves relative to earlier ones by
 * those ids.
 */
package com.talvolio.android.ui.elements;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;

import java.util.List;

/**
 * Holds one overlay's state for a single parent layout. Call bindComposition before
 * displayOverlay, because creation needs the frameset type that binding sets. Once built, frames
 * are reused until removeOverlay clears them, so binding a different composition has no visible
 * effect until the old frames are removed.
 */
public class CompOverlay {

	/**
	 * The RelativeLayout that receives every frame as a child. removeOverlay and isOverlayVisible
	 * do nothing when it is null, but the builders call addView on it directly, so it must be
	 * non-null whenever createOverlay runs.
	 */
	private RelativeLayout parent; 
	/**
	 * Source of the participants that get buttons. While it is null, addOverlayBtns returns at
	 * once, so frames are built without buttons.
	 */
	private PixComposition comp;
	/**
	 * Set only in bindComposition from the composition's type. It stays null until a non-null
	 * composition is bound, and while it is null createOverlay builds nothing. Binding null later
	 * leaves the previous type in place.
	 */
	private PixCompositionFramesetType frameType;
    /**
     * Receives onProfileClick with the tapped participant's username. It is called from the button
     * listener without a null check, so it must be set whenever buttons can be tapped.
     */
    PixBaseListAdapter.BasePixDelegate mDelegate;
	
	//layouts for user interaction
	//indexed by participant index
	private CompOverlayFrame[] overlayFrames;
	/**
	 * View ids for frames 1 to 4. They serve as targets for the RelativeLayout rules BELOW and
	 * ALIGN_LEFT, and isOverlayVisible uses them to find the frames again through the parent.
	 * isOverlayVisible reads up to splitMaxFramesNum entries, so the array needs at least that
	 * many.
	 */
	private static final int[] overlayFrameIds = {1, 2, 3, 4};

	//general instance variables
	int splitWidth;
	/**
	 * Both sizes are copied once in the constructor, so later changes in app state do not resize
	 * frames of an existing instance. All frame sizes are integer fractions of these. With a width
	 * of 600 and a height of 800, a half by quarter frame is 300 by 200, and a height of 1001
	 * divided by 3 truncates to 333.
	 */
	int splitHeight;
	
    /**
     * Only stores references and reads sizes. No views are created until displayOverlay runs with
     * a frameset type bound.
     */
    public CompOverlay(RelativeLayout parent, PixBaseListAdapter.BasePixDelegate mDelegate) {
		this.parent = parent; 
        this.mDelegate = mDelegate;
		// All slots start null, so hasOverlay reports false and the first displayOverlay triggers
		// creation.
		overlayFrames = new CompOverlayFrame[PixDefs.splitMaxFramesNum];
		splitWidth = PixAppState.getState().getSplitWidth();
		splitHeight = PixAppState.getState().getSplitHeight();
	}
	
	/**
	 * Records the composition and its layout type without touching existing frames. For a new type
	 * to show, the caller must run removeOverlay first, because displayOverlay builds only when
	 * slot 0 is empty.
	 */
	public void bindComposition(PixComposition comp) {
		this.comp = comp;
		//bind split set type 
		if(comp != null)
			frameType = PixCompositionFramesetType.getType(comp.getCompType());
	}
	
	/**
	 * Builds on first use, then shows whatever slots are filled. Calling it again with frames in
	 * place only re-shows them and adds no further buttons.
	 */
	public void displayOverlay() {
		// When no type is bound, creation leaves slot 0 empty, so each later call retries creation
		// until a type is available.
		if(!hasOverlay())
			createOverlay();
		// Walks all slots, because layouts fill two, three or four of them. The empty trailing
		// slots are skipped.
		for(int i = 0; i < PixDefs.splitMaxFramesNum; i++) {
			if(overlayFrames[i] != null)
				overlayFrames[i].show();
		}
	}
	
	/**
	 * Hides the frames but keeps them attached with their ids, so isOverlayVisible still finds
	 * them and a later displayOverlay reuses them without rebuilding.
	 */
	public void hideOverlay() {
		
		for(int i = 0; i < PixDefs.splitMaxFramesNum; i++) {
			if(overlayFrames[i] != null)
				overlayFrames[i].hide();
		}
	}
	
	/**
	 * Decides from the views found in the parent, not from the slot array. With no frames
	 * attached, the visibility check reports false and the overlay gets built and shown.
	 */
	public void toggleOverlay() {
		if(isOverlayVisible())
			hideOverlay();
		else
			displayOverlay();
	}
	
	/**
	 * The only way to discard built frames and their buttons. Afterwards displayOverlay rebuilds
	 * from the currently bound type and composition.
	 */
	public void removeOverlay() {
		
		// Checks only slot 0 for existing frames, which is valid because every builder fills slot
		// 0 before any other slot.
		if(parent != null && hasOverlay()) {
			for(int i = 0; i < PixDefs.splitMaxFramesNum; i++) {
				if(overlayFrames[i] != null) {
					// Detaching the view drops its button and its id from the parent, so
					// isOverlayVisible can no longer find it.
					parent.removeView(overlayFrames[i]);
					// Clearing the slot lets hasOverlay report false, so the next displayOverlay
					// rebuilds from scratch.
					overlayFrames[i] = null;
				}
					
			}
		}
	}
	
	/**
	 * Dispatches to one builder by frameset type, then adds the participant buttons. Each builder
	 * fills slots 0 to n-1 for its n frames and adds them to the parent in slot order.
	 */
	private void createOverlay() {
		// With no type bound, this returns before adding buttons, leaving every slot empty.
		if(frameType == null) {
			return;
		}
		
		//build overlay
		switch(frameType) {
		case Pix2HorizontalFrameset:
			createPix2HorizontalFramesetOverlay();
			break;
		case Pix2VerticalFrameset:
			createPix2VerticalFramesetOverlay();
			break;
		case Pix2QuarterLeftFrameset:
			createPix2QuarterLeftFramesetOverlay();
			break;
		case Pix2QuarterTopFrameset:
			createPix2QuarterTopFramesetOverlay();
			break;
		case Pix2QuarterBottomFrameset:
			craetePix2QuarterBottomFramesetOverlay();
			break;
		case Pix2QuarterRightFrameset:
			createPix2QuarterRightFramesetOverlay();
			break;
		case Pix2ThirdTopFrameset:
			createPix2ThirdTopFramesetOverlay();
			break;
		case Pix2ThirdBottomFrameset:
			createPix2ThirdBottomFramesetOverlay();
			break;
		case Pix2ThirdLeftFrameset:
			createPix2ThirdLeftFramesetOverlay();
			break;
		case Pix2ThirdRightFrameset:
			createPix2ThirdRightFramesetOverlay();
			break;
		case Pix3HorizontalFrameset:
			createPix3HorizontalFramesetOverlay();
			break;
		case Pix3VerticalFrameset:
			createPix3VerticalFramesetOverlay();
			break;
		case Pix3HalfLeftFrameset:
			createPix3HalfLeftFramesetOverlay();
			break;
		case Pix3HalfRightFrameset:
			createPix3HalfRightFramesetOverlay();
			break;
		case Pix3HalfTopFrameset:
			createPix3HalfTopFramesetOverlay();
			break;
		case Pix3HalfBottomFrameset:
			createPix3HalfBottomFramesetOverlay();
			break;
		case Pix3QuarterHorizontalFrameset:
			createPix3QuarterHorizontalFramesetOverlay();
			break;
		case Pix3QuarterVerticalFrameset:
			createPix3QuarterVerticalFramesetOverlay();
			break;
		case Pix3QuarterTopFrameset:
			createPix3QuarterTopFramesetOverlay();
			break;
		case Pix3QuarterBottomFrameset:
			craetePix3QuarterBottomFramesetOverlay();
			break;
		case Pix3QuarterRightFrameset:
			createPix3QuarterRightFramesetOverlay();
			break;
		case Pix3QuarterLeftFrameset:
			createPix3QuarterLeftFramesetOverlay();
			break;
		case Pix4VerticalFrameset:
			createPix4VerticalFramesetOverlay();
			break;
		case Pix4HorizontalFrameset:
			createPix4HorizontalFramesetFrame();
			break;
		case Pix4Frameset:
			createPix4FramesetOverlay();
			break;
		case Pix4HalfBottomFrameset:
			createPix4HalfBottomFramesetOverlay();
			break;
		case Pix4HalfLeftFrameset:
			createPix4HalfLeftFramesetOverlay();
			break;
		case Pix4HalfRightFrameset:
			createPix4HalfRightFramesetOverlay();
			break;
		case Pix4HalfTopFrameset:
			createPix4HalfTopFramesetOverlay();
			break;
		case Pix4ThirdBottomFrameset:
			createPix4ThirdBottomFramesetOverlay();
			break;
		case Pix4ThirdLeftFrameset:
			createPix4ThirdLeftFramesetOverlay();
			break;
		case Pix4ThirdRightFrameset:
			createPix4ThirdRightFramesetOverlay();
			break;
		case Pix4ThirdTopFrameset:
			createPix4ThirdTopFramesetOverlay();
			break;
		case Pix4SixthVerticalLeft:
			createPix4SixthVerticalLeftOverlay();
			break;
		case Pix4SixthVerticalRight:
			createPix4SixthVerticalRightOverlay();
			break;
		case Pix4SixthHorizontalLeft:
			createPix4SixthHorizontalLeftOverlay();
			break;
		case Pix4SixthHorizontalRight:
			createPix4SixthHorizontalRightOverlay();
			break;
		case Pix4TwoSixthBottomFrameset:
			createPix4TwoSixthBottomFramesetFrame();
			break;
		case Pix4TwoSixthLeftFrameset:
			createPix4TwoSixthLeftFramesetOverlay();
			break;
		case Pix4TwoSixthRightFrameset:
			createPix4TwoSixthRightFramesetOverlay();
			break;
		case Pix4TwoSixthTopFrameset:
			craetePix4TwoSixthTopFramesetOverlay();
			break;
		// A type not listed here builds no frames. addOverlayBtns still runs, finds every slot
		// null, and adds nothing.
		default:
			break;
		}
		
		//other important UI elements
		addOverlayBtns();
		
	}
	
	/**
	 * Only slot 0 is inspected, since each builder writes it first. A partly filled array with
	 * slot 0 empty would read as having no overlay.
	 */
	private boolean hasOverlay() {
		return overlayFrames[0] != null;
	}
	
	/**
	 * Searches the parent by id rather than reading the slot array, and returns true as soon as
	 * one frame is VISIBLE. For example, if frames 1 and 2 are hidden and frame 3 is visible, the
	 * loop returns true at the third id. It returns false when the parent is null or no frame is
	 * found visible.
	 */
	private boolean isOverlayVisible() {
		boolean hasOverlay = false;
		
		if(parent != null) {
			for(int i = 0; i < PixDefs.splitMaxFramesNum; i++) {
				// Any view under the parent that carries one of these ids must be a
				// CompOverlayFrame, or the cast throws. A missing id yields null, which is treated
				// as not visible.
				CompOverlayFrame frame = (CompOverlayFrame) parent.findViewById(overlayFrameIds[i]);
				if(frame != null && frame.getVisibility() == View.VISIBLE)
					hasOverlay = true;
				else
					hasOverlay = false;
				
				// This early exit makes the result true if any frame is visible, not only if all
				// frames are.
				if(hasOverlay)
					return hasOverlay;
			}	
		}
		
		// Reached only when the parent is null or no found frame was visible, so the value here is
		// always false.
		return hasOverlay;
	}
	
    /**
     * Uses the application context from PixApp rather than the parent's context, so the frame does
     * not pick up the parent's theme.
     */
    private CompOverlayFrame createFrame() {
		CompOverlayFrame frame = new CompOverlayFrame(PixApp.getContext());
		return frame;
	}
	
	/**
	 * Adds one button for one participant into the given frame and wires the tap to logging plus
	 * the delegate. It is called once per participant during creation.
	 */
	private void addCenterBtn(FrameLayout frame, final int index, final PixParticipant participant) {
		final CompImgOverlayBtn centerBtn = new CompImgOverlayBtn(PixApp.getContext(), participant);
		
		// The button's id equals the zero-based slot index, for example 2 for the participant with
		// index 3.
		centerBtn.setId(index);
		// WRAP_CONTENT comes from the shared ViewGroup constant, so taking it from RelativeLayout
		// is valid here. Gravity.CENTER keeps the button in the middle of its frame at any frame
		// size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The listener captures the participant, so a tap always reports the participant bound
		// when the overlay was built, even if the composition changes later.
		centerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap is logged before the delegate runs, so the event is recorded even if the
				// delegate throws.
				PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_PARTICIPANT_BUBBLE_PRESSED, null);
				// Passes only the username. The delegate is expected to resolve the profile from
				// that.
				mDelegate.onProfileClick(participant.getUsername());
			}
		});
		
		frame.addView(centerBtn, layoutParams);
	}
	
	/**
	 * Matches each participant to the frame in its slot. It is called once from createOverlay
	 * after the frames exist, so slots can be checked for null.
	 */
	private void addOverlayBtns() {
		// With no composition bound, frames stay without buttons.
		if(comp == null) {
			return;
		}
		
		// The stated count and the list size must agree before any button is added.
		int participantCount = comp.getParticipantsCount();
		List<PixParticipant> participants = comp.getParticipants();
		
		//sanity check
		if(participants == null 
				|| participants.size() != participantCount) {
			
			// A null list or a size mismatch skips all buttons, including those of valid
			// participants. For example, a count of 3 with a list of 2 adds none.
			return;
		}
		
		//add a btn to each frame, bound to its participant
		for(int i = 0; i < participants.size(); i++) {
			// skip null participants
			if(participants.get(i) != null) {

				// Participant indices are one-based while slots are zero-based. For example, index
				// 1 maps to slot 0 and index 4 maps to slot 3.
				int participantIndex = participants.get(i).getIndex() - 1;
				// A participant whose slot is past the array or empty in this layout gets no
				// button. For example, index 3 in a two-frame layout maps to slot 2, which is
				// null, so it is skipped.
				if(participantIndex < PixDefs.splitMaxFramesNum && overlayFrames[participantIndex] != null) {
					// The button id is the slot index, not the list position, so list order does
					// not affect which frame a participant lands in.
					addCenterBtn(overlayFrames[participantIndex], participantIndex, comp.getParticipants().get(i));
				}
			}
		}
	}
	
	/**
	 * Two rows of half the split height. Frame 1 is half width and pinned to the top-left of the
	 * comp_img sibling. Frame 2 is three quarters wide, pinned to the parent's right edge and
	 * placed under frame 1. At 600 by 800 this gives 300x400 and then 450x400.
	 */
	private void createPix2QuarterLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		// Frame 2's BELOW rule finds frame 1 through this id. Without it, frame 2 would ignore the
		// rule and sit at the top.
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 2);
		// ALIGN_LEFT and ALIGN_TOP refer to R.id.comp_img, so that image must be a sibling inside
		// the same parent for the rules to take effect.
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Mirror of the quarter-left layout. Frame 1 is three quarters wide at comp_img's top-left,
	 * and frame 2 is half wide, right-aligned under it. At 600 by 800 this gives 450x400 and then
	 * 300x400.
	 */
	private void createPix2QuarterRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 2);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Frame 1 is half width and half height at comp_img's top-left. Frame 2 is three quarters wide
	 * and half height, pinned right under frame 1. At 600 by 800 this gives 300x400 and 450x400,
	 * the same geometry as the quarter-left builder.
	 */
	private void createPix2ThirdLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Frame 1 is three quarters wide at comp_img's top-left, and frame 2 is half wide,
	 * right-aligned below it, both half height. At 600 by 800 this gives 450x400 and 300x400.
	 */
	private void createPix2ThirdRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 2);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Two full-width rows, the top one a third of the height and the bottom one two thirds. Frame
	 * 2 aligns left with frame 1, so both share the image's left edge. At a height of 800 the rows
	 * are 266 and 533 pixels, which sums to 799 because each division truncates.
	 */
	private void createPix2ThirdTopFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		// The multiply runs before the divide, left to right: 800 * 2 = 1600, and 1600 / 3 = 533.
		// Dividing 2 / 3 first would give zero.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight * 2 / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Full-width rows of two thirds over one third, starting at comp_img's top-left. At a height
	 * of 800 they are 533 and 266 pixels tall.
	 */
	private void createPix2ThirdBottomFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight * 2 / 3);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Full-width rows of three quarters over one quarter, aligned to comp_img's top-left. At a
	 * height of 800 they are 600 and 200 pixels.
	 */
	private void craetePix2QuarterBottomFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight * 3 / 4);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}
	
	/**
	 * Full-width rows of one quarter over three quarters from comp_img's top-left. At a height of
	 * 800 they are 200 and 600 pixels.
	 */
	private void createPix2QuarterTopFramesetOverlay() {
			
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight * 3 / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}

	/**
	 * Two equal full-width rows of half the height, stacked under comp_img's top-left. At 600 by
	 * 800 each is 600x400.
	 */
	private void createPix2HorizontalFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_LEFT, R.id.comp_img);
		params0.addRule(RelativeLayout.ALIGN_TOP, R.id.comp_img);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}

	/**
	 * Both frames are three quarters wide and half high. Frame 1 has no rules, so RelativeLayout
	 * puts it at the parent's top-left. Frame 2 hugs the right edge below it. At 600 by 800 both
	 * are 450x400, so in a 600-wide parent they cover x 0 to 450 and x 150 to 600.
	 */
	private void createPix2VerticalFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
	}

	/**
	 * Three full-width rows of a third of the height each, chained with BELOW and ALIGN_LEFT.
	 * Frame 1 has no rules, so it sits at the parent's top-left rather than at comp_img. At a
	 * height of 800 each row is 266, 798 in all.
	 */
	private void createPix3HorizontalFramesetOverlay() {

		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[1]);
		parent.addView(overlayFrames[2], params2);
	}

	/**
	 * Three rows a third high. Row 1 is a half-width frame at the top-left, row 2 is full width
	 * and left-aligned, and row 3 is a half-width frame on the right edge. At 600 by 800 this
	 * gives 300x266, 600x266 and 300x266.
	 */
	private void createPix3VerticalFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Three rows a third high. A half-width frame sits top-left, then a three-quarter frame on the
	 * left edge, then a three-quarter frame on the right edge. At 600 by 800 this gives 300x266,
	 * 450x266 and 450x266.
	 */
	private void createPix3QuarterLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Three rows a third high. A three-quarter frame sits top-left, a three-quarter frame sits on
	 * the right edge under it, then a half-width frame on the right edge. At 600 by 800 this gives
	 * 450x266, 450x266 and 300x266.
	 */
	private void createPix3QuarterRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Three full-width rows of a quarter, a quarter and a half, chained from the parent's
	 * top-left. At a height of 800 they are 200, 200 and 400 pixels.
	 */
	private void createPix3QuarterTopFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[1]);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Three full-width rows of a half, a quarter and a quarter, chained from the parent's
	 * top-left. At a height of 800 they are 400, 200 and 200 pixels.
	 */
	private void craetePix3QuarterBottomFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[1]);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Three full-width rows with the tall one in the middle: a quarter, a half and a quarter. At a
	 * height of 800 they are 200, 400 and 200 pixels.
	 */
	private void createPix3QuarterHorizontalFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[1]);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * The same geometry as the three-frame vertical layout: half-width top-left, full-width
	 * middle, and half-width on the right below. At 600 by 800 this gives 300x266, 600x266 and
	 * 300x266.
	 */
	private void createPix3QuarterVerticalFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Two quarter-high, three-quarter-wide frames are stacked at the top, left then right. A
	 * full-width half-height frame is pinned to the parent's bottom. Frame 3 depends only on the
	 * parent's edges, so its top is the parent height minus 400 when the height is 800.
	 */
	private void createPix3HalfBottomFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Each of the three frames is three quarters wide and a third high, placed only by parent
	 * edges. Frame 1 is on the left and centered vertically, frame 2 is top-right and frame 3 is
	 * bottom-right. Their spacing therefore follows the parent's actual size rather than the split
	 * size.
	 */
	private void createPix3HalfLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params0.addRule(RelativeLayout.CENTER_VERTICAL);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Each frame is three quarters wide and a third high. Frames 1 and 2 pin to the left edge at
	 * top and bottom, and frame 3 is centered vertically on the right. At 600 by 800 each is
	 * 450x266.
	 */
	private void createPix3HalfRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * A full-width half-height frame sits at the top, then two three-quarter-wide quarter-high
	 * frames stacked under it, left then right. At 600 by 800 this gives 600x400, 450x200 and
	 * 450x200.
	 */
	private void createPix3HalfTopFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
	}
	
	/**
	 * Frames 1 and 3 are half-width quarter-high frames sharing the top row, at the left and right
	 * edges. Frame 2 is three quarters wide, centered under frame 1. Frame 4 is full width and
	 * half height, under frame 2 and right-aligned. At 600 by 800 frame 4 starts at y 400 and is
	 * 600x400.
	 */
	private void createPix4HalfBottomFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}
	
	/**
	 * Frame 1 is a half-width, full-height column at the top-left. Three right-aligned rows a
	 * third high stack on the right, three quarters, half and three quarters wide. At 600 by 800
	 * this gives 300x800, then 450x266, 300x266 and 450x266.
	 */
	private void createPix4HalfLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}
	
	/**
	 * Frame 4 is a half-width, full-height column at the top-right. Frames 1 to 3 are left-aligned
	 * rows a third high, three quarters, half and three quarters wide. At 600 by 800 this gives
	 * 450x266, 300x266, 450x266 and 300x800.
	 */
	private void createPix4HalfRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight);
		params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}
	
	/**
	 * A full-width half-height frame sits on top. The middle row has frame 2 on the left and frame
	 * 4 on the right, both half width and placed under frame 1. Frame 3 is a full-width quarter
	 * row under frame 2. At 600 by 800 this gives 600x400, 300x200, 600x200 and 300x200.
	 */
	private void createPix4HalfTopFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 2);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four full-width rows of a quarter of the height, each placed under the previous one. At a
	 * height of 800 each row is 200 pixels, starting at y 0, 200, 400 and 600.
	 */
	private void createPix4HorizontalFramesetFrame() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four three-quarter-wide, quarter-high rows alternate between the edges, in slot order 1, 3,
	 * 2, 4 from the top. Frame 2 refers to frame 3's id before frame 3 is added. This works
	 * because RelativeLayout resolves its rules when it measures, not when views are added. At 600
	 * by 800 each frame is 450x200.
	 */
	private void createPix4FramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four quarter-high rows. The first two are left-aligned at half and three-quarter width, and
	 * the last two are right-aligned at three-quarter and half width. At 600 by 800 this gives
	 * 300x200, 450x200, 450x200 and 300x200.
	 */
	private void createPix4VerticalFramesetOverlay() {
		
		//frame1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_LEFT, overlayFrameIds[0]);
		parent.addView(overlayFrames[1], params1);
		
		//frame3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Frames 1 and 2 are half-width third-high cells stacked on the left. Frame 3 is a half-width
	 * two-thirds-high column at the top-right. Frame 4 is a full-width third row under frame 3. At
	 * 600 by 800 frame 3 is 300x533, so frame 4 starts at y 533.
	 */
	private void createPix4ThirdBottomFramesetOverlay() {
		
		//frame1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight * 2 / 3);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[2], params2);
		
		//frame4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Frames 1 and 3 share the top row at half width and a quarter height, left and right. Frame 2
	 * is a centered three-quarter frame under frame 1. Frame 4 is a three-quarter-wide half-height
	 * frame under frame 2 on the right. At 600 by 800 frame 4 is 450x400 starting at y 400.
	 */
	private void createPix4ThirdLeftFramesetOverlay() {
		
		//frame1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parent.addView(overlayFrames[1], params1);
	
		//frame3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[2], params2);
		
		//frame4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 2);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four quarter-high rows. A three-quarter frame sits at the top-left, a half frame on the
	 * right, a half frame on the left, and a centered three-quarter frame. At 600 by 800 this
	 * gives 450x200, 300x200, 300x200 and 450x200.
	 */
	private void createPix4ThirdRightFramesetOverlay() {
		
		//frame1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
	
		//frame3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * A full-width third-high frame is on top. Under it, frame 2 is a half-width two-thirds column
	 * on the left, and frames 3 and 4 stack on the right at half width and a third high. At 600 by
	 * 800 this gives 600x266, 300x533, 300x266 and 300x266.
	 */
	private void createPix4ThirdTopFramesetOverlay() {
		
		//frame1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight * 2 / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
	
		//frame3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four three-quarter-wide quarter-high rows alternating edges: left, right, left, right. Frame
	 * 1 has no rules, so it sits at the parent's top-left. At 600 by 800 each is 450x200.
	 */
	private void createPix4SixthHorizontalLeftOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Frame 2 is pinned top-right, frame 1 sits under it on the left, and frame 4 is under frame 1
	 * on the right. Frame 3 is pinned to the parent's bottom-left rather than chained. Frame 1
	 * refers to frame 2 before it is added, which RelativeLayout resolves at measure time. Each
	 * frame is 450x200 at 600 by 800.
	 */
	private void createPix4SixthHorizontalRightOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params0.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four quarter-high rows: a half frame at the top-left, a three-quarter frame on the right, a
	 * three-quarter frame on the left, and a half frame on the right. At 600 by 800 this gives
	 * 300x200, 450x200, 450x200 and 300x200.
	 */
	private void createPix4SixthVerticalLeftOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Four quarter-high rows: a three-quarter frame at the top-left, then half frames on the right
	 * and left, then a three-quarter frame on the right. At 600 by 800 this gives 450x200,
	 * 300x200, 300x200 and 450x200.
	 */
	private void createPix4SixthVerticalRightOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth * 3 / 4, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Two full-width rows a third high, then frames 3 and 4 split the bottom row at half width,
	 * both placed under frame 2. At 600 by 800 this gives 600x266 twice, then 300x266 at the left
	 * and right edges.
	 */
	private void createPix4TwoSixthBottomFramesetFrame() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Quarter-high rows in slot order 1, 3, 2, 4 from the top: a half frame top-left, a centered
	 * half frame, a left-aligned frame two thirds wide, and a half frame on the right. Frame 2
	 * refers to frame 3 before it is added, which RelativeLayout resolves at measure time. At a
	 * width of 600, the two-thirds width is 600 * 2 / 3 = 400.
	 */
	private void createPix4TwoSixthLeftFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 2 / 3, splitHeight / 4);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 4);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Frames 1 and 3 share the top third at half width, left and right. Frame 2 is centered under
	 * frame 1 and two thirds wide. Frame 4 is a right-aligned half frame under frame 2. At 600 by
	 * 800 frame 2 is 400x266 and the others are 300x266.
	 */
	private void createPix4TwoSixthRightFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth * 2 / 3, splitHeight / 3);
		params1.addRule(RelativeLayout.BELOW, overlayFrameIds[0]);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}

	/**
	 * Frames 1 and 2 share the top third at half width, left and right. Frames 3 and 4 are
	 * full-width third rows chained under frame 2. At 600 by 800 this gives 300x266 twice, then
	 * 600x266 twice, ending at y 798.
	 */
	private void craetePix4TwoSixthTopFramesetOverlay() {
		
		//frame 1
		overlayFrames[0] = createFrame();
		overlayFrames[0].setId(overlayFrameIds[0]);
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		parent.addView(overlayFrames[0], params0);
		
		//frame 2
		overlayFrames[1] = createFrame();
		overlayFrames[1].setId(overlayFrameIds[1]);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(splitWidth / 2, splitHeight / 3);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(overlayFrames[1], params1);
		
		//frame 3
		overlayFrames[2] = createFrame();
		overlayFrames[2].setId(overlayFrameIds[2]);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params2.addRule(RelativeLayout.BELOW, overlayFrameIds[1]);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[2], params2);
		
		//frame 4
		overlayFrames[3] = createFrame();
		overlayFrames[3].setId(overlayFrameIds[3]);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth, splitHeight / 3);
		params3.addRule(RelativeLayout.BELOW, overlayFrameIds[2]);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(overlayFrames[3], params3);
	}
}
