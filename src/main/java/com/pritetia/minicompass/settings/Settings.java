package com.pritetia.minicompass.settings;

/**
 * Getters and setters are not all paired by name: setAccelerationVisible has no
 * isAccelerationVisible, and isOrientationVisible has no matching setter.
 */
public interface Settings {
    void setKeepScreenOn(boolean keepScreenOn);
    boolean isKeepScreenOn();

    void setSimpleMode(boolean simpleMode);
    boolean isSimpleMode();

    void setAccuracyVisible(boolean accuracyVisible);
    boolean isAccuracyVisible();

    void setMagneticFieldVisible(boolean magneticFieldVisible);
    boolean isMagneticFieldVisible();

    void setAccelerationVisible(boolean acceleration);
    boolean isOrientationVisible();

    void setAccuracy(int muAccuracy);
    int getAccuracy();

    void setMagneticTextVisible(boolean visible);
    boolean isMagneticTextVisible();

    void setTrackingEnabled(boolean trackingEnabled);
    boolean isTrackingEnabled();
}
