/*
 * Allows local notifications only when the current hour lies outside the 22-to-8 window checked by
 * TimeUtils.
 */
package net.renroria.Brilaro;

import net.renroria.Brilaro.util.TimeUtils;

public class LocalNotificationUtil {

    private static final int START_HOUR = 22;
    private static final int FINISH_HOUR = 8;

    public static boolean isTimeProperToShowNotification(){
        return !TimeUtils.isHourOfDayBetweenHours(System.currentTimeMillis(), START_HOUR, FINISH_HOUR);
    }
}
