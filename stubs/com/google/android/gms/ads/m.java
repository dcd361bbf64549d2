package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad, under the name its callers use. A load gives
 * a loaded ad at once; a show closes it at once through the listener's a().
 */
public class m {
    private c_2 adListener;
    private boolean loaded;

    public m(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 adListener) {
        this.adListener = adListener;
    }

    public void a(AdRequest adRequest) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        if (adListener != null)
            adListener.a();
    }
}
