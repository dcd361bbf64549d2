/*
 * Stores app settings as booleans plus one int theme index in a private shared-preferences file
 * named "settings". getInstance builds the single instance lazily on the application context and
 * returns that same object afterwards. Each setter writes one key with apply, and each getter
 * reads it back with a fixed default.
 */
package com.pritetia.minicompass.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings stored in the app's shared preferences; one instance, built on the application context.
 */
public class PreferencesProvider implements Settings {

    /**
     * Kept for the life of the process; TestSupport.newProcess resets it through reflection.
     */
    private static PreferencesProvider instance;
    private final SharedPreferences preferences;

    private PreferencesProvider(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static PreferencesProvider getInstance(Context context) {
        // Uses the application context so the instance does not hold on to the caller's activity;
        // later calls ignore the context passed in.
        if (instance == null)
            instance = new PreferencesProvider(context.getApplicationContext());
        return instance;
    }

    private void put(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        put("keep_screen_on", keepScreenOn);
    }

    @Override
    public boolean isKeepScreenOn() {
        // Defaults to false when never stored, as simple mode does; the visibility and tracking
        // settings default to true.
        return preferences.getBoolean("keep_screen_on", false);
    }

    @Override
    public void setSimpleMode(boolean simpleMode) {
        put("simple_mode", simpleMode);
    }

    @Override
    public boolean isSimpleMode() {
        return preferences.getBoolean("simple_mode", false);
    }

    @Override
    public void setAccuracyVisible(boolean accuracyVisible) {
        put("accuracy_visible", accuracyVisible);
    }

    @Override
    public boolean isAccuracyVisible() {
        return preferences.getBoolean("accuracy_visible", true);
    }

    @Override
    public void setMagneticFieldVisible(boolean magneticFieldVisible) {
        put("magnetic_field_visible", magneticFieldVisible);
    }

    @Override
    public boolean isMagneticFieldVisible() {
        return preferences.getBoolean("magnetic_field_visible", true);
    }

    @Override
    public void setOrientationVisible(boolean orientationVisible) {
        put("orientation_visible", orientationVisible);
    }

    @Override
    public boolean isOrientationVisible() {
        return preferences.getBoolean("orientation_visible", true);
    }

    @Override
    public void setThemeIndex(int themeIndex) {
        // Stored as an int; getThemeIndex returns 0 until one is set.
        preferences.edit().putInt("accuracy", themeIndex).apply();
    }

    @Override
    public int getThemeIndex() {
        return preferences.getInt("accuracy", 0);
    }

    @Override
    public void setMagneticTextVisible(boolean visible) {
        put("magnetic_text_visible", visible);
    }

    @Override
    public boolean isMagneticTextVisible() {
        return preferences.getBoolean("magnetic_text_visible", true);
    }

    @Override
    public void setTrackingEnabled(boolean trackingEnabled) {
        put("tracking_enabled", trackingEnabled);
    }

    @Override
    public boolean isTrackingEnabled() {
        return preferences.getBoolean("tracking_enabled", true);
    }
}
