/*
 * A PixUser that also carries a featured flag.
 */
package com.talvolio.android.data;

public class PixFollowUser extends PixUser {
    private boolean isFeatured;

    /**
     * Copies only username, full name, picture, follow status and selection from user, which must
     * not be null.
     */
    public PixFollowUser(PixUser user, boolean featured) {
        this.setUsername(user.getUsername());
        this.setFullName(user.getFullName());
        this.setPicture(user.getPicture());
        this.setFollowStatus(user.getFollowStatus());
        this.setSelected(user.isSelected());
        this.isFeatured = featured;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }
}
