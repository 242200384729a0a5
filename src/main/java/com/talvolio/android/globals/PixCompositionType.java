package com.talvolio.android.globals;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.util.Utils;

import java.util.List;

/**
 * The frame of a split being made: its frameset type, one component per slot (with the participant
 * who already filled it, when joining) and the image of the joined composition. Carried between the
 * creation screens in a Bundle under fixed keys, so a Bundle holds one composition type only.
 */
public class PixCompositionType {
	private static final String TAG = "PixCompositionType";

	public static final String PIX_COMP_TYPE_KEY_PIX_COMP_TYPE = "PIX_COMP_TYPE_KEY_PIX_COMP_TYPE";
	public static final String PIX_COMP_TYPE_KEY_FRAMESET_TYPE = "PIX_COMP_TYPE_KEY_FRAMESET_TYPE";
	public static final String PIX_COMP_TYPE_KEY_IMAGE_PATH = "PIX_COMP_TYPE_KEY_IMAGE_PATH";
	public static final String PIX_COMP_TYPE_IMAGE_FILE_NAME = "PIX_COMP_TYPE_IMAGE_FILE_NAME";
	/**
	 * Key given to each component, formatted with its index. It differs from the plain indexes that
	 * PixComposition uses for its participants, so both can share one Bundle.
	 */
	public static final String PIX_COMP_TYPE_COMPONENT_KEY = "COMP_TYPE_%d";

	private PixCompositionFramesetType compFramesetType;
	private PixCompositionComponent[] components;
	private Bitmap compositionImage = null;

	private PixCompositionType(PixCompositionFramesetType framesetType) {
		compFramesetType = framesetType;
		components = new PixCompositionComponent[framesetType.getComponentsCount()];
	}

	/**
	 * framesetType must not be null. Each slot of joinedComp that a participant already filled (by
	 * the participant's 1-based index) gets that participant; a null joinedComp gives a new split
	 * with all slots open.
	 */
	public PixCompositionType(PixCompositionFramesetType framesetType, PixComposition joinedComp) {
		this(framesetType);
		for (int i = 0; i < components.length; i++) {
			components[i] = new PixCompositionComponent(framesetType.getComponentRect(i + 1), i + 1);
		}
		if (joinedComp != null) {
			List<PixParticipant> participants = joinedComp.getParticipants();
			if (participants != null) {
				for (PixParticipant participant : participants) {
					PixCompositionComponent component = (participant != null) ? getComponentWithIndex(participant.getIndex()) : null;
					if (component != null) {
						component.setParticipant(participant);
					}
				}
			}
		}
	}

	public PixCompositionFramesetType getCompFramesetType() {
		return compFramesetType;
	}

	public int getMaxComponentsForType() {
		return components.length;
	}

	/**
	 * index is 1-based; returns null when no component has it.
	 */
	public PixCompositionComponent getComponentWithIndex(int index) {
		PixCompositionComponent result = null;
		for (PixCompositionComponent component : components) {
			if (component != null && component.getIndex() == index) {
				result = component;
				break;
			}
		}
		return result;
	}

	public Bitmap getCompositionImage() {
		return compositionImage;
	}

	public void setCompositionImage(Bitmap compositionImage) {
		this.compositionImage = compositionImage;
	}

	/**
	 * A null bundle is ignored. The composition image goes to a file and only its path is stored.
	 */
	public void serialize(Bundle outBundle) {
		if (outBundle != null) {
			outBundle.putBoolean(PIX_COMP_TYPE_KEY_PIX_COMP_TYPE, true);
			outBundle.putInt(PIX_COMP_TYPE_KEY_FRAMESET_TYPE, PixCompositionFramesetType.getInt(compFramesetType));
			for (PixCompositionComponent component : components) {
				if (component != null) {
					component.serialize(outBundle, String.format(PIX_COMP_TYPE_COMPONENT_KEY, component.getIndex()));
				}
			}
			if (compositionImage != null) {
				String fileName = Utils.storeBitmapInFile(compositionImage, PIX_COMP_TYPE_IMAGE_FILE_NAME);
				if (Utils.isValidString(fileName)) {
					outBundle.putString(PIX_COMP_TYPE_KEY_IMAGE_PATH, fileName);
				}
			}
		}
	}

	public static boolean hasCompositionType(Bundle inBundle) {
		return inBundle != null && inBundle.getBoolean(PIX_COMP_TYPE_KEY_PIX_COMP_TYPE);
	}

	/**
	 * Returns null when the marker is absent or the stored frameset code is unknown. As with
	 * PixCompositionComponent, the image file is deleted once it has been read.
	 */
	public static PixCompositionType deserialize(Bundle inBundle) {
		if (!hasCompositionType(inBundle)) {
			return null;
		}
		PixCompositionFramesetType framesetType = PixCompositionFramesetType.getType(inBundle.getInt(PIX_COMP_TYPE_KEY_FRAMESET_TYPE, -1));
		if (framesetType == null) {
			Utils.pixLog(TAG, "unknown frameset type in bundle");
			return null;
		}
		PixCompositionType compType = new PixCompositionType(framesetType);
		for (int i = 0; i < compType.components.length; i++) {
			String key = String.format(PIX_COMP_TYPE_COMPONENT_KEY, i + 1);
			PixCompositionComponent component = PixCompositionComponent.deserialize(inBundle, key);
			if (component == null) {
				// not stored: an open slot with the frameset's rect
				component = new PixCompositionComponent(framesetType.getComponentRect(i + 1), i + 1);
			}
			compType.components[i] = component;
		}
		String fileName = inBundle.getString(PIX_COMP_TYPE_KEY_IMAGE_PATH);
		if (Utils.isValidString(fileName)) {
			compType.compositionImage = Utils.getBitmapFromFile(fileName, 0, 0);
			if (compType.compositionImage != null) {
				Utils.deleteBitmapFile(fileName);
			}
		}
		return compType;
	}
}
