/*
 * Provides helpers for Robolectric tests. newProcess clears the cached singletons, addSensor and
 * send put sensors on the shadow SensorManager and deliver readings to its registered listeners,
 * and draw records what a view paints.
 */
package com.pritetia.minicompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.pritetia.minicompass.settings.PreferencesProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

/** What the tests share: a fresh process, the device's sensors and a drawn view. */
public final class TestSupport {

    /** A new process starts the app's singletons afresh; the tests' JVM keeps them. */
    public static void newProcess() throws Exception {
        // Sets each class's static "instance" field to null so that the next getInstance builds a
        // new object; both classes must keep a static field of that name, or getDeclaredField
        // throws.
        for (Class<?> type : new Class<?>[]{ThemeManager.class, PreferencesProvider.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static SensorManager sensorManager() {
        Context context = RuntimeEnvironment.getApplication();
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Without this step, getDefaultSensor returns null for the type and DataSourceImpl.start
        // reports onError.
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    public static void send(Sensor sensor, float... values) {
        // Delivered to the listeners registered with the shadow manager, stamped with the current
        // time; the values pass through as given, such as 0, 0, 9.81.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** What the view draws, as Robolectric's canvas records it. */
    public static ShadowCanvas draw(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }
}
