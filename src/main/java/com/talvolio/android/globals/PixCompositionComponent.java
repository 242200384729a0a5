/*
 * Holds a rectangle, an index, an optional participant and an optional bitmap, and round-trips
 * them through an Android Bundle. serialize writes each value under a key built by inserting the
 * caller's key into one of the format templates, so several components can share one Bundle if
 * each uses a distinct key. deserialize reads the same templates back. The bitmap is not put in
 * the Bundle: it is written to a file, only the returned file name is stored, and deserialize
 * reloads the file and then deletes it.
 */
package com.talvolio.android.globals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.util.Utils;

public class PixCompositionComponent {
	public static final String PIX_COMP_COMPONENT_KEY_INDEX = "PIX_COMP_COMPONENT_%s_KEY_INDEX";
	public static final String PIX_COMP_COMPONENT_KEY_RECT = "PIX_COMP_COMPONENT_%s_KEY_RECT";
	public static final String PIX_COMP_COMPONENT_KEY_PIX_COMPONENT = "PIX_COMP_COMPONENT_%s_KEY_PIX_COMPONENT";
	public static final String PIX_COMP_COMPONENT_KEY_PART_IMAGE_PATH = "PIX_COMP_COMPONENT_%s_KEY_PART_IMAGE_PATH";
	public static final String PIX_COMP_COMPONENT_PART_IMAGE_FILE_NAME = "PIX_COMP_COMPONENT_%s_PART_IMAGE_FILE_NAME";

	private Rect rect;
	private int index;
	private PixParticipant participant = null;
	private Bitmap splitPartialImage = null;
	
	/**
	 * Used by deserialize, which assigns the fields directly after creating the instance.
	 */
	private PixCompositionComponent(){
	}
	
	public PixCompositionComponent(Rect rect, int index){
		this.rect = rect;
		this.index = index;
	}
	
	public void serialize(Bundle bundle, String key) {
		if (bundle != null) {
			// This marker is what hasCompositionComponent checks; without it deserialize returns
			// null even when the other keys are present.
			bundle.putBoolean(String.format(PIX_COMP_COMPONENT_KEY_PIX_COMPONENT, key), true);
			bundle.putInt(String.format(PIX_COMP_COMPONENT_KEY_INDEX, key), index);
			if(rect != null) {
				bundle.putString(String.format(PIX_COMP_COMPONENT_KEY_RECT, key), rect.flattenToString());
			}
			if(participant != null){
				// The participant writes with the same key, and the same key is passed to
				// PixParticipant.deserialize on the way back.
				participant.serialize(bundle, key);
			}
			if(splitPartialImage!=null){
				String fileName = Utils.storeBitmapInFile(splitPartialImage, String.format(PIX_COMP_COMPONENT_PART_IMAGE_FILE_NAME, key));
				// If storing fails and no valid name comes back, no path key is written, so
				// deserialize leaves the bitmap null.
				if (Utils.isValidString(fileName)) {
					bundle.putString(String.format(PIX_COMP_COMPONENT_KEY_PART_IMAGE_PATH, key),fileName);
				}
			}
		}
	}
	
	public static boolean hasCompositionComponent(Bundle bundle, String key) {
		if (bundle != null) {
			// getBoolean yields false for a missing key, so a Bundle never given this key reports
			// no component.
			return bundle.getBoolean(String.format(PIX_COMP_COMPONENT_KEY_PIX_COMPONENT, key));
		}
		return false;
	}

	public static PixCompositionComponent deserialize(Bundle bundle, String key) {
		if (!hasCompositionComponent(bundle, key)) {
			return null;
		}
		PixCompositionComponent pixComp = new PixCompositionComponent();
		pixComp.index = bundle.getInt(String.format(PIX_COMP_COMPONENT_KEY_INDEX, key));
		String rectStr = bundle.getString(String.format(PIX_COMP_COMPONENT_KEY_RECT, key));
		if (Utils.isValidString(rectStr)) {
			// Without a stored string the rect stays null, matching a null rect at serialize time.
			pixComp.rect = Rect.unflattenFromString(rectStr);
		}
		pixComp.participant = PixParticipant.deserialize(bundle, key);
		String fileName = bundle.getString(String.format(PIX_COMP_COMPONENT_KEY_PART_IMAGE_PATH, key));
		if(Utils.isValidString(fileName)){
			pixComp.splitPartialImage =  Utils.getBitmapFromFile(fileName, 0, 0);
			// The file is deleted only after a successful load, so reading the same Bundle a
			// second time finds no file.
			if (pixComp.splitPartialImage != null) {
				Utils.deleteBitmapFile(fileName);
			}
		}
		return pixComp;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public PixParticipant getParticipant() {
		return participant;
	}

	public void setParticipant(PixParticipant participant) {
		this.participant = participant;
	}

	public Bitmap getSplitPartialImage() {
		return splitPartialImage;
	}

	public void setSplitPartialImage(Bitmap splitPartialImage) {
		this.splitPartialImage = splitPartialImage;
	}
	
	
}
