/*
 * Tests whether the local-time hour of a millisecond timestamp falls in an hour range, with the
 * lower bound inclusive and the upper bound exclusive.
 */
package net.renroria.Brilaro.util;

import java.util.Calendar;

public class TimeUtils {
    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isHourOfDayBetweenHours(long time, int lowerBoundHour, int upperBoundHour) {
        int targetHour = getHourOfDay(time);
        if (lowerBoundHour < upperBoundHour) {
            return !(targetHour < lowerBoundHour || targetHour >= upperBoundHour);
        } else if (lowerBoundHour > upperBoundHour) {
            // When lower is greater than upper the range wraps past midnight: lower 22 and upper 6
            // accept hours 22–23 and 0–5. Equal bounds always give false.
            return !(targetHour < lowerBoundHour && (targetHour < 0 || targetHour >= upperBoundHour));
        } else {
            return false;
        }
    }
}
