package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Play services' ResolvableApiException: a failure that a screen of the system can
 * resolve, opened for a result.
 */
public class ResolvableApiException extends Exception {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Intent, not the SDK's IntentSender.
        activity.startActivityForResult(resolution, requestCode);
    }
}
