/*
 * A split's upload description is made in one of two ways: from a joined composition through the
 * public constructor, or from a Bundle through deserialize. The creation screens then fill in the
 * slot, the image and the publishing choices through setters. serialize and deserialize work as a
 * pair. serialize writes the fields and a marker into a Bundle, and stores the image in a file.
 * deserialize rebuilds the object and deletes that file once the image has loaded, so the file
 * serves a single round trip.
 */
package com.talvolio.android.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import java.util.List;

/**
 * What is sent for a split being made (SetCompDataHttpRequest): its place in the split tree, its
 * frame, the slot and image the user adds, and the publishing choices. Carried between the
 * creation screens in a Bundle under fixed keys, so a Bundle holds one metadata only.
 */
public class PixCompositionMetadata {
	/**
	 * Written as true by serialize; hasCompositionMetadata and deserialize check it before any
	 * other key is read.
	 */
	public static final String PIX_COMP_METADATA_KEY_PIX_COMP_METADATA = "PIX_COMP_METADATA_KEY_PIX_COMP_METADATA";
	public static final String PIX_COMP_METADATA_KEY_COMP_TYPE = "PIX_COMP_METADATA_KEY_COMP_TYPE";
	public static final String PIX_COMP_METADATA_KEY_RESERVED_COMP_ID = "PIX_COMP_METADATA_KEY_RESERVED_COMP_ID";
	public static final String PIX_COMP_METADATA_KEY_ACTION_ID = "PIX_COMP_METADATA_KEY_ACTION_ID";
	public static final String PIX_COMP_METADATA_KEY_ROOT_ID = "PIX_COMP_METADATA_KEY_ROOT_ID";
	public static final String PIX_COMP_METADATA_KEY_PARENT_ID = "PIX_COMP_METADATA_KEY_PARENT_ID";
	public static final String PIX_COMP_METADATA_KEY_IS_COMPLETED = "PIX_COMP_METADATA_KEY_IS_COMPLETED";
	public static final String PIX_COMP_METADATA_KEY_NEW_COMPONENT_INDEX = "PIX_COMP_METADATA_KEY_NEW_COMPONENT_INDEX";
	public static final String PIX_COMP_METADATA_KEY_NEW_COMPONENT_IMAGE_PATH = "PIX_COMP_METADATA_KEY_NEW_COMPONENT_IMAGE_PATH";
	/**
	 * Not a Bundle key but the fixed file name under which serialize stores the new component's
	 * bitmap, the same name on every call.
	 */
	public static final String PIX_COMP_METADATA_NEW_COMPONENT_IMAGE_FILE_NAME = "PIX_COMP_METADATA_NEW_COMPONENT_IMAGE_FILE_NAME";
	public static final String PIX_COMP_METADATA_KEY_TITLE = "PIX_COMP_METADATA_KEY_TITLE";
	public static final String PIX_COMP_METADATA_KEY_TAGS = "PIX_COMP_METADATA_KEY_TAGS";
	public static final String PIX_COMP_METADATA_KEY_LOCATION = "PIX_COMP_METADATA_KEY_LOCATION";
	public static final String PIX_COMP_METADATA_KEY_HAS_BORDER = "PIX_COMP_METADATA_KEY_HAS_BORDER";
	public static final String PIX_COMP_METADATA_KEY_INVITEES = "PIX_COMP_METADATA_KEY_INVITEES";
	public static final String PIX_COMP_METADATA_KEY_SHARE_TO_EMAIL = "PIX_COMP_METADATA_KEY_SHARE_TO_EMAIL";
	public static final String PIX_COMP_METADATA_KEY_SHARE_WITH_FB = "PIX_COMP_METADATA_KEY_SHARE_WITH_FB";

	/**
	 * Its getComponentsCount gives the number of slots in the frame, which the constructor uses to
	 * decide completion.
	 */
	private PixCompositionFramesetType compType;
	private String reservedCompId = PixDefs.defaultCompId;
	private int actionId = PixDefs.defaultActionId;
	private String rootId = PixDefs.defaultRootId;
	private String parentId = PixDefs.defaultParentId;
	private boolean isCompleted = false;
	/**
	 * The frame slot the user fills; it stays 0 until setNewComponentIndex is called.
	 */
	private int newComponentIndex = 0;
	/**
	 * Kept in memory only; serialize sends it on through a file and puts just the path into the
	 * Bundle.
	 */
	private Bitmap newComponentImage = null;
	private String title;
	/**
	 * Comma-joined, as the constructor builds it from the joined composition's tag list.
	 */
	private String tags;
	private String location;
	private boolean hasBorder = false;
	private String inviteesList;
	private String shareToEmailAddress;
	private boolean shareWithFacebook = false;

	/**
	 * Used only by deserialize, which sets every field straight from the Bundle.
	 */
	private PixCompositionMetadata() {
	}

	/**
	 * A null joinedComp starts a new split: root and parent ids stay "-1". Joining takes the
	 * parent, root, action, border, title and tags from joinedComp, and marks the result completed
	 * when the slot added is the last open one of the frame.
	 */
	public PixCompositionMetadata(PixCompositionFramesetType compType, PixComposition joinedComp) {
		this.compType = compType;
		// Counts the non-null participants of the joined composition; it stays 0 for a new split.
		int participantsCount = 0;
		if (joinedComp != null) {
			parentId = joinedComp.getCompId();
			// the root of a split tree is its own root
			rootId = (Utils.isValidString(joinedComp.getRootId()) && !joinedComp.getRootId().equalsIgnoreCase(PixDefs.defaultRootId))
					? joinedComp.getRootId() : joinedComp.getCompId();
			actionId = joinedComp.getActionId();
			// The border arrives as an int; only the value 1 counts as a border.
			hasBorder = joinedComp.getHasBorder() == 1;
			title = joinedComp.getTitle();
			List<String> joinedTags = joinedComp.getTags();
			if (joinedTags != null) {
				tags = TextUtils.join(",", joinedTags);
			}
			List<PixParticipant> participants = joinedComp.getParticipants();
			if (participants != null) {
				for (PixParticipant participant : participants) {
					if (participant != null) {
						++participantsCount;
					}
				}
			}
		}
		// The +1 stands for the slot being added. With a 3-slot frame, 2 participants give 3 >= 3,
		// so the split is completed, while 1 participant gives 2 < 3. A new split completes only
		// when its frame has at most one slot, and a null type never completes.
		isCompleted = compType != null && participantsCount + 1 >= compType.getComponentsCount();
	}

	/**
	 * A null bundle is ignored. The new component's image goes to a file and only its path is
	 * stored; strings that are not valid are left out and read back as null.
	 */
	public void serialize(Bundle outBundle) {
		if (outBundle != null) {
			outBundle.putBoolean(PIX_COMP_METADATA_KEY_PIX_COMP_METADATA, true);
			// Stored as its int code; deserialize turns it back with
			// PixCompositionFramesetType.getType.
			outBundle.putInt(PIX_COMP_METADATA_KEY_COMP_TYPE, PixCompositionFramesetType.getInt(compType));
			if (Utils.isValidString(reservedCompId)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_RESERVED_COMP_ID, reservedCompId);
			}
			outBundle.putInt(PIX_COMP_METADATA_KEY_ACTION_ID, actionId);
			if (Utils.isValidString(rootId)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_ROOT_ID, rootId);
			}
			if (Utils.isValidString(parentId)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_PARENT_ID, parentId);
			}
			outBundle.putBoolean(PIX_COMP_METADATA_KEY_IS_COMPLETED, isCompleted);
			outBundle.putInt(PIX_COMP_METADATA_KEY_NEW_COMPONENT_INDEX, newComponentIndex);
			if (newComponentImage != null) {
				// If storing fails or returns an invalid name, no path key is written and
				// deserialize leaves the image null.
				String fileName = Utils.storeBitmapInFile(newComponentImage, PIX_COMP_METADATA_NEW_COMPONENT_IMAGE_FILE_NAME);
				if (Utils.isValidString(fileName)) {
					outBundle.putString(PIX_COMP_METADATA_KEY_NEW_COMPONENT_IMAGE_PATH, fileName);
				}
			}
			if (Utils.isValidString(title)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_TITLE, title);
			}
			if (Utils.isValidString(tags)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_TAGS, tags);
			}
			if (Utils.isValidString(location)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_LOCATION, location);
			}
			outBundle.putBoolean(PIX_COMP_METADATA_KEY_HAS_BORDER, hasBorder);
			if (Utils.isValidString(inviteesList)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_INVITEES, inviteesList);
			}
			if (Utils.isValidString(shareToEmailAddress)) {
				outBundle.putString(PIX_COMP_METADATA_KEY_SHARE_TO_EMAIL, shareToEmailAddress);
			}
			outBundle.putBoolean(PIX_COMP_METADATA_KEY_SHARE_WITH_FB, shareWithFacebook);
		}
	}

	public static boolean hasCompositionMetadata(Bundle inBundle) {
		return inBundle != null && inBundle.getBoolean(PIX_COMP_METADATA_KEY_PIX_COMP_METADATA);
	}

	/**
	 * Returns null unless serialize wrote this bundle's marker. As with PixCompositionComponent,
	 * the image file is deleted once it has been read.
	 */
	public static PixCompositionMetadata deserialize(Bundle inBundle) {
		if (!hasCompositionMetadata(inBundle)) {
			return null;
		}
		PixCompositionMetadata metadata = new PixCompositionMetadata();
		// A missing type key reads as -1, which is passed to getType as it is.
		metadata.compType = PixCompositionFramesetType.getType(inBundle.getInt(PIX_COMP_METADATA_KEY_COMP_TYPE, -1));
		metadata.reservedCompId = inBundle.getString(PIX_COMP_METADATA_KEY_RESERVED_COMP_ID);
		// serialize always writes the ints and booleans, so these defaults only apply when a key
		// is missing.
		metadata.actionId = inBundle.getInt(PIX_COMP_METADATA_KEY_ACTION_ID, PixDefs.defaultActionId);
		// A missing id reads as null here, not as the PixDefs default the field starts with.
		metadata.rootId = inBundle.getString(PIX_COMP_METADATA_KEY_ROOT_ID);
		metadata.parentId = inBundle.getString(PIX_COMP_METADATA_KEY_PARENT_ID);
		metadata.isCompleted = inBundle.getBoolean(PIX_COMP_METADATA_KEY_IS_COMPLETED);
		metadata.newComponentIndex = inBundle.getInt(PIX_COMP_METADATA_KEY_NEW_COMPONENT_INDEX);
		String fileName = inBundle.getString(PIX_COMP_METADATA_KEY_NEW_COMPONENT_IMAGE_PATH);
		if (Utils.isValidString(fileName)) {
			// The file is deleted only after the bitmap loads, so a failed read leaves the file on
			// disk. Deserializing the same Bundle a second time finds no image.
			metadata.newComponentImage = Utils.getBitmapFromFile(fileName, 0, 0);
			if (metadata.newComponentImage != null) {
				Utils.deleteBitmapFile(fileName);
			}
		}
		metadata.title = inBundle.getString(PIX_COMP_METADATA_KEY_TITLE);
		metadata.tags = inBundle.getString(PIX_COMP_METADATA_KEY_TAGS);
		metadata.location = inBundle.getString(PIX_COMP_METADATA_KEY_LOCATION);
		metadata.hasBorder = inBundle.getBoolean(PIX_COMP_METADATA_KEY_HAS_BORDER);
		metadata.inviteesList = inBundle.getString(PIX_COMP_METADATA_KEY_INVITEES);
		metadata.shareToEmailAddress = inBundle.getString(PIX_COMP_METADATA_KEY_SHARE_TO_EMAIL);
		metadata.shareWithFacebook = inBundle.getBoolean(PIX_COMP_METADATA_KEY_SHARE_WITH_FB);
		return metadata;
	}

	public PixCompositionFramesetType getCompType() {
		return compType;
	}

	public String getReservedCompId() {
		return reservedCompId;
	}

	public void setReservedCompId(String reservedCompId) {
		this.reservedCompId = reservedCompId;
	}

	public int getActionId() {
		return actionId;
	}

	public String getRootId() {
		return rootId;
	}

	public String getParentId() {
		return parentId;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public int getNewComponentIndex() {
		return newComponentIndex;
	}

	public void setNewComponentIndex(int newComponentIndex) {
		this.newComponentIndex = newComponentIndex;
	}

	public Bitmap getNewComponentImage() {
		return newComponentImage;
	}

	public void setNewComponentImage(Bitmap newComponentImage) {
		this.newComponentImage = newComponentImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean hasBorder() {
		return hasBorder;
	}

	public void setHasBorder(boolean hasBorder) {
		this.hasBorder = hasBorder;
	}

	public String getInviteesList() {
		return inviteesList;
	}

	public void setInviteesList(String inviteesList) {
		this.inviteesList = inviteesList;
	}

	public String getShareToEmailAddress() {
		return shareToEmailAddress;
	}

	public void setShareToEmailAddress(String shareToEmailAddress) {
		this.shareToEmailAddress = shareToEmailAddress;
	}

	public boolean getShareWithFacebook() {
		return shareWithFacebook;
	}

	public void setShareWithFacebook(boolean shareWithFacebook) {
		this.shareWithFacebook = shareWithFacebook;
	}
}
