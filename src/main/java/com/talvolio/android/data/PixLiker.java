/*
 * Holds a liker's full name and username, built from JSON by parseInstance and moved through a
 * Bundle by serialize and deserialize. Its Bundle keys are fixed, so a liker shares the Bundle
 * with the composition that writes it. A PIX_LIKER_KEY_EXIST flag marks that a liker is present.
 */
package com.talvolio.android.data;

import android.os.Bundle;

import com.talvolio.android.util.Utils;

import org.json.JSONObject;

public class PixLiker {
    public final static String PIX_LIKER_KEY_EXIST = "PIX_LIKER_KEY_EXIST";
    public final static String PIX_LIKER_KEY_FULL_NAME = "PIX_LIKER_KEY_FULL_NAME";
    public final static String PIX_LIKER_KEY_USER_NAME = "PIX_LIKER_KEY_USER_NAME";

    private String fullName;
    private String username;

    /**
     * Returns null unless both fullName, after Utils.removeEmoji, and username are non-empty; a
     * fullName that removeEmoji reduces to an empty string also rejects the liker.
     */
    public static PixLiker parseInstance(JSONObject jsonObject) {
        PixLiker liker = null;

        if (jsonObject != null) {
            String fullName = "";
            fullName = jsonObject.optString("fullName", fullName);
            fullName = Utils.removeEmoji(fullName);
            if (!fullName.equalsIgnoreCase("")) {
                String username = "";
                username = jsonObject.optString("username", username);

                if (!username.equalsIgnoreCase("")) {
                    liker = new PixLiker();
                    liker.setFullName(fullName);
                    liker.setUsername(username);
                }
            }
        }

        return liker;
    }

    /**
     * Strings that fail Utils.isValidString are not written and read back as null, but the flag is
     * always set, so deserialize still returns an instance.
     */
    public void serialize(Bundle outBundle) {
        if (outBundle != null) {
            outBundle.putBoolean(PIX_LIKER_KEY_EXIST, true);

            if (Utils.isValidString(fullName)) {
                outBundle.putString(PIX_LIKER_KEY_FULL_NAME, fullName);
            }

            if (Utils.isValidString(username)) {
                outBundle.putString(PIX_LIKER_KEY_USER_NAME, username);
            }
        }
    }

    /**
     * Returns false for a null bundle or when the flag is absent, because getBoolean defaults to
     * false.
     */
    public static boolean hasLiker(Bundle inBundle) {
        boolean has = false;
        if (inBundle == null) {
            has = false;
        } else {
            has = inBundle.getBoolean(PIX_LIKER_KEY_EXIST);
        }
        return has;
    }

    /**
     * Returns null when hasLiker is false; otherwise the names are taken straight from the bundle,
     * without the emptiness checks that parseInstance applies.
     */
    public static PixLiker deserialize(Bundle inBundle) {
        PixLiker liker = null;

        if (!hasLiker(inBundle)) {
            liker = null;
        } else {
            liker = new PixLiker();
            liker.setFullName(inBundle.getString(PIX_LIKER_KEY_FULL_NAME));
            liker.setUsername(inBundle.getString(PIX_LIKER_KEY_USER_NAME));
        }

        return liker;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
