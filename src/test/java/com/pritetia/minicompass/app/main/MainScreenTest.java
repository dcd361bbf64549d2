package com.pritetia.minicompass.app.main;

import static com.pritetia.minicompass.TestSupport.addSensor;
import static com.pritetia.minicompass.TestSupport.draw;
import static com.pritetia.minicompass.TestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pritetia.minicompass.MyApplication;
import com.pritetia.minicompass.R;
import com.pritetia.minicompass.TestSupport;
import com.pritetia.minicompass.settings.PreferencesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private MainActivity startWithSensors() {
        accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        return start();
    }

    @Test
    public void startsInTheStoredTheme() {
        PreferencesProvider.getInstance(app).setAccuracy(3);
        MainActivity activity = startWithSensors();

        assertTrue(((MyApplication) app).getAppComponents() != null);
        ShadowCanvas background = draw(activity.findViewById(R.id.compass_background_view));
        assertEquals(app.getColor(R.color.md_green_500), background.getDrawnCircle(2).paint.getColor());
    }

    @Test
    public void headingReadsOnTheCompass() {
        MainActivity activity = startWithSensors();
        send(accelerometer, 0f, 0f, 9.81f);
        send(magnetometer, 30f, 0f, -40f);

        assertEquals("270° W", ((TextView) activity.findViewById(R.id.txt_direction)).getText().toString());
        assertEquals("West", ((TextView) activity.findViewById(R.id.txt_direction1)).getText().toString());
    }
}
