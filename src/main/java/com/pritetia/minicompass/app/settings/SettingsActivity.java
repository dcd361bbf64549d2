/*
 * Shows the settings screen: seven switches mirror stored settings, and a row of colour swatches
 * picks the theme. The theme manager and the presenter come from the application's shared
 * components. onStart binds this activity to the presenter, which pushes each stored value into
 * its switch, and onStop unbinds it before the activity stops. Every switch reports through the
 * single onCheckedChanged, which routes by view id to the presenter's matching setter, and each
 * swatch passes its own index to the theme manager.
 */
package com.pritetia.minicompass.app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.pritetia.minicompass.MyApplication;
import com.pritetia.minicompass.R;
import com.pritetia.minicompass.ThemeManager;
import com.pritetia.minicompass.util.DimensionUtils;

/**
 * Settings screen: one switch per stored setting and one colour swatch per theme.
 */
public class SettingsActivity extends Activity implements SettingsContract.View,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The presenter is shared from the app components and is bound to this view only between
     * onStart and onStop.
     */
    private SettingsContract.Presenter presenter;
    private Switch keepScreenOnSwitch;
    private Switch simpleModeSwitch;
    private Switch accuracyVisibleSwitch;
    private Switch magneticFieldVisibleSwitch;
    private Switch orientationVisibleSwitch;
    private Switch magneticTextVisibleSwitch;
    private Switch trackingEnabledSwitch;

    /**
     * Builds an explicit intent for callers that open this screen; no extras are read.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final ThemeManager themeManager = MyApplication.getAppComponents().getThemeManager();
        // As on the main screen, the theme is set before super.onCreate and setContentView.
        setTheme(themeManager.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        keepScreenOnSwitch = findViewById(R.id.switch_keep_screen_on);
        simpleModeSwitch = findViewById(R.id.switch_simple_mode);
        accuracyVisibleSwitch = findViewById(R.id.switch_accuracy_visible);
        magneticFieldVisibleSwitch = findViewById(R.id.switch_magnetic_field_visible);
        orientationVisibleSwitch = findViewById(R.id.switch_orientation_visible);
        magneticTextVisibleSwitch = findViewById(R.id.switch_magnetic_text_visible);
        trackingEnabledSwitch = findViewById(R.id.switch_tracking_enabled);
        // All seven switches share this activity as their listener, so onCheckedChanged has to
        // tell them apart by id.
        keepScreenOnSwitch.setOnCheckedChangeListener(this);
        simpleModeSwitch.setOnCheckedChangeListener(this);
        accuracyVisibleSwitch.setOnCheckedChangeListener(this);
        magneticFieldVisibleSwitch.setOnCheckedChangeListener(this);
        orientationVisibleSwitch.setOnCheckedChangeListener(this);
        magneticTextVisibleSwitch.setOnCheckedChangeListener(this);
        trackingEnabledSwitch.setOnCheckedChangeListener(this);

        // Assigned after the listeners are attached; nothing in between checks a switch, and
        // onCheckedChanged dereferences this field.
        presenter = MyApplication.getAppComponents().getSettingsPresenter();

        // One swatch per theme colour; index i of getThemeColors is theme index i.
        LinearLayout themeColors = findViewById(R.id.theme_colors);
        int[] colors = themeManager.getThemeColors();
        // Converts 36 dp through the system density, giving 36 px at density 1 and 72 px at
        // density 2; each swatch is a square of that size.
        int swatchSize = (int) DimensionUtils.dpToPx(36);
        for (int i = 0; i < colors.length; i++) {
            // Copies the loop index for the anonymous listener, so tapping the third swatch passes
            // 2.
            final int themeIndex = i;
            View swatch = new View(this);
            // The array holds colour resource ids, which are resolved here to colour values.
            swatch.setBackgroundColor(getResources().getColor(colors[i]));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeManager.setThemeIndex(themeIndex);
                }
            });
            themeColors.addView(swatch, new LinearLayout.LayoutParams(swatchSize, swatchSize));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pushes every stored value into the switches. A setChecked call that changes a switch's
        // state also calls onCheckedChanged, which writes that same value back through the
        // presenter.
        presenter.onSuccess(this);
    }

    @Override
    public void onStop() {
        // Unbinds before super.onStop, so the presenter drops this view once the activity is no
        // longer started.
        presenter.onFailure();
        super.onStop();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Ids that match no switch are ignored.
        final int id = button.getId();
        if (id == R.id.switch_keep_screen_on)
            presenter.setKeepScreenOn(checked);
        else if (id == R.id.switch_simple_mode)
            presenter.setSimpleMode(checked);
        else if (id == R.id.switch_accuracy_visible)
            presenter.setAccuracyVisible(checked);
        else if (id == R.id.switch_magnetic_field_visible)
            presenter.setMagneticFieldVisible(checked);
        else if (id == R.id.switch_orientation_visible)
            presenter.setOrientationVisible(checked);
        else if (id == R.id.switch_magnetic_text_visible)
            presenter.setMagneticTextVisible(checked);
        else if (id == R.id.switch_tracking_enabled)
            presenter.setTrackingEnabled(checked);
    }

    /**
     * Required by the view contract; this screen takes no action on it.
     */
    @Override
    public void onComplete() { }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // This and the setters below are called by the presenter during onStart; see onStart for
        // the listener round trip.
        keepScreenOnSwitch.setChecked(keepScreenOn);
    }

    @Override
    public void setSimpleMode(boolean simpleMode) {
        simpleModeSwitch.setChecked(simpleMode);
    }

    @Override
    public void setAccuracyVisible(boolean visible) {
        accuracyVisibleSwitch.setChecked(visible);
    }

    @Override
    public void setMagneticFieldVisible(boolean visible) {
        magneticFieldVisibleSwitch.setChecked(visible);
    }

    @Override
    public void setOrientationVisible(boolean visible) {
        orientationVisibleSwitch.setChecked(visible);
    }

    @Override
    public void setMagneticTextVisible(boolean visible) {
        magneticTextVisibleSwitch.setChecked(visible);
    }

    @Override
    public void setTrackingEnabled(boolean trackingEnabled) {
        trackingEnabledSwitch.setChecked(trackingEnabled);
    }
}
