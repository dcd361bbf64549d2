/*
 * Connects the settings screen to the stored settings. onSuccess keeps the given view and copies
 * all seven stored values into it, while onFailure and destroy both just drop the view. The
 * setters write straight through to Settings and never touch the view, so a change is stored
 * whether or not a view is bound.
 */
package com.pritetia.minicompass.app.settings;

import com.pritetia.minicompass.settings.Settings;

/**
 * Shows the stored settings on the settings screen and stores each change made there.
 */
public class SettingsPresenter implements SettingsContract.Presenter {
    private final Settings settings;
    /**
     * Non-null only between onSuccess and the next onFailure or destroy.
     */
    private SettingsContract.View view;

    public SettingsPresenter(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(SettingsContract.View view) {
        this.view = view;

        // Each line reads one stored value and shows it on the matching switch.
        view.setKeepScreenOn(settings.isKeepScreenOn());
        view.setSimpleMode(settings.isSimpleMode());
        view.setAccuracyVisible(settings.isAccuracyVisible());
        view.setMagneticFieldVisible(settings.isMagneticFieldVisible());
        view.setOrientationVisible(settings.isOrientationVisible());
        view.setMagneticTextVisible(settings.isMagneticTextVisible());
        view.setTrackingEnabled(settings.isTrackingEnabled());
    }

    @Override
    public void onFailure() {
        view = null;
    }

    @Override
    public void destroy() {
        // Has the same effect as unbinding, since the view is the only reference held.
        onFailure();
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        settings.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void setSimpleMode(boolean simpleMode) {
        settings.setSimpleMode(simpleMode);
    }

    @Override
    public void setAccuracyVisible(boolean visible) {
        settings.setAccuracyVisible(visible);
    }

    @Override
    public void setMagneticFieldVisible(boolean visible) {
        settings.setMagneticFieldVisible(visible);
    }

    @Override
    public void setOrientationVisible(boolean visible) {
        settings.setOrientationVisible(visible);
    }

    @Override
    public void setMagneticTextVisible(boolean visible) {
        settings.setMagneticTextVisible(visible);
    }

    @Override
    public void setTrackingEnabled(boolean trackingEnabled) {
        settings.setTrackingEnabled(trackingEnabled);
    }
}
