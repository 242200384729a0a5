package com.talvolio.android;

/**
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talvolio.android.permission.C2D_MESSAGE";
    }
}
