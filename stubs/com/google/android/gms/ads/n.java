package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's load error, under the name its callers use; the stand-in ads
 * always load.
 */
public class n {
}
