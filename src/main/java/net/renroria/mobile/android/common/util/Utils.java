/*
 * Groups static helpers for a percentage change, map and stack-trace formatting, null-or-empty
 * checks, integer parsing with a fallback and whole-day differences, plus a factory for a
 * one-thread executor that fits TaskExecutorInterface.
 */
package net.renroria.mobile.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Utils {

    private static final BigDecimal HUNDRED = new BigDecimal("100");
    private static final MathContext mc = new MathContext(2, RoundingMode.HALF_EVEN);

    /**
     * Returns how far currentValue lies below base as a rounded percent: base 200 and current 150
     * give 50*100/200 = 25, and a current above base gives a negative value; base 0 returns 0
     * instead of dividing by zero.
     */
    public static int getPercentageValue(double currentValue, double base) {
        if(base == 0){
            return 0;
        }
        return (int) Math.round((base - currentValue) * 100 / base);
    }

    /**
     * Formats entries as {[a:1],[b:2]} in the map's own iteration order; a null map gives a fixed
     * message.
     */
    public static String stringMapToString(Map<String, String> params) {
        if (params == null) {
            return "map was null";
        }
        StringBuilder mapAsString = new StringBuilder();
        mapAsString.append("{");
        for (String key : params.keySet()) {
            mapAsString.append("[").append(key).append(":").append(params.get(key)).append("],");
        }
        // The trailing comma exists only if at least one entry was written, so an empty map gives
        // {}.
        if (!params.isEmpty()) {
            mapAsString.deleteCharAt(mapAsString.length() - 1);
        }
        mapAsString.append("}");
        return mapAsString.toString();
    }

    public static boolean stringIsNullOrEmpty(String str) {
        return str == null || str.length() < 1;
    }

    public static String getStackTrace(Throwable throwable) {
        if(throwable == null){
            return "N/A";
        }
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return  stringWriter.toString();
    }

    /**
     * Unlike TaskExecutor, every thread this pool creates gets the same given name, and execute
     * writes no log.
     */
    public static TaskExecutorInterface createSingleThreadTaskExecutor(final String threadName) {
        final ExecutorService executorService = Executors.newFixedThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(threadName);
                return thread;
            }
        });
        return new TaskExecutorInterface() {

            @Override
            public ExecutorService getExecutorService() {
                return executorService;
            }

            @Override
            public void execute(Runnable task) {
                executorService.execute(task);
            }

        };
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for text such as "12a", so
     * both cases return defaultValue.
     */
    public static int integerValueOf(String value, int defaultValue) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int calculateDayDifference(long timestamp, long currentTimeStamp) {
        // Divides the millisecond gap by 86,400,000 and truncates toward zero, so a 47-hour gap
        // gives 1; a timestamp later than currentTimeStamp gives zero or a negative count.
        return (int) ((currentTimeStamp - timestamp) / (1000 * 60 * 60 * 24));
    }
}
