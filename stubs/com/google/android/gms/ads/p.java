package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.f.b;
import com.google.android.gms.ads.f.c;

/**
 * Stand-in for the mobile ads SDK's entry point (MobileAds), under the name its callers use. No ad
 * service is reached: initialisation completes at once.
 */
public class p {
    public static void a(Context context, c listener) {
        listener.a(new b());
    }
}
