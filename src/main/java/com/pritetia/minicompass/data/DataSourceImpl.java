/*
 * Turns accelerometer and magnetometer events into listener calls. start registers this object for
 * both sensors at UI rate, or reports onError when the device lacks either one. Each event copies
 * its three values into the latest-reading arrays and forwards either the raw acceleration or the
 * field magnitude. Then, once both arrays hold usable data, it forwards azimuth and the two tilts
 * in degrees. The listener must be set before start, since every path calls it without a null
 * check.
 */
package com.pritetia.minicompass.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and the magnetometer and reports raw acceleration, field strength,
 * orientation and the magnetometer's accuracy.
 */
public class DataSourceImpl implements DataSourceContract.Source, SensorEventListener {
    private final SensorManager sensorManager;
    private DataSourceContract.Listener listener;
    /**
     * Off until set; while off, accuracy changes are dropped.
     */
    private boolean accuracyEnabled;

    /**
     * These hold the latest readings, kept across events so that each event can combine with the
     * other sensor's last values.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public DataSourceImpl(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void setAccuracyEnabled(boolean accuracyEnabled) {
        this.accuracyEnabled = accuracyEnabled;
    }

    @Override
    public void setListener(DataSourceContract.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Neither sensor is registered when one is missing, so no events follow the error.
        if (accelerometer == null || magnetometer == null) {
            listener.onError();
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void stop() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            listener.onSecondAccelerationChanged(gravity[0], gravity[1], gravity[2]);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            // Forwards the vector length: a reading of 30, 0, -40 µT gives sqrt(900 + 0 + 1600) =
            // 50.
            listener.onMagneticFieldChanged((float) Math.sqrt(geomagnetic[0] * geomagnetic[0]
                    + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]));
        }

        // Fails while either reading is still missing (all zero), so orientation waits for both.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            // getOrientation fills radians in azimuth, pitch, roll order, and they are converted
            // to degrees below.
            SensorManager.getOrientation(rotationMatrix, orientation);
            listener.onOrientationChanged((float) Math.toDegrees(orientation[0]),
                    (float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the magnetometer's accuracy is forwarded.
        if (accuracyEnabled && sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            listener.onAccuracyChanged(accuracy);
        }
    }
}
