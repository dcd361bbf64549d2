/*
 * Launches the main activity under Robolectric, feeds it fake sensor readings and accuracy
 * changes, then checks view text, visibility and what the custom views draw on a shadow canvas.
 * setUp registers only the accelerometer, and start adds the magnetometer, so the one test that
 * launches without start sees no magnetometer at all. Preferences are written before start, so the
 * activity already has them when it is created. The fixed field reading (30, 0, -40) has a
 * magnitude of sqrt(900 + 1600) = 50 µT, the value that the field tests expect.
 */
package com.pritetia.minicompass.app.main;

import static com.pritetia.minicompass.TestSupport.addSensor;
import static com.pritetia.minicompass.TestSupport.draw;
import static com.pritetia.minicompass.TestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pritetia.minicompass.MyApplication;
import com.pritetia.minicompass.R;
import com.pritetia.minicompass.TestSupport;
import com.pritetia.minicompass.settings.PreferencesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Application context shared by the preference writes, the colour and string lookups, and the
     * launch intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Sensor accelerometer;
    private Sensor magnetometer;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void start(boolean simpleMode) {
        // The mode is stored before the activity is built, so the activity finds it when it is
        // created.
        PreferencesProvider.getInstance(app).setSimpleMode(simpleMode);
        magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // The package manager's launch intent targets the activity that the manifest offers to the
        // launcher, so the test starts the app the way a launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private String text(int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void reportAccuracy(int accuracy) {
        // Bypasses send and calls each listener registered with the shadow sensor manager
        // directly, always naming the magnetometer as the sensor.
        for (SensorEventListener listener : shadowOf(TestSupport.sensorManager()).getListeners())
            listener.onAccuracyChanged(magnetometer, accuracy);
    }

    @Test
    public void launcherOpensTheMainScreenInTheStoredTheme() {
        PreferencesProvider.getInstance(app).setThemeIndex(3);
        start(false);

        assertNotNull(MyApplication.getAppComponents());
        // The rings are drawn outer, middle, inner, in the colours of theme 3 (green).
        ShadowCanvas rings = draw(activity.findViewById(R.id.compass_background_view));
        // Index 0 is the outer ring, so only the middle ring (green 400) and the inner ring (green
        // 500) are checked.
        assertEquals(app.getColor(R.color.md_green_400), rings.getDrawnCircle(1).paint.getColor());
        assertEquals(app.getColor(R.color.md_green_500), rings.getDrawnCircle(2).paint.getColor());
    }

    @Test
    public void headingTurnsTheFaceAndNamesTheDirection() {
        start(false);
        // Gravity lies wholly along z, so the device lies flat and the heading comes from the
        // field alone.
        send(accelerometer, 0f, 0f, 9.81f);
        send(magnetometer, 30f, 0f, -40f);

        assertEquals("270° W", text(R.id.txt_direction));
        assertEquals("West", text(R.id.txt_direction1));
    }

    @Test
    public void tiltMovesTheOrientationAndAccelerationBalls() {
        start(false);
        // An earlier reading with the same whole parts must not hold the ball back.
        send(accelerometer, 4f, 0f, 9f);
        // Rolled 30°: gravity leans along x.
        send(accelerometer, 4.9f, 0f, 8.49f);
        send(magnetometer, 30f, 0f, -40f);

        // 100 px views: the orientation ball moves 0.37 * 100 * sin 30° from the centre, the
        // acceleration ball (50 / (pi / 2)) * atan(4.9 * 10 / (50 / (pi / 2))) the other way.
        ShadowCanvas orientation = draw(activity.findViewById(R.id.accelerometer_view));
        // 0.37 * 100 * sin 30° = 18.5, so the ball sits at 50 + 18.5 = 68.5, and y stays at the
        // centre because the y reading is 0.
        assertEquals(68.5f, orientation.getDrawnCircle(0).centerX, 0.3f);
        assertEquals(50f, orientation.getDrawnCircle(0).centerY, 0.3f);
        ShadowCanvas acceleration = draw(activity.findViewById(R.id.accelerometer_view2));
        // k = 50 / (pi / 2) ≈ 31.83 and atan(49 / 31.83) = atan(1.539) ≈ 0.995 rad, so the offset
        // is ≈ 31.7 and x ≈ 50 - 31.7 = 18.3.
        assertEquals(18.3f, acceleration.getDrawnCircle(0).centerX, 0.3f);
        assertEquals(50f, acceleration.getDrawnCircle(0).centerY, 0.3f);
    }

    @Test
    public void compassFaceIsRedrawnAtANewSize() {
        start(false);
        View face = activity.findViewById(R.id.compass_clockface_view);
        // Laying the view out at 200 × 200 gives it a new size before the next draw.
        face.layout(0, 0, 200, 200);

        // The major ticks ring the new centre at 0.38 of the new width.
        RectF ticks = new RectF();
        draw(face).getDrawnPath(1).computeBounds(ticks, true);
        assertEquals(100f, ticks.centerX(), 0.5f);
        // A radius of 0.38 * 200 = 76 gives bounds 152 wide, centred at 200 / 2 = 100.
        assertEquals(152f, ticks.width(), 0.5f);
    }

    @Test
    public void fieldStrengthShowsOnTheDial() {
        start(false);
        send(magnetometer, 30f, 0f, -40f);

        // The dial's first text is the value, its second the title.
        assertEquals("50µT", draw(activity.findViewById(R.id.magnetic_field_view)).getDrawnTextEvent(0).text);
        // In dial mode the text label is hidden, so the value appears only on the dial.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_magnetic).getVisibility());
    }

    @Test
    public void fieldStrengthShowsAsTextInSimpleMode() {
        start(true);
        send(magnetometer, 30f, 0f, -40f);

        // The same 50 µT appears as a label, and the dial is hidden.
        assertEquals("Magnetic field 50 µT", text(R.id.txt_magnetic));
        assertEquals(View.GONE, activity.findViewById(R.id.magnetic_field_view).getVisibility());
    }

    @Test
    public void accuracyShowsOnTheDialAndTheHintUntilHigh() {
        start(false);
        View hint = activity.findViewById(R.id.txt_accuracy_calibration);

        reportAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        // Low accuracy shows the calibration hint.
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The dial's first text is the title, its second the accuracy.
        assertEquals("Low", draw(activity.findViewById(R.id.accuracy_view)).getDrawnTextEvent(1).text);

        reportAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // High accuracy hides the hint again.
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void accuracyIsNotReportedWhenTurnedOff() {
        PreferencesProvider.getInstance(app).setAccuracyVisible(false);
        start(false);

        reportAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        // With the setting off, the hint stays hidden even at low accuracy.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_accuracy_calibration).getVisibility());
    }

    @Test
    public void accuracyShowsAsTheLabelInSimpleMode() {
        start(true);
        // Before any accuracy is reported, the label reads Unreliable.
        assertEquals("Accuracy: Unreliable", text(R.id.txt_accuracy));

        reportAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        assertEquals("Accuracy: Medium", text(R.id.txt_accuracy));
    }

    @Test
    public void missingMagnetometerShowsTheErrorAndOkCloses() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only setUp's accelerometer is registered here, so the activity finds no magnetometer.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work queued on the main looper by the click before the test checks for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadsAtTheScreenWidth() {
        start(false);
        // Runs the work queued on the main looper before the banner is looked up in its container.
        shadowOf(Looper.getMainLooper()).idle();

        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(app.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        // The ad size's width must equal the screen width in dp.
        assertEquals(app.getResources().getConfiguration().screenWidthDp, banner.getAdSize().getWidth());
    }
}
