package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's load error; the stand-in ads always load.
 */
public class LoadAdError {
}
