package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener; the stand-in calls only onAdClosed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
