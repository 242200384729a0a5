package com.talvolio.android;

// BuildConfig used to check if app is in debug or release mode
public final class BuildConfig {
        public final static boolean DEBUG = true;
}
