package com.pritetia.minicompass.data;

/**
 * Contract between the sensor data source and its listener: the source turns raw sensor events
 * into readings and the listener receives them.
 */
public interface DataSourceContract {
    interface Source {
        void setAccuracyEnabled(boolean accuracyEnabled);
        void setListener(Listener listener);
        void start();
        void stop();
    }

    interface Listener {
        void onError();
        /**
         * Field strength in microtesla, the length of the raw magnetometer vector.
         */
        void onMagneticFieldChanged(float muTesla);
        /**
         * Azimuth and the two tilts, all in degrees.
         */
        void onOrientationChanged(float azimuthDegrees, float xTilt, float yTilt);
        void onAccuracyChanged(int accuracy);
        /**
         * Raw accelerometer values in m/s², gravity included.
         */
        void onSecondAccelerationChanged(float x, float y, float z);
    }
}
