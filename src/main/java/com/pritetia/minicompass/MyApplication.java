package com.pritetia.minicompass;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.f.b;
import com.google.android.gms.ads.f.c;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.p;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplication extends Application  {

    public int adCounter = 0;
    public static boolean initialized = false;
    @SuppressLint("StaticFieldLeak")
    public static AppComponents appComponents = null;
    @SuppressLint("StaticFieldLeak")
    private static AppOpenManager appOpenManager;
    m interstitialAd;

    public static AppComponents getAppComponents(){
        return appComponents;
    }

    /**
     * count is added before the check, so the show decision depends on the running total.
     */
    public void maybeShowInterstitial(int count) {
        adCounter += count;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = sdf.parse("01/07/2020");
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        // After the fixed date an interstitial is tried on every even total; before it, on every
        // multiple of three.
        if (new Date().after(date)) {
            if (adCounter % 2 != 0) {
                return;
            }
            // Shows only when the ad exists and reports it is loaded; otherwise the turn is
            // skipped.
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.b();
            }
        } else {
            if (adCounter % 3 != 0) {
                return;
            }
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.b();
            }
        }
    }

    public void loadInterstitialAd() {
        interstitialAd = new m(getApplicationContext());
        interstitialAd.a(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.a(new AdRequest.Builder().build());
        interstitialAd.a(new com.google.android.gms.ads.c_2() {
            @Override
            public void e() {
            }

            @Override
            public void b() {
            }

            @Override
            public void a() {
                // Requests a fresh ad in this callback so the next show has one loaded.
                interstitialAd.a(new AdRequest.Builder().build());
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        p.a(this, new c() {
            @Override
            public void a(b initializationStatus) {
            }
        });
        // The open-ad manager is created here so it is registered before any activity starts.
        appOpenManager = new AppOpenManager(this);
        appComponents = new AppComponents(getApplicationContext());
        loadInterstitialAd();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Assumes onCreate ran, since appComponents is set only there.
        appComponents.releaseMainPresenter();
        appComponents.releaseAll();
    }
}
