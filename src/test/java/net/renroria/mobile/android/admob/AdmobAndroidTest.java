package net.renroria.mobile.android.admob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.util.timer.TimerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAndroidTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        MobileAds.setClosedBeforeReward(false);
    }

    @Test
    public void rewardedVideoCompletesOnlyWhenRewardedWithinTheWait() {
        TimerManager timers = new TimerManager();
        AdmobAndroid admob = new AdmobAndroid(Robolectric.buildActivity(Activity.class).get(), new AdRequest.Builder().build(),
                "rewarded-unit", new AndroidLogger(), new AdmobAndroid.AdmobListener() {
            public void adLoaded() { events.add("loaded"); }
            public void adShowCompleted() { events.add("completed"); }
            public void adShowNotCompleted() { events.add("not completed"); }
            public boolean isContains() { return false; }
            public void showLoadingWidget() { events.add("waiting"); }
        }, timers);

        admob.requestAd();
        ShadowLooper.idleMainLooper();
        admob.showAd();
        assertEquals(Arrays.asList("loaded", "completed"), events);

        events.clear();
        MobileAds.setClosedBeforeReward(true);
        admob.requestAd();
        ShadowLooper.idleMainLooper();
        admob.showAd();
        timers.update(0.5f);
        assertEquals(Arrays.asList("loaded", "waiting"), events);
        timers.update(0.6f);
        assertEquals(Arrays.asList("loaded", "waiting", "not completed"), events);
    }
}
