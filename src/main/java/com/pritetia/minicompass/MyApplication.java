/*
 * Application entry point. onCreate starts Mobile Ads, creates the app-open ad manager and the
 * shared AppComponents, then loads an interstitial ad. Code elsewhere reaches the components
 * through the static getAppComponents, which returns null until onCreate has run.
 * maybeShowInterstitial keeps a running count of calls and shows the loaded interstitial only at
 * certain counts. Closing the interstitial triggers a reload, so it is ready again for the next
 * qualifying count.
 */
package com.pritetia.minicompass;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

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
    InterstitialAd interstitialAd;

    public static AppComponents getAppComponents(){
        return appComponents;
    }

    public void maybeShowInterstitial(int count) {
        // The counter keeps growing across calls. After the fixed cutoff date, an ad is shown on
        // every even total; before it, on every multiple of three. For example, counts of 1 then 1
        // give 2, which shows an ad after the cutoff.
        adCounter += count;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = sdf.parse("01/07/2020");
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        if (new Date().after(date)) {
            if (adCounter % 2 != 0) {
                return;
            }
            // If no ad is loaded, nothing is shown and the counter is not reset.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else {
            if (adCounter % 3 != 0) {
                return;
            }
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener reloads on close, so after each shown ad a new one is requested.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback is empty, so ad loading below does not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The constructor registers itself for lifecycle callbacks, and the static field keeps it
        // referenced for the life of the process.
        appOpenManager = new AppOpenManager(this);
        appComponents = new AppComponents(getApplicationContext());
        loadInterstitialAd();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // releaseAll releases the main presenter again, and that second release finds the field
        // null and skips it. Application.onTerminate runs only in emulated process environments.
        appComponents.releaseMainPresenter();
        appComponents.releaseAll();
    }
}
