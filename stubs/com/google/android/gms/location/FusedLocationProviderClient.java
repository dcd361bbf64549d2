package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' fused location client, on Android's LocationManager: the last fix
 * is the newest of the enabled providers, and live updates come from each enabled provider.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = LocationServices.locationManager(context);
    }

    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : LocationServices.enabledProviders(locationManager)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        // The task is already complete, with a null result when no provider has a fix; Play
        // services may complete it later.
        return new Task<>(newest, null);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                       Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);
        // A null looper is the calling thread's, as in LocationManager.
        for (String provider : LocationServices.enabledProviders(locationManager))
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            locationManager.removeUpdates(listener);
    }
}
