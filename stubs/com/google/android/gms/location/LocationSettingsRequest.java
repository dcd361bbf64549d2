package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings request; the stand-in settings check asks only
 * whether a provider is enabled.
 */
public class LocationSettingsRequest {

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
