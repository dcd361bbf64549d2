package com.google.android.gms.ads.f;

/**
 * Stand-in for the mobile ads SDK's initialisation listener, under the name its callers use.
 */
public interface c {
    void a(b initializationStatus);
}
