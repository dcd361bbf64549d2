package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request. Only the interval reaches LocationManager; every
 * enabled provider is asked, whatever the priority.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setFastestInterval(long fastestInterval) {
    }

    public void setPriority(int priority) {
    }
}
