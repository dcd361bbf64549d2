/*
 * Loads an app-open ad and shows it whenever the whole process comes to the foreground. The
 * constructor registers for per-activity callbacks, which keep currentActivity current, and for
 * process lifecycle events, whose ON_START calls showAdIfAvailable. A loaded ad is stored with its
 * load time and counts as available for four hours. Showing requires no ad already on screen.
 * Dismissing an ad clears it and requests the next one. When no ad can be shown, a load is started
 * instead, so the ad is ready for the next foreground.
 */
package com.pritetia.minicompass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    private long loadTime = 0;
    /**
     * Static, so the flag is shared by every instance.
     */
    private static boolean isShowingAd = false;


    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Compares elapsed milliseconds with hours times 3,600,000. For 4 hours the limit is
     * 14,400,000 ms, so an ad loaded 5 hours ago is stale.
     */
    private boolean wasLoadTimeLessThan(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Checks whether an ad is loaded and was loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThan(4);
    }

    public void loadAd() {
        // A fresh ad already held is kept, and no request replaces it.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                // Only success stores the ad and its timestamp. Failures are ignored, so the next
                // showAdIfAvailable call retries through its else branch.
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
       AdRequest request = createAdRequest();
        // Requests a portrait ad using the unit id from string resources, with results going to
        // the callback above.
        AppOpenAd.load(this.myApplication, myApplication.getString(R.string.open_ad_unit_id),
                request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is cleared before loadAd so that isAdAvailable returns false
                            // and loadAd really requests a new ad.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // isShowingAd is set only after the ad appears. A failed show leaves
                            // it false and keeps the same ad stored.
                            isShowingAd = true;
                        }
                    };
            // The ad is shown in the activity recorded by the most recent start or resume
            // callback.
            this.appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whenever any activity is destroyed, not only the recorded one.
        currentActivity = null;
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on the process lifecycle's ON_START, that is, when the app returns to the
        // foreground.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
