/*
 * Connects a sensor data source to the compass screen. onSuccess stores the view, reads the
 * settings to push an initial layout and zeroed readings, then registers a listener and starts the
 * sensors. onFailure and destroy drop the view and stop the sensors. The listener sends each
 * sensor event to the view method that matches the simple-mode flag captured at attach time. It
 * checks the view field on every event, so nothing reaches a detached view.
 */
package com.pritetia.minicompass.app.main;

import android.hardware.SensorManager;

import com.pritetia.minicompass.data.DataSourceContract;
import com.pritetia.minicompass.settings.Settings;

public class MainPresenter implements MainContract.Presenter {
    private final Settings settings;
    private DataSourceContract.Source sensors;
    private DataSourceContract.Listener sensorListener;
    private MainContract.View view;
    /**
     * Read from settings on each attach, so a mode change made while attached takes effect at the
     * next onSuccess.
     */
    private boolean simpleMode = false;

    public MainPresenter(Settings settings, DataSourceContract.Source sensors) {
        this.settings = settings;
        this.sensors = sensors;
    }

    @Override
    public void onFailure() {
        view = null;
        sensors.stop();
    }

    @Override
    public void destroy() {
        onFailure();
    }

    @Override
    public void onSuccess(MainContract.View view) {
        this.view = view;

        simpleMode = settings.isSimpleMode();

        // Set first because setSimpleMode resets several visibilities, which the calls below then
        // adjust one by one.
        view.setSimpleMode(simpleMode);
        // Initial state
        view.showAccuracyLabel(SensorManager.SENSOR_STATUS_UNRELIABLE);
        view.setKeepScreenOn(settings.isKeepScreenOn());
        view.setAccelerationVisible(settings.isMagneticFieldVisible());
        view.setOrientationVisible(settings.isOrientationVisible());
        if (simpleMode) {
            view.setTitleVisible(settings.isMagneticTextVisible());
            view.setMagneticTextVisible(settings.isTrackingEnabled());
            view.showMagneticFieldText(0);
        } else {
            view.setAccuracyViewVisible(settings.isMagneticTextVisible());
            view.setMagneticFieldViewVisible(settings.isTrackingEnabled());
            view.setMagneticFieldStrength(0);
        }

        // The listener is built once and reused across attach cycles. It reads the view through
        // the outer field, so replacing or clearing that field redirects or silences it.
        if (sensorListener == null) {
            sensorListener = new DataSourceContract.Listener() {
                @Override
                public void onError() {
                    if (MainPresenter.this.view != null)
                        MainPresenter.this.view.showSensorError();
                }

                @Override
                public void onMagneticFieldChanged(float muTesla) {
                    if (MainPresenter.this.view != null) {
                        if (MainPresenter.this.simpleMode)
                            MainPresenter.this.view.showMagneticFieldText(muTesla);
                        else
                            MainPresenter.this.view.setMagneticFieldStrength(muTesla);
                    }
                }

                @Override
                public void onOrientationChanged(float azimuthDegrees, float xTilt, float yTilt) {
                    if (MainPresenter.this.view != null) {
                        MainPresenter.this.view.setCompassAzimuth(azimuthDegrees);
                        MainPresenter.this.view.setAccelerometerValues(xTilt, yTilt);
                    }
                }

                @Override
                public void onAccuracyChanged(int accuracy) {
                    if (MainPresenter.this.view != null) {
                        if (MainPresenter.this.simpleMode)
                            MainPresenter.this.view.showAccuracyLabel(accuracy);
                        else
                            MainPresenter.this.view.setAccuracy(accuracy);

                        // Any accuracy below high shows the calibration hint. Values outside these
                        // four constants leave the hint unchanged.
                        switch (accuracy) {
                            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM: {
                                MainPresenter.this.view.showCalibrationHint();
                                break;
                            }
                            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH: {
                                MainPresenter.this.view.hideCalibrationHint();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onSecondAccelerationChanged(float x, float y, float z) {
                    if (MainPresenter.this.view != null)
                        MainPresenter.this.view.setSecondAccelerometerValues(x, y);
                }
            };
        }

        // Configured before start so the first events already reach the listener with the chosen
        // accuracy option.
        sensors.setAccuracyEnabled(settings.isAccuracyVisible());
        sensors.setListener(sensorListener);
        sensors.start();
    }
}
