/*
 * Keeps a per-user cooldown window for video ads, stored through BrilaroActivity's int and long
 * parameters under keys that end with the user id. initialize loads the saved start time and
 * length, and dailyLimitExceeded opens a new window starting now. isDailyLimitExceeded reports
 * whether that window is still open, and clears both stored values once it has passed. initialize
 * should run first, or the keys are built with a null userId.
 */
package net.renroria.Brilaro;

public class AdmobMediatonDailyLimitChecker {

    private static final String SAVED_TIME_FOR_VIDEO_ADS = "SavedTimeForVideoAds_";
    private static final String REMAINING_TIME_FOR_VIDEO_ADS = "RemainingTimeForVideoAds_";
    private static String userId;
    private static int remainingSeconds = 0;
    /**
     * Start of the window in epoch milliseconds; 0 means no window is active.
     */
    private static long savedTimeForBeginningOfDailyLimit = 0L;

    public static void initialize(String userId) {
        AdmobMediatonDailyLimitChecker.userId = userId;

        remainingSeconds = BrilaroActivity.GetIntParam(REMAINING_TIME_FOR_VIDEO_ADS + userId, 0);
        savedTimeForBeginningOfDailyLimit = BrilaroActivity.GetLongParam(SAVED_TIME_FOR_VIDEO_ADS + userId, 0L);
    }

    public static boolean isDailyLimitExceeded() {
        boolean isDailyLimitActive = false;
        if(savedTimeForBeginningOfDailyLimit != 0) {
            long now = System.currentTimeMillis();
            // Elapsed whole seconds: a start 10,000 ms ago gives 10, so with remainingSeconds 30
            // the limit is still active.
            long timeDiff = (now - savedTimeForBeginningOfDailyLimit) / 1000;
            // Equality still counts as active: elapsed 30 with remainingSeconds 30 returns true.
            if((int) timeDiff > remainingSeconds) {
                //reset params
                BrilaroActivity.SetLongParam(SAVED_TIME_FOR_VIDEO_ADS + userId, 0L);
                BrilaroActivity.SetIntParam(REMAINING_TIME_FOR_VIDEO_ADS + userId, 0);

                remainingSeconds = 0;
                savedTimeForBeginningOfDailyLimit = 0L;

            } else {
                isDailyLimitActive = true;
            }
        }

        return isDailyLimitActive;
    }

    /**
     * untilSeconds is the window length in seconds, counted from the current time.
     */
    public static void dailyLimitExceeded(final int untilSeconds) {
        final long now = System.currentTimeMillis();

        // set shared preferences
        BrilaroActivity.SetIntParam(REMAINING_TIME_FOR_VIDEO_ADS + userId, untilSeconds);
        BrilaroActivity.SetLongParam(SAVED_TIME_FOR_VIDEO_ADS + userId, now);

        // set class variables
        remainingSeconds = untilSeconds;
        savedTimeForBeginningOfDailyLimit = now;

    }

}
