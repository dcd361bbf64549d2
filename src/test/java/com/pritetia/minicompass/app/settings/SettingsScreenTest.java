/*
 * Drives the settings screen from the main one under Robolectric. setUp launches the main activity
 * with both sensors, and openSettings taps the settings button, takes the recorded intent and
 * moves both activities through the lifecycle in the order the system uses. The tests change
 * settings, bring the main screen back, and check that the values are stored and applied. The
 * colour test also checks that the chosen theme survives a fresh process.
 */
package com.pritetia.minicompass.app.settings;

import static com.pritetia.minicompass.TestSupport.addSensor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.TestSupport;
import com.pritetia.minicompass.app.main.MainActivity;
import com.pritetia.minicompass.settings.PreferencesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept for the whole test so the main activity can be paused, stopped, restarted and resumed
     * by hand.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered, so the missing-magnetometer dialog does not appear.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the settings button and opens the screen it asks for, over the main one. */
    private ActivityController<SettingsActivity> openSettings() {
        main.get().findViewById(R.id.btn_settings).performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // settings activity from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing main, then creating and resuming settings, then stopping main follows the
        // system's order for opening one screen over another.
        main.pause();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        main.stop();
        return settings;
    }

    private static int windowBackground(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the colour that the theme resolves to,
        // compared below as an int.
        context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    @Test
    public void changedSettingsAreStoredAndAppliedOnReturn() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.switch_simple_mode).performClick();
        settings.get().findViewById(R.id.switch_keep_screen_on).performClick();
        settings.get().findViewById(R.id.switch_orientation_visible).performClick();
        settings.pause().stop().destroy();
        // Finishing settings and then restarting and resuming main is the return path on which
        // main applies the stored settings.
        main.restart().resume();

        assertTrue(PreferencesProvider.getInstance(app).isSimpleMode());
        MainActivity activity = main.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_magnetic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.magnetic_field_view).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The orientation switch was tapped once, and its view is now hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.accelerometer_view).getVisibility());
    }

    @Test
    public void chosenColourRecreatesTheMainScreenInItsThemeAfterARestartToo() throws Exception {
        MainActivity before = main.get();
        ActivityController<SettingsActivity> settings = openSettings();
        ViewGroup swatches = settings.get().findViewById(R.id.theme_colors);
        assertEquals(8, swatches.getChildCount());
        // Swatch 6 should become theme index 6.
        swatches.getChildAt(6).performClick();
        // Idles the looper so the queued recreation of the main activity runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, PreferencesProvider.getInstance(app).getThemeIndex());
        // After recreation, the controller returns a new activity instance.
        assertNotSame(before, main.get());
        int purple = app.getColor(R.color.md_deep_purple_500);
        assertEquals(purple, windowBackground(main.get()));

        // A fresh process with a newly built activity still gets purple, so the theme index was
        // stored, not just held in memory.
        TestSupport.newProcess();
        assertEquals(purple, windowBackground(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
