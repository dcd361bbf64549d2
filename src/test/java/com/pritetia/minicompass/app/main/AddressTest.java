/*
 * Checks how the main screen's address text follows location fixes, the fine-location permission
 * and the location setting. Two shadows act as the host: enqueued JobIntentService work runs at
 * once on a new FetchAddressIntentService, and every Geocoder answers from static fields that
 * setUp resets along with the singletons. Each test grants or withholds the permission, optionally
 * posts a GPS fix, launches MainActivity and reads txt_address. Calling fix before start tests a
 * fix that already exists, and calling it after start tests one that arrives while the screen is
 * shown.
 */
package com.pritetia.minicompass.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AddressTest.HostJobs.class, AddressTest.HostGeocoder.class})
public class AddressTest {

    /** The host's job scheduler: the enqueued work runs at once. */
    @Implements(JobIntentService.class)
    public static class HostJobs {
        @Implementation
        protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
            // Runs onHandleWork synchronously on a freshly created service, so the work is done
            // before enqueueWork returns.
            Robolectric.buildService(FetchAddressIntentService.class).create().get().onHandleWork(work);
        }
    }

    /** The host's geocoder, for every Geocoder the app makes. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static because the shadow is made per Geocoder, and the tests set the answer before the
         * app creates one.
         */
        static List<Address> addresses = new ArrayList<>();
        static IOException failure;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
                throws IOException {
            // A set failure takes precedence over any addresses; the coordinates and maxResults
            // are ignored.
            if (failure != null)
                throw failure;
            return addresses;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the cached settings and theme singletons so that each test's launch builds them
        // afresh.
        TestSupport.newProcess();
        // Without this reset, the static answers would carry over from the previous test.
        HostGeocoder.addresses = new ArrayList<>();
        HostGeocoder.failure = null;
    }

    private static Address address(String... lines) {
        // Each argument becomes one address line, in order; lastFixShowsItsAddress expects the
        // screen to join them with newlines.
        Address address = new Address(Locale.UK);
        for (int i = 0; i < lines.length; i++)
            address.setAddressLine(i, lines[i]);
        return address;
    }

    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        location.setTime(System.currentTimeMillis());
        // Posts the fix through the shadow location manager, then idles the main looper so
        // listeners have handled it before the caller asserts.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String address() {
        return ((TextView) activity.findViewById(R.id.txt_address)).getText().toString();
    }

    @Test
    public void lastFixShowsItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostGeocoder.addresses.add(address("1 High Street", "London"));
        fix();
        start();

        assertEquals("1 High Street\nLondon", address());
    }

    @Test
    public void noAddressSaysSoAndATapLooksAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix();
        start();
        // An empty result list gives this message.
        assertEquals("no address found", address());

        HostGeocoder.addresses.add(address("1 High Street"));
        // The tap fetches the address again and now finds the line added just before.
        activity.findViewById(R.id.txt_address).performClick();
        assertEquals("1 High Street", address());
    }

    @Test
    public void geocoderFailureShowsItsError() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostGeocoder.failure = new IOException("offline");
        fix();
        start();

        // A geocoder IOException yields this message instead of an address.
        assertEquals("service not available", address());
    }

    @Test
    public void withoutAFixLiveUpdatesBringTheAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostGeocoder.addresses.add(address("1 High Street"));
        start();
        // Before any fix, the text still shows the hint string.
        assertEquals(app.getString(R.string.address_hint), address());

        fix();
        assertEquals("1 High Street", address());
    }

    @Test
    public void locationOffOpensTheLocationSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With both providers off, the activity asks for the location settings on launch.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        // This is the request code the activity's result handling is expected to match.
        assertEquals(10001, request.requestCode);

        // Location is turned on while the permission has been taken back meanwhile.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // No GPS updates were requested, because the permission is now withheld; the permission is
        // asked for again instead.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
    }

    @Test
    public void withoutThePermissionItIsAskedForAndAGrantCarriesOn() {
        HostGeocoder.addresses.add(address("1 High Street"));
        fix();
        start();
        // Launching without the permission asks for fine location first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Simulates the user's grant with request code 1001; the address then appears without
        // relaunching.
        activity.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1 High Street", address());
    }
}
