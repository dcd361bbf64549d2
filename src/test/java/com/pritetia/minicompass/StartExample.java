package com.pritetia.minicompass;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pritetia.minicompass.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on its host, run by the README's start command and not by mvn test. Robolectric
 * creates MyApplication from the manifest and launches MainActivity; this does the host's part
 * that Robolectric leaves out (the process-lifecycle provider, the device's two sensors and one
 * reading from each, -Daccelerometer=x,y,z and -Dmagnetometer=x,y,z in m/s² and µT), then prints
 * the screen's visible texts and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Starts the process lifecycle, which Robolectric does not start on its own.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The sensors are added before launch, so the data source finds both on start instead of
        // reporting an error.
        Sensor accelerometer = TestSupport.addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = TestSupport.addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The default is 9.81 m/s² along z alone, as for a device lying flat.
        TestSupport.send(accelerometer, reading("accelerometer", "0,0,9.81"));
        // The default field strength is 50 µT, from sqrt(30² + 40²).
        TestSupport.send(magnetometer, reading("magnetometer", "30,0,-40"));
        // Delivers the updates posted from the readings before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // At mdpi one dp is one pixel, so the 360 by 640 dp screen gives a bitmap of 360 by 640
        // px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/main-screen.png");
    }

    private static float[] reading(String name, String fallback) {
        // Values are comma separated and may have spaces around them. A non-number throws
        // NumberFormatException.
        String[] parts = System.getProperty(name, fallback).split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++)
            values[i] = Float.parseFloat(parts[i].trim());
        return values;
    }

    private static void printTexts(View view) {
        // Only text a user could see, meaning shown and not empty, is printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
