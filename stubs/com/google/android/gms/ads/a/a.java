package com.google.android.gms.ads.a;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;

/**
 * Stand-in for the mobile ads SDK's app-open ad, under the name its callers use. A load gives an ad
 * at once; a show reports shown, then dismissed.
 */
public class a {

    /**
     * The load callback: a(a) loaded, a(n) failed.
     */
    public abstract static class a_2 {
        public abstract void a(a ad);

        public abstract void a(n loadAdError);
    }

    public static void a(Context context, String adUnitId, AdRequest request, int orientation,
                         a_2 loadCallback) {
        loadCallback.a(new a());
    }

    public void a(Activity activity, l fullScreenContentCallback) {
        fullScreenContentCallback.b();
        fullScreenContentCallback.a();
    }
}
