package com.pritetia.minicompass.app.settings;

import com.pritetia.minicompass.Callbacks;

/**
 * Contract between the settings screen and its presenter: the presenter shows the stored values
 * through View, and stores each change the view reports.
 */
public interface SettingsContract {

    /**
     * One switch per stored setting: the view shows each value, the presenter stores it.
     */
    interface Switches {
        /**
         * One list of setters serves both sides: the view shows each value and the presenter
         * stores it. Adding a setting means adding it to both.
         */
        void setKeepScreenOn(boolean keepScreenOn);
        void setSimpleMode(boolean simpleMode);
        void setAccuracyVisible(boolean visible);
        void setMagneticFieldVisible(boolean visible);
        void setOrientationVisible(boolean visible);
        void setMagneticTextVisible(boolean visible);
        void setTrackingEnabled(boolean trackingEnabled);
    }

    interface View extends Callbacks.ActionCallback, Switches {
    }

    /**
     * onSuccess binds a view and shows the stored values, and onFailure unbinds it.
     */
    interface Presenter extends Callbacks.LoadCallback<SettingsContract.View>, Switches {
        /**
         * Unbinds the view, the same as onFailure; stored settings are left as they are.
         */
        void destroy();
    }
}
