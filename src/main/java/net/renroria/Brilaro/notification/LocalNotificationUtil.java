/*
 * Decides whether a local notification may be shown now by asking TimeUtils whether the current
 * hour falls in the quiet window from START_HOUR to FINISH_HOUR.
 */
package net.renroria.Brilaro.notification;

import net.renroria.Brilaro.util.TimeUtils;

public class LocalNotificationUtil {
    private static final int START_HOUR = 22;
    private static final int FINISH_HOUR = 8;

    public static boolean isTimeProperToShowNotification() {
        // no notifications between 22:00 and 08:00
        return !TimeUtils.isHourOfDayBetweenHours(System.currentTimeMillis(), START_HOUR, FINISH_HOUR);
    }

}
