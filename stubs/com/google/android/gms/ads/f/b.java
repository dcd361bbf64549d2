package com.google.android.gms.ads.f;

/**
 * Stand-in for the mobile ads SDK's initialisation status, under the name its callers use.
 */
public class b {
}
