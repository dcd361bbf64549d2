package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's full-screen content callback, under the name its callers use:
 * a() is dismissed, a(a_2) failed to show, b() shown.
 */
public abstract class l {
    public void a() {
    }

    public void a(a_2 adError) {
    }

    public void b() {
    }
}
