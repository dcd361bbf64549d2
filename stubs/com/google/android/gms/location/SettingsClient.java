package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' location settings client: the settings allow a request when a
 * location provider is enabled; otherwise the failure opens the system's location settings.
 */
public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = LocationServices.locationManager(context);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // Decided at once; the SDK checks asynchronously.
        if (!LocationServices.enabledProviders(locationManager).isEmpty())
            return new Task<>(new LocationSettingsResponse(), null);
        return new Task<>(null, new ResolvableApiException(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
