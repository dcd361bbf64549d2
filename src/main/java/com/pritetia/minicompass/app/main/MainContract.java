/*
 * Pairs the compass screen with its presenter. View lists every display update the presenter can
 * push, from azimuth and tilt values to the visibility of individual readouts. Presenter adds
 * destroy to the attach and detach callbacks it inherits, which MainPresenter implements as
 * onSuccess(View) and onFailure().
 */
package com.pritetia.minicompass.app.main;

import com.pritetia.minicompass.Callbacks;

public interface MainContract {
    interface View extends Callbacks.ActionCallback {
        void setCompassAzimuth(float azimuth);
        void setAccelerometerValues(float x, float y);
        void setAccuracy(int accuracy);
        void showAccuracyLabel(int accuracy);
        void showCalibrationHint();
        void setKeepScreenOn(boolean keepScreenOn);
        void setMagneticFieldStrength(float muTesla);
        void setSecondAccelerometerValues(float x, float y);
        void setAccelerationVisible(boolean visible);
        void hideCalibrationHint();
        void showMagneticFieldText(float value);
        void setOrientationVisible(boolean visible);
        void showSensorError();
        void setAccuracyViewVisible(boolean visible);
        void setMagneticFieldViewVisible(boolean visible);
        void setTitleVisible(boolean visible);
        void setMagneticTextVisible(boolean visible);
        void setSimpleMode(boolean simpleMode);
    }

    interface Presenter extends Callbacks.LoadCallback<MainContract.View> {
        void destroy();
    }
}
