package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad error; the stand-in ads never fail.
 */
public class AdError {
}
