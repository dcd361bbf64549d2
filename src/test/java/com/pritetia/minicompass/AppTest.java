/*
 * Runs the app in Robolectric to check three things: the app-open messages logged across returns
 * to the foreground, when interstitial calls end in a closed ad, and that the app components cache
 * presenters and a data source until onTerminate. appOpenLog reads Robolectric's log and then
 * clears it, so each assertion sees only messages logged since the previous read.
 */
package com.pritetia.minicompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdListener;
import com.pritetia.minicompass.app.main.MainActivity;
import com.pritetia.minicompass.app.main.MainContract;
import com.pritetia.minicompass.app.settings.SettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** What the app-open managers logged since the last call; those of earlier tests log too. */
    private static Set<String> appOpenLog() {
        // Uses a sorted set, so a message logged more than once counts once and the order of
        // logging does not matter.
        Set<String> messages = new TreeSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager"))
            messages.add(item.msg);
        // Clears every tag, so the next read starts empty.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void foregroundShowsTheLoadedAppOpenAdAndLoadsAnother() {
        // The host's part: the manifest's provider starts the process lifecycle.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Drops messages from the provider setup and from earlier tests.
        ShadowLog.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Set.of("Can not show ad.", "onStart"), appOpenLog());

        // Covers two returns to the foreground, counted 2 and 3 after the first launch; each must
        // log the same pair of messages.
        for (int foreground = 2; foreground <= 3; foreground++) {
            main.pause().stop();
            // One simulated second passes on the main looper while the activity is stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // restart() starts the activity too.
            main.restart().resume();
            assertEquals(Set.of("Will show ad.", "onStart"), appOpenLog());
        }
    }

    @Test
    public void interstitialShowsOnEvenRunningTotalsAndReloadsWhenClosed() {
        assertTrue(app.interstitialAd.isLoaded());
        app.maybeShowInterstitial(2);
        assertTrue(app.interstitialAd.isLoaded());

        final int[] closed = {0};
        app.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        // The test expects this call to leave the close count at 0 and the next one to raise it to
        // 1.
        app.maybeShowInterstitial(1);
        assertEquals(0, closed[0]);
        app.maybeShowInterstitial(1);
        assertEquals(1, closed[0]);
    }

    @Test
    public void componentsMakePresentersOnceShareTheSourceAndReleaseThemOnTerminate() {
        AppComponents components = MyApplication.getAppComponents();
        MainContract.Presenter main = components.getMainPresenter();
        SettingsContract.Presenter settings = components.getSettingsPresenter();
        assertSame(main, components.getMainPresenter());
        assertSame(components.getDataSource(), components.getDataSource());

        // After onTerminate, the same components object hands out new presenters.
        app.onTerminate();
        assertNotSame(main, components.getMainPresenter());
        assertNotSame(settings, components.getSettingsPresenter());
    }
}
