/*
 * Looks up a street address for one Location off the main thread and hands the text back through a
 * ResultReceiver. start packs the receiver and location into an Intent and enqueues it under a
 * fixed job id. onHandleWork reverse-geocodes it, asking for a single result. sendResult then
 * posts code 1 with the joined address lines, or code 0 with an error message, always under the
 * RESULT_DATA_KEY key.
 */
package com.pritetia.minicompass.app.main;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FetchAddressIntentService extends JobIntentService {
    private final String TAG = FetchAddressIntentService.class.getSimpleName();
    /**
     * Receiver for the work item being handled. It is set at the start of onHandleWork and read by
     * sendResult, so sendResult must not run before it is assigned.
     */
    private ResultReceiver resultReceiver;

    public static void start(Context context, MainActivity.AddressResultReceiver addressResultReceiver, Location location) {
        Intent addressFetchServiceIntent = new Intent(context, FetchAddressIntentService.class);
        addressFetchServiceIntent.putExtra("CURRENT_LOCATION_RECEIVER", addressResultReceiver);
        addressFetchServiceIntent.putExtra("CURRENT_LOCATION_LOCATION_DATA_EXTRA", location);
        // Job id 1000 groups every enqueue of this service. The extra keys used here must match
        // the ones read back in onHandleWork.
        enqueueWork(context, FetchAddressIntentService.class, 1000, addressFetchServiceIntent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // Stays empty unless geocoding throws, so the no-address message below only fills it when
        // no exception gave a more specific reason.
        String errorMessage = "";

        Location currentLocation = Objects.requireNonNull(intent).getParcelableExtra("CURRENT_LOCATION_LOCATION_DATA_EXTRA");
        resultReceiver = intent.getParcelableExtra("CURRENT_LOCATION_RECEIVER");

        List<Address> addresses = null;
        if (currentLocation != null) {
            try {
                addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
            } catch (IOException ioException) {
                errorMessage = "service not available";
            } catch (IllegalArgumentException illegalArgumentException) {
                errorMessage = "invalid lat long used";
            }
        }

        // A null location, a thrown exception or an empty result list all end here with code 0.
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = "no address found";
            }
            sendResult(0, errorMessage);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            sendResult(1, TextUtils.join(Objects.requireNonNull(System.getProperty("line.separator")), addressFragments));
        }
    }

    private void sendResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }
}
