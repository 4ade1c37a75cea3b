/*
 * Decides whether to show a Chartboost interstitial and keeps a daily count of shown ads,
 * persisted through the activity's parameter store. initialize loads the stored window start and
 * count, and must run before the show methods. Each show method checks the session, the
 * per-process flag, the daily limit and a CCPA block, then posts the show call to the UI thread.
 * interstitialShownSuccessfully clears the flag and calls increaseAdShownCount. That method either
 * starts a new window at UTC midnight or increments the count, writing through helpers that keep
 * the static fields and stored values in step.
 */
package net.renroria.Brilaro;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import java.util.Calendar;
import java.util.TimeZone;

import net.renroria.mobile.android.log.Logger;

public class BrilaroAdManager {
    public static final String OFFER_LOCATION = "offer";
    public static final String IDLE_LOCATION = "idle";

    /**
     * Once an interstitial is reported shown, both show methods refuse further ads for the rest of
     * the process. No shown code sets it back to true.
     */
    private static boolean isNotShownAdBefore = true;
    /**
     * Epoch millis at which the current counting window began; 0 means no window has been started.
     */
    private static long firstAdShownTime = 0L;
    private static int adShowCount = 0;

    private static Activity brilaroActivity;
    private static Logger log;

    private static final String FIRST_AD_SHOWN_TIME = "firstAdShownTime";
    private static final String AD_SHOW_COUNT = "adShowCount";
    /**
     * 86,400,000 ms, which fits in int before being widened to long.
     */
    private static final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    private static final int DAILY_AD_SHOW_LIMIT = 3;


    /**
     * Must run before any show method, which uses log and brilaroActivity. A window start more than
     * a day old is cleared so the count starts at 0 again. An unset start of 0 also meets this
     * test and just rewrites zeros.
     */
    public static void initialize(Activity activity, Logger logger) {
        brilaroActivity = activity;
        log = logger;
        long currentTime = System.currentTimeMillis();
        firstAdShownTime = BrilaroActivity.getInstance().GetLongParam(FIRST_AD_SHOWN_TIME, 0);
        adShowCount = BrilaroActivity.getInstance().GetIntParam(AD_SHOW_COUNT, 0);

        // Example: a window that started at 00:00 UTC, read 25 hours later, gives 90,000,000 >
        // 86,400,000, so the count and start are cleared. A difference of exactly one day is not
        // cleared because the test is strict.
        if ((currentTime - firstAdShownTime) > DAY_IN_MILLIS) {
            writeAdShowCount(0);
            writeAdShowTime(0L);
        }
    }

    public static void showInterstitialAdsForIdleCase(){
        log.d("showInterstitialAdsForIdleCase");

        // All four flags are computed before the test, so the payment checks always run even when
        // an earlier flag is already false.
        boolean notFirstSession = isNotFirstSession();
        boolean notSevenDaysUser = PaymentUtil.isNotSevenDaysUser();
        boolean notThirtyDaysPaid = PaymentUtil.isNotThirtyDaysPaid();
        boolean notReachThreeTimesShowAd = isNotReachThreeTimesShownAd();

        log.d("notFirstSession : " + notFirstSession);
        log.d("isNotShownAdBefore : " + isNotShownAdBefore);
        log.d("notSevenDaysUser : " + notSevenDaysUser);
        log.d("notThirtyDaysPaid : " + notThirtyDaysPaid);
        log.d("notFirstSnotReachThreeTimesShownAdession : " + notReachThreeTimesShowAd);

        // Chartboost show interstitial ad for idle
        if (notFirstSession && isNotShownAdBefore
                && notSevenDaysUser && notThirtyDaysPaid && notReachThreeTimesShowAd
                && !CCPAManager.shouldBlockAtInit()) {
            // The count is not touched here; it only changes when interstitialShownSuccessfully is
            // called after the ad is displayed.
            brilaroActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log.d("Chartboost.showInterstitial(IDLE_LOCATION)");
                    Chartboost.showInterstitial(IDLE_LOCATION);
                }
            });
        } else {
            log.d("showInterstitialAdsForIdleCase, not displaying ads for current user.");
        }
    }

    public static void showInterstitialAdsForNotEnoughChipsCase(){
        log.d("showInterstitialAdsForNotEnoughChipsCase");

        // Same gating as the idle case but without the two PaymentUtil conditions.
        boolean notFirstSession = isNotFirstSession();
        boolean notReachThreeTimesShowAd = isNotReachThreeTimesShownAd();

        log.d("notFirstSession : " + notFirstSession);
        log.d("isNotShownAdBefore : " + isNotShownAdBefore);
        log.d("notFirstSnotReachThreeTimesShownAdession : " + notReachThreeTimesShowAd);

        // Chartboost show interstitial ad for offer
        if (notFirstSession && isNotShownAdBefore
                && notReachThreeTimesShowAd  && !CCPAManager.shouldBlockAtInit()) {
            brilaroActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log.d("Chartboost.showInterstitial(OFFER_LOCATION)");
                    Chartboost.showInterstitial(OFFER_LOCATION);
                }
            });
        } else {
            log.d("showInterstitialAdsForOffer, not displaying ads for current user.");
        }
    }

    private static boolean isNotFirstSession() {
        return !BrilaroActivity.getInstance().buildInterface.isFirstSession();
    }

    /**
     * The window start is stored as midnight UTC of the current day, not the time of the ad.
     * Example: an ad at 23:00 opens a window at that day's 00:00; an ad at 01:00 the next day is
     * 25 hours past the start, so it opens a new window with count 1.
     */
    public static void increaseAdShownCount() {
        long currentTime = System.currentTimeMillis();

        // If it is first ad, show time is 0, if not, check if it is different day
        if(firstAdShownTime == 0L) {
            writeAdShowTime(getStartOfDayInMillis());
            writeAdShowCount(1);
        } else {
            // If passed 24 hours (total milliseconds in day) start a new window with this ad
            if((currentTime - firstAdShownTime) > DAY_IN_MILLIS) {
                writeAdShowTime(getStartOfDayInMillis());
                writeAdShowCount(1);
            } else {
                int tempCount = adShowCount;
                tempCount++;
                writeAdShowCount(tempCount);
            }
        }
    }

    /**
     * Reads only the in-memory count, so a count of 0, 1 or 2 allows an ad and 3 or more blocks
     * it. The window's age is not checked here.
     */
    public static boolean isNotReachThreeTimesShownAd() {
        return adShowCount < DAILY_AD_SHOW_LIMIT;
    }

    private static long getStartOfDayInMillis() {
        // Uses UTC so the window boundary does not depend on the device's time zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public static void interstitialShownSuccessfully() {
        log.d("interstitialShownSuccessfully");
        isNotShownAdBefore = false;
        increaseAdShownCount();
    }

    private static void writeAdShowCount(int adShowCount) {
        // The parameter shadows the field, hence the class-qualified assignment.
        BrilaroAdManager.adShowCount = adShowCount;
        BrilaroActivity.getInstance().SetIntParam(AD_SHOW_COUNT, adShowCount);
    }

    private static void writeAdShowTime(long firstAdShownTime) {
        BrilaroAdManager.firstAdShownTime = firstAdShownTime;
        BrilaroActivity.getInstance().SetLongParam(FIRST_AD_SHOWN_TIME, firstAdShownTime);
    }


}
