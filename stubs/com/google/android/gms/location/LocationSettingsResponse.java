package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings response: the settings allow the request.
 */
public class LocationSettingsResponse {
}
