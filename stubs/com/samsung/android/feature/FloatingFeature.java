/*
 * Stand-in for the platform's FloatingFeature (the device's feature config), which no registry
 * serves; not this project's code. Here the device's config is the Java system property named
 * after each tag, so a run or a test sets it.
 */
package com.samsung.android.feature;

public class FloatingFeature {
    private static final FloatingFeature sInstance = new FloatingFeature();

    public static FloatingFeature getInstance() {
        return sInstance;
    }

    /** Answers "" for an absent tag. */
    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String defaultValue) {
        return System.getProperty(tag, defaultValue);
    }
}
