package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener, under the name its callers use; the stand-in
 * calls only a(), the close.
 */
public abstract class c_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
