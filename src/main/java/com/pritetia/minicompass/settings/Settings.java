/*
 * Declares the user-adjustable display options as getter and setter pairs. The main presenter
 * reads them each time the screen is attached.
 */
package com.pritetia.minicompass.settings;

public interface Settings {
    void setKeepScreenOn(boolean keepScreenOn);
    boolean isKeepScreenOn();

    void setSimpleMode(boolean simpleMode);
    /**
     * Simple mode selects which set of readouts the main screen shows and how its views draw.
     */
    boolean isSimpleMode();

    void setAccuracyVisible(boolean accuracyVisible);
    boolean isAccuracyVisible();

    void setMagneticFieldVisible(boolean magneticFieldVisible);
    boolean isMagneticFieldVisible();

    void setOrientationVisible(boolean orientationVisible);
    boolean isOrientationVisible();

    void setThemeIndex(int themeIndex);
    int getThemeIndex();

    void setMagneticTextVisible(boolean visible);
    boolean isMagneticTextVisible();

    void setTrackingEnabled(boolean trackingEnabled);
    boolean isTrackingEnabled();
}
