package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request, under the names its callers use: a(long) is the
 * interval in ms, b(long) the fastest interval and a(int) the priority. Only the interval reaches
 * LocationManager; every enabled provider is asked, whatever the priority.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public void a(long interval) {
        this.interval = interval;
    }

    public void b(long fastestInterval) {
    }

    public void a(int priority) {
    }
}
