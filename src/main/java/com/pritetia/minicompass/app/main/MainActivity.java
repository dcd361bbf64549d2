/*
 * Shows the compass, tilt, accuracy and magnetic-field readings that the presenter pushes through
 * the MainContract.View methods, plus a banner ad and a tappable address line. The presenter is
 * attached in onStart and detached in onStop, so sensor updates arrive only between those calls.
 * The address comes from a chain of callbacks. requestCurrentLocation checks the fine-location
 * permission, tries the last known fix, and otherwise falls back to a settings check and live
 * updates. Any fix goes to FetchAddressIntentService, whose reply lands in AddressResultReceiver
 * and is posted to the address text on the UI thread.
 */
package com.pritetia.minicompass.app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.minicompass.MyApplication;
import com.pritetia.minicompass.R;
import com.pritetia.minicompass.ThemeManager;
import com.pritetia.minicompass.app.settings.SettingsActivity;
import com.pritetia.minicompass.app.widget.AccelerometerView;
import com.pritetia.minicompass.app.widget.AccuracyView;
import com.pritetia.minicompass.app.widget.CompassCompoundView;
import com.pritetia.minicompass.app.widget.MagneticFieldView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class MainActivity extends Activity implements MainContract.View, View.OnClickListener {

    private CompassCompoundView compassView;
    private AccelerometerView accelerometerView;
    private AccelerometerView accelerometerView2;
    private TextView accelerationText;
    private TextView orientationText;
    private TextView accuracyText;
    private TextView magneticText;
    private ImageButton settingsButton;
    private TextView accuracyCalibrationText;
    private MagneticFieldView magneticFieldView;
    private AccuracyView accuracyView;
    private TextView titleText;
    private MainContract.Presenter presenter;
    private ThemeManager themeManager;
    private ThemeManager.ThemeListener themeListener;
    private String magneticUnit;
    private FrameLayout adContainer;
    private AdView adView;

    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private Location currentLocation;
    private AddressResultReceiver addressReceiver;
    private TextView addressText;
    /**
     * Request codes that route replies back: the permission code to onRequestPermissionsResult and
     * the settings code to onActivityResult.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
    private final int LOCATION_SETTINGS_REQUEST_CODE = 10001;

    /**
     * Only the first location of a batch is used. Updates are removed on that first fix, and the
     * break ignores any further locations in the same batch.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            if (result == null)
                return;

            // A single fix is enough: stop the updates and look up the address
            for (Location currentLocation : result.getLocations()) {
                MainActivity.this.currentLocation = currentLocation;
                fusedLocationClient.removeLocationUpdates(locationCallback);
                fetchAddress();
                break;
            }
        }
    };

    private void showAddress(final String address) {
        // The receiver is built with a null Handler, so its onReceiveResult runs on whatever
        // thread sends the result. The text change is therefore posted to the UI thread here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addressText.setText(address);
            }
        });
    }

    /**
     * Unpacks the service's RESULT_DATA_KEY string and shows it whatever the result code. Error
     * messages such as no address found are therefore displayed in place of an address.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData == null)
                return;

            String addressOutput = resultData.getString("RESULT_DATA_KEY");
            // A missing string shows as empty text rather than passing null to the view.
            if (addressOutput == null)
                addressOutput = "";

            showAddress(addressOutput);
        }
    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units for the adaptive
        // banner. For example, 1080 px at density 2.625 gives 411, since the cast truncates 411.4.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void requestCurrentLocation() {
        // On Android 6.0 and later, a missing fine-location grant stops the chain here. The user's
        // answer arrives in onRequestPermissionsResult, which calls back into this method on a
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }

        // The last known fix is used when available. A null result falls through to the settings
        // check and fresh updates.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = location;
                    fetchAddress();
                } else {
                    checkLocationSettings();
                }
            }
        });
    }

    private void checkLocationSettings() {
        // Builds the request that startLocationUpdates later uses: updates every 10 s, no faster
        // than every 5 s, at high accuracy. startLocationUpdates depends on this field having been
        // set here first.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L * 10);
        locationRequest.setFastestInterval(1000L * 5);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks whether the current device settings can satisfy the request. Success starts
        // updates, and a resolvable failure shows the system dialog whose answer comes back in
        // onActivityResult. Any other failure ends the chain without a message.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                startLocationUpdates();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(MainActivity.this, LOCATION_SETTINGS_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // the settings dialog could not be shown; nothing else to do
                    }
                }
            }
        });
    }

    private void startLocationUpdates() {
        // Permission is checked again because this method is also reached from onActivityResult
        // after the settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                // A grant continues from onRequestPermissionsResult.
                return;
            }

        // A null Looper makes updates use the calling thread's looper, which is the main thread
        // for every caller here.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void fetchAddress() {
        // Hands the current fix and the receiver to the background service; the reply is displayed
        // through AddressResultReceiver.
        FetchAddressIntentService.start(this, addressReceiver, currentLocation);
    }

    @Override
    public void onComplete() { }

    @Override
    public void setCompassAzimuth(final float azimuth) {
        // Normalizes the azimuth into the range 0 to 360 for inputs from -360 upward. For example,
        // -90 becomes 270, and 370 becomes 10 because (370 + 360) % 360 is 10.
        final float correctedAzimuth = (azimuth + 360) % 360;
        compassView.setAzimuth(correctedAzimuth);
    }

    @Override
    public void setAccelerometerValues(final float x, final float y) {
        accelerometerView.setTilt(x, y);
    }

    @Override
    public void setAccuracy(final int accuracy) {
        accuracyView.setAccuracy(accuracy);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void showCalibrationHint() {
        accuracyCalibrationText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMagneticFieldStrength(float muTesla) {
        magneticFieldView.setFieldStrength(muTesla);
    }

    @Override
    public void setSecondAccelerometerValues(final float x, final float y) {
        accelerometerView2.setTiltRaw(x, y);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showAccuracyLabel(int accuracy) {
        String accuracyLabel;
        // Maps the SensorManager accuracy constants to labels; any unrecognized value is shown
        // with the unreliable label.
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                accuracyLabel = getString(R.string.accuracy_high);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                accuracyLabel = getString(R.string.accuracy_medium);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                accuracyLabel = getString(R.string.accuracy_low);
                break;
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            default:
                accuracyLabel = getString(R.string.accuracy_unreliable);
                break;
        }
        // The chosen label is substituted into the accuracy3 format string.
        accuracyText.setText(getString(R.string.accuracy3, accuracyLabel));
    }

    @Override
    public void setAccelerationVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        accelerationText.setVisibility(visibility);
        accelerometerView2.setVisibility(visibility);
    }

    @Override
    public void hideCalibrationHint() {
        accuracyCalibrationText.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMagneticFieldText(float value) {
        // The cast truncates toward zero, so 48.9 displays as 48 and -0.7 as 0. The number is
        // followed by the unit string read in onCreate.
        final String intValue = String.format("%d", (int) value);
        magneticText.setText(getString(R.string.magnetic_field2) + " " + intValue + " " + magneticUnit);
    }

    @Override
    public void setOrientationVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        orientationText.setVisibility(visibility);
        accelerometerView.setVisibility(visibility);
    }

    @Override
    public void showSensorError() {
        new AlertDialog.Builder(this).setTitle(R.string.error)
            .setMessage(R.string.unable_to_init_sensor)
            .setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .create()
            .show();
    }

    @Override
    public void setAccuracyViewVisible(boolean visible) {
        accuracyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMagneticFieldViewVisible(boolean visible) {
        magneticFieldView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (visible) {
            accuracyText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            accuracyText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMagneticTextVisible(boolean visible) {
        magneticText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches each custom view's drawing mode, then swaps which readouts are shown. Simple mode
     * shows the accuracy and magnetic text; otherwise the field and accuracy gauges appear with
     * the orientation and acceleration labels. The presenter calls this before its individual
     * visibility setters, so those later calls override the defaults set here.
     */
    @Override
    public void setSimpleMode(boolean simpleMode) {
        accelerometerView2.setSimpleMode(simpleMode);
        accelerometerView.setSimpleMode(simpleMode);
        compassView.setSimpleMode(simpleMode);

        if (simpleMode) {
            orientationText.setVisibility(View.GONE);
            accelerationText.setVisibility(View.GONE);
            accuracyText.setVisibility(View.VISIBLE);
            magneticText.setVisibility(View.VISIBLE);
            magneticFieldView.setVisibility(View.GONE);
            accuracyView.setVisibility(View.GONE);
        } else {
            orientationText.setVisibility(View.VISIBLE);
            accelerationText.setVisibility(View.VISIBLE);
            accuracyText.setVisibility(View.GONE);
            magneticText.setVisibility(View.GONE);
            magneticFieldView.setVisibility(View.VISIBLE);
            accuracyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the reply from the location settings dialog. On acceptance, updates start
        // using the request built in checkLocationSettings.
        if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK)
                startLocationUpdates();
            else
                Toast.makeText(this, "Location request not satisfied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_settings)
            openSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is looked up and applied before the layout is inflated, so the views pick it
        // up.
        themeManager = MyApplication.getAppComponents().getThemeManager();
        setTheme(themeManager.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        magneticUnit = getString(R.string.mt_val);

        // get views
        compassView = findViewById(R.id.compass_view_compound);
        magneticFieldView = findViewById(R.id.magnetic_field_view);
        accuracyCalibrationText = findViewById(R.id.txt_accuracy_calibration);
        titleText = findViewById(R.id.txt_title);
        accelerationText = findViewById(R.id.txt_acceleration);
        orientationText = findViewById(R.id.txt_orientation);
        accuracyView = findViewById(R.id.accuracy_view);
        accelerometerView = findViewById(R.id.accelerometer_view);
        accelerometerView2 = findViewById(R.id.accelerometer_view2);
        accuracyText = findViewById(R.id.txt_accuracy);
        magneticText = findViewById(R.id.txt_magnetic);
        addressText = findViewById(R.id.txt_address);
        settingsButton = findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(this);

        presenter = MyApplication.getAppComponents().getMainPresenter();
        // A theme change recreates the activity, so the whole layout is inflated again with the
        // new theme.
        themeListener = new ThemeManager.ThemeListener() {
            @Override
            public void onThemeChanged(int themeRes) {
                setTheme(themeManager.getThemeRes());
                recreate();
            }
        };
        themeManager.addListener(themeListener);

        adContainer = findViewById(R.id.ad_view_container);
        // Ad loading is posted to the container's message queue, so it runs after onCreate returns
        // rather than inside it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        // With a null handler, results are delivered on the sender's thread, which is why
        // showAddress posts to the UI thread.
        addressReceiver = new AddressResultReceiver(null);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Tapping the address retries the whole lookup chain, including the permission prompt.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCurrentLocation();
            }
        });

        // The first lookup starts at creation, before the presenter is attached in onStart.
        requestCurrentLocation();
    }

    private void openSettings() {
        startActivity(SettingsActivity.newIntent(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        // The ad view is created only in the posted runnable, so it may still be null here.
        if (adView != null)
            adView.destroy();

        themeManager.removeListener(themeListener);
        // Stops pending updates in case no fix arrived before the activity ends.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grant array means the request was interrupted. Only an explicit grant of
            // the single requested permission restarts the lookup.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                requestCurrentLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches this activity to the presenter, which pushes the initial state and starts the
        // sensors.
        presenter.onSuccess(this);
    }

    @Override
    public void onStop() {
        // Detaching clears the presenter's view reference and stops the sensors, so later sensor
        // events reach no view.
        if (presenter != null)
            presenter.onFailure();

        super.onStop();
    }
}
