package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad error, under the name its callers use; the stand-in ads
 * never fail.
 */
public class a_2 {
}
