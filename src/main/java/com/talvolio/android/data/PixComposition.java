/*
 * Holds one composition record and moves it between three forms: parseInstance builds it from a
 * server JSON object, serialize flattens it into an Android Bundle, and deserialize rebuilds it
 * from that Bundle. The nested liker and participants are handed to PixLiker and PixParticipant,
 * which write into the same Bundle under their own keys. Because every key is a fixed constant, a
 * Bundle holds at most one composition at a time. A true PIX_COMPOSITION_KEY_PIX_COMPOSITION flag
 * marks that a composition was written; hasComposition checks it, and deserialize returns null
 * without it.
 */
package com.talvolio.android.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvolio.android.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PixComposition {
    /**
     * Bundle keys shared by serialize and deserialize; each field must be written and read under
     * the same constant, and the whole tag list is stored under PIX_COMPOSITION_TAGS as one joined
     * string.
     */
    public static final String PIX_COMPOSITION_KEY_PIX_COMPOSITION = "PIX_COMPOSITION_KEY_PIX_COMPOSITION";
    public static final String PIX_COMPOSITION_KEY_ACTION_ID = "PIX_COMPOSITION_KEY_ACTION_ID";
    public static final String PIX_COMPOSITION_KEY_COMP_ID = "PIX_COMPOSITION_KEY_COMP_ID";
    public static final String PIX_COMPOSITION_KEY_COMP_TYPE = "PIX_COMPOSITION_KEY_COMP_TYPE";
    public static final String PIX_COMPOSITION_KEY_CREATED = "PIX_COMPOSITION_KEY_CREATED";
    public static final String PIX_COMPOSITION_KEY_HAS_BORDER = "PIX_COMPOSITION_KEY_HAS_BORDER";
    public static final String PIX_COMPOSITION_KEY_IMAGE = "PIX_COMPOSITION_KEY_IMAGE";
    public static final String PIX_COMPOSITION_KEY_INSERT_DATE = "PIX_COMPOSITION_KEY_INSERT_DATE";
    public static final String PIX_COMPOSITION_KEY_IS_COMPLETED = "PIX_COMPOSITION_KEY_IS_COMPLETED";
    public static final String PIX_COMPOSITION_KEY_IS_ROOT = "PIX_COMPOSITION_KEY_IS_ROOT";
    public static final String PIX_COMPOSITION_KEY_LIKES_COUNT = "PIX_COMPOSITION_KEY_LIKES_COUNT";
    public static final String PIX_COMPOSITION_KEY_PARENT_ID = "PIX_COMPOSITION_KEY_PARENT_ID";
    public static final String PIX_COMPOSITION_KEY_PARTICIPANT_COUNT = "PIX_COMPOSITION_KEY_PARTICIPANT_COUNT";
    public static final String PIX_COMPOSITION_KEY_ROOT_ID = "PIX_COMPOSITION_KEY_ROOT_ID";
    public static final String PIX_COMPOSITION_KEY_TAGS_COUNT = "PIX_COMPOSITION_KEY_TAGS_COUNT";
    public static final String PIX_COMPOSITION_KEY_TITLE = "PIX_COMPOSITION_KEY_TITLE";
    public static final String PIX_COMPOSITION_KEY_TOTAL_COMMENTS = "PIX_COMPOSITION_KEY_TOTAL_COMMENTS";
    public static final String PIX_COMPOSITION_KEY_LIKED = "PIX_COMPOSITION_KEY_LIKED";
    public static final String PIX_COMPOSITION_TAGS = "PIX_COMPOSITION_TAGS";

    /**
     * Values for isCompleted; parseInstance leaves it at -1 when the JSON lacks the field, while
     * deserialize yields 0 when the Bundle lacks it.
     */
    public static final int COMP_IS_COMPLETED = 1;
    public static final int COMP_IS_NOT_COMPLETED = 0;

    private int actionId;
    private String compId;
    private int compType;
    private int created;
    private int hasBorder;
    private String image;
    private String insertDate;
    private int isCompleted;
    private int isRoot;
    /**
     * Null when the JSON has no liker object that PixLiker.parseInstance accepts.
     */
    private PixLiker liker;
    private int likesCount;
    private String parentId;
    /**
     * Empty, not null, after parseInstance, but null after deserialize when the stored participant
     * count is 0 or less.
     */
    private List<PixParticipant> participants;
    /**
     * Count as given by the source, kept apart from participants.size(); the two can differ
     * because participants that fail to parse are dropped.
     */
    private int participantsCount;
    private String rootId;
    private int tagsCount;
    private String title;
    private int totalComments;
    private int liked;
    /**
     * Empty list after parseInstance when no tags are read; after deserialize it is either null or
     * a fixed-size list from Arrays.asList.
     */
    private List<String> tags;

    /**
     * Returns null unless compId, image and parentId are non-empty and compType is present and not
     * -1; each test gates the next block, so the first failure skips all later reads. For example,
     * {compId:"c1", compType:2, image:"i.jpg"} with no parentId yields null. Missing ints fall
     * back to -1 (actionId, created, hasBorder, isCompleted, isRoot) or 0 (the counts and liked),
     * and missing strings fall back to empty.
     */
    public static PixComposition parseInstance(JSONObject jsonObject) {
        PixComposition composition = null;

        if (jsonObject != null) {
            String compId = "";
            compId = jsonObject.optString("compId", "");
            if (!compId.equalsIgnoreCase("")) {
                int actionId = -1;
                actionId = jsonObject.optInt("actionId", actionId);

                int compType = -1;
                compType = jsonObject.optInt("compType", compType);

                // -1 is both the fallback and the rejected value, so an explicit compType of -1 in
                // the JSON also discards the record.
                if (compType != -1) {
                    int created = -1;
                    created = jsonObject.optInt("created", created);

                    int hasBorder = -1;
                    hasBorder = jsonObject.optInt("hasBorder", hasBorder);

                    String image = "";
                    image = jsonObject.optString("image", "");

                    if (!image.equalsIgnoreCase("")) {
                        String insertDate = "";
                        insertDate = jsonObject.optString("insertDate", insertDate);

                        int isCompleted = -1;
                        isCompleted = jsonObject.optInt("isCompleted", isCompleted);

                        int isRoot = -1;
                        isRoot = jsonObject.optInt("isRoot", isRoot);

                        int likesCount = 0;
                        likesCount = jsonObject.optInt("likesCount", likesCount);

                        String parentId = "";
                        parentId = jsonObject.optString("parentId", parentId);

                        if (!parentId.equalsIgnoreCase("")) {
                            // A missing or rejected liker leaves liker null but does not reject
                            // the composition.
                            JSONObject rawdata = jsonObject.optJSONObject("liker");
                            PixLiker liker = PixLiker.parseInstance(rawdata);

                            int participantsCount = 0;
                            participantsCount = jsonObject.optInt("participantsCount", participantsCount);

                            JSONArray participantsObject = jsonObject.optJSONArray("participants");

                            List<PixParticipant> participants = new ArrayList<>();
                            // The array is read only when participantsCount is above 0, but the
                            // loop runs over the array's own length, so a count of 1 with three
                            // array entries still parses all three; with a count of 0 the array is
                            // ignored.
                            if (participantsObject != null && participantsCount > 0) {
                                for (int i = 0; i < participantsObject.length(); ++i) {
                                    rawdata = participantsObject.optJSONObject(i);
                                    PixParticipant participant = PixParticipant.parseInstance(rawdata);

                                    // Entries that PixParticipant.parseInstance rejects are
                                    // dropped, so the list can be shorter than the array.
                                    if (participant != null) {
                                        participants.add(participant);
                                    }
                                }
                            }


                            String rootId = "";
                            rootId = jsonObject.optString("rootId", rootId);

                            int tagsCount = 0;
                            tagsCount = jsonObject.optInt("tagsCount", tagsCount);

                            String title = "";
                            title = jsonObject.optString("title", title);

                            // The stored title is the result of Utils.removeEmoji, not the string
                            // as received.
                            title = Utils.removeEmoji(title);

                            int totalComments = 0;
                            totalComments = jsonObject.optInt("totalComments", totalComments);

                            int liked = 0;
                            liked = jsonObject.optInt("liked", liked);

                            // Tags
                            JSONArray tagsObject = jsonObject.optJSONArray("tags");
                            List<String> tags = new ArrayList<>();
                            // Tags follow the same gating as participants: they are read only when
                            // tagsCount is above 0, and empty strings in the array are skipped.
                            if (tagsObject != null && tagsCount > 0) {
                                for (int i = 0; i < tagsObject.length(); ++i) {
                                    String tag = tagsObject.optString(i, "");
                                    if (!tag.equalsIgnoreCase("")) {
                                        tags.add(tag);
                                    }
                                }
                            }

                            // The object is created only after every check has passed, so callers
                            // get either a fully set instance or null.
                            composition = new PixComposition();
                            composition.setActionId(actionId);
                            composition.setCompId(compId);
                            composition.setCompType(compType);
                            composition.setCreated(created);
                            composition.setHasBorder(hasBorder);
                            composition.setImage(image);
                            composition.setInsertDate(insertDate);
                            composition.setIsCompleted(isCompleted);
                            composition.setIsRoot(isRoot);
                            composition.setLiker(liker);
                            composition.setLikesCount(likesCount);
                            composition.setParentId(parentId);
                            composition.setParticipants(participants);
                            composition.setParticipantsCount(participantsCount);
                            composition.setRootId(rootId);
                            composition.setTagsCount(tagsCount);
                            composition.setTitle(title);
                            composition.setTotalComments(totalComments);
                            composition.setLiked(liked);
                            composition.setTags(tags);
                        }
                    }
                }
            }
        }

        return composition;
    }

    /**
     * Writes every field into outBundle under the class keys and does nothing when outBundle is
     * null. Int fields are always written, while string fields are written only when
     * Utils.isValidString accepts them; a skipped string reads back as null through
     * Bundle.getString.
     */
    public void serialize(Bundle outBundle) {
        if (outBundle != null) {
            // hasComposition and deserialize test this flag first; without it, every other key is
            // ignored on read.
            outBundle.putBoolean(PIX_COMPOSITION_KEY_PIX_COMPOSITION, true);

            outBundle.putInt(PIX_COMPOSITION_KEY_ACTION_ID, actionId);

            if (Utils.isValidString(compId)) {
                outBundle.putString(PIX_COMPOSITION_KEY_COMP_ID, compId);
            }

            outBundle.putInt(PIX_COMPOSITION_KEY_COMP_TYPE, compType);

            outBundle.putInt(PIX_COMPOSITION_KEY_CREATED, created);

            outBundle.putInt(PIX_COMPOSITION_KEY_HAS_BORDER, hasBorder);

            if (Utils.isValidString(image)) {
                outBundle.putString(PIX_COMPOSITION_KEY_IMAGE, image);
            }

            if (Utils.isValidString(insertDate)) {
                outBundle.putString(PIX_COMPOSITION_KEY_INSERT_DATE, insertDate);
            }

            outBundle.putInt(PIX_COMPOSITION_KEY_IS_COMPLETED, isCompleted);

            outBundle.putInt(PIX_COMPOSITION_KEY_IS_ROOT, isRoot);

            // A null liker writes nothing, including its presence flag.
            if (liker != null) {
                liker.serialize(outBundle);
            }

            outBundle.putInt(PIX_COMPOSITION_KEY_LIKES_COUNT, likesCount);

            if (Utils.isValidString(parentId)) {
                outBundle.putString(PIX_COMPOSITION_KEY_PARENT_ID, parentId);
            }

            // Participants are written under index suffixes "0", "1", ... that deserialize reads
            // back with the same String.format call. i advances only for non-null entries, so the
            // suffixes stay contiguous: [p, null, q] writes p as "0" and q as "1".
            if (participants != null) {
                int i = 0;
                for (PixParticipant participant : participants) {
                    if (participant != null) {
                        participant.serialize(outBundle, String.format("%d", i));
                        ++i;
                    }
                }
            }

            // The count written is the field value, and deserialize loops up to it rather than up
            // to the number of participants written above.
            outBundle.putInt(PIX_COMPOSITION_KEY_PARTICIPANT_COUNT, participantsCount);

            if (Utils.isValidString(rootId)) {
                outBundle.putString(PIX_COMPOSITION_KEY_ROOT_ID, rootId);
            }

            outBundle.putInt(PIX_COMPOSITION_KEY_TAGS_COUNT, tagsCount);

            if (Utils.isValidString(title)) {
                outBundle.putString(PIX_COMPOSITION_KEY_TITLE, title);
            }

            outBundle.putInt(PIX_COMPOSITION_KEY_TOTAL_COMMENTS, totalComments);

            outBundle.putInt(PIX_COMPOSITION_KEY_LIKED, liked);

            // Tags become one comma-joined string, so ["art","sky"] is stored as "art,sky"; an
            // empty list joins to an empty string.
            if (tags != null) {
                String tag_string = TextUtils.join(",", tags);
                outBundle.putString(PIX_COMPOSITION_TAGS, tag_string);
            }
        }
    }

    /**
     * Returns false for a null bundle or for one without the flag, since Bundle.getBoolean
     * defaults to false for a missing key.
     */
    public static boolean hasComposition(Bundle inBundle) {
        boolean has = false;
        if (inBundle == null) {
            has = false;
        } else {
            has = inBundle.getBoolean(PIX_COMPOSITION_KEY_PIX_COMPOSITION);
        }
        return has;
    }

    /**
     * Rebuilds a composition from a Bundle filled by serialize, or returns null when
     * hasComposition is false. Missing int keys read as 0 through Bundle.getInt, except compType,
     * which falls back to -1 as in parseInstance; missing strings read as null.
     */
    public static PixComposition deserialize(Bundle inBundle) {
        PixComposition composition = null;

        if (!hasComposition(inBundle)) {
            composition = null;
        } else {
            composition = new PixComposition();
            composition.setActionId(inBundle.getInt(PIX_COMPOSITION_KEY_ACTION_ID));
            composition.setCompId(inBundle.getString(PIX_COMPOSITION_KEY_COMP_ID));
            composition.setCompType(inBundle.getInt(PIX_COMPOSITION_KEY_COMP_TYPE, -1));
            composition.setCreated(inBundle.getInt(PIX_COMPOSITION_KEY_CREATED));
            composition.setHasBorder(inBundle.getInt(PIX_COMPOSITION_KEY_HAS_BORDER));
            composition.setImage(inBundle.getString(PIX_COMPOSITION_KEY_IMAGE));
            composition.setInsertDate(inBundle.getString(PIX_COMPOSITION_KEY_INSERT_DATE));
            composition.setIsCompleted(inBundle.getInt(PIX_COMPOSITION_KEY_IS_COMPLETED));
            composition.setIsRoot(inBundle.getInt(PIX_COMPOSITION_KEY_IS_ROOT));
            // The liker is read from the same bundle and is null unless its own presence flag was
            // written.
            composition.setLiker(PixLiker.deserialize(inBundle));
            composition.setLikesCount(inBundle.getInt(PIX_COMPOSITION_KEY_LIKES_COUNT));
            composition.setParentId(inBundle.getString(PIX_COMPOSITION_KEY_PARENT_ID));
            // The count must be set before the loop, because the loop reads it back through
            // getParticipantsCount.
            int participantsCount = inBundle.getInt(PIX_COMPOSITION_KEY_PARTICIPANT_COUNT);
            composition.setParticipantsCount(participantsCount);

            List<PixParticipant> participants = null;
            // With a count of 0 or less no list is created, and participants stays null.
            if (participantsCount > 0) {
                participants = new ArrayList<>();

                for (int i = 0; i < composition.getParticipantsCount(); ++i) {
                    PixParticipant participant = PixParticipant.deserialize(inBundle, String.format("%d", i));
                    // An index for which PixParticipant.deserialize returns null is skipped, so
                    // the list can hold fewer than participantsCount entries.
                    if (participant == null) {
                        continue;
                    }
                    participants.add(participant);
                }

                composition.setParticipants(participants);
            }

            composition.setRootId(inBundle.getString(PIX_COMPOSITION_KEY_ROOT_ID));
            composition.setTagsCount(inBundle.getInt(PIX_COMPOSITION_KEY_TAGS_COUNT));
            composition.setTitle(inBundle.getString(PIX_COMPOSITION_KEY_TITLE));
            composition.setTotalComments(inBundle.getInt(PIX_COMPOSITION_KEY_TOTAL_COMMENTS));
            composition.setLiked(inBundle.getInt(PIX_COMPOSITION_KEY_LIKED));

            // Tags stay null when no joined string that passes Utils.isValidString was stored.
            String tags = inBundle.getString(PIX_COMPOSITION_TAGS);
            if (Utils.isValidString(tags)) {
                // The split is on the "," used by serialize, so a tag with a space or a dot comes
                // back whole.
                Pattern separators = Pattern.compile(",");
                String[] split_tags = TextUtils.split(tags, separators);
                if (split_tags.length > 0) {
                    // Arrays.asList returns a fixed-size list backed by the array, so adding to or
                    // removing from getTags() after deserialize throws
                    // UnsupportedOperationException.
                    composition.setTags(Arrays.asList(split_tags));
                }
            }
        }

        return composition;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getCompType() {
        return compType;
    }

    public void setCompType(int compType) {
        this.compType = compType;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getHasBorder() {
        return hasBorder;
    }

    public void setHasBorder(int hasBorder) {
        this.hasBorder = hasBorder;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(int isRoot) {
        this.isRoot = isRoot;
    }

    public PixLiker getLiker() {
        return liker;
    }

    public void setLiker(PixLiker liker) {
        this.liker = liker;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<PixParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<PixParticipant> participants) {
        this.participants = participants;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public int getTagsCount() {
        return tagsCount;
    }

    public void setTagsCount(int tagsCount) {
        this.tagsCount = tagsCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
