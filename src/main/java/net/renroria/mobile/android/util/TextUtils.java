package net.renroria.mobile.android.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Generic utility methods to work with Strings.
 */
public class TextUtils {

    public static class Chips {
        private Chips() {
        }

        Chips reset() {
            return this;
        }
    }

    private static final DecimalFormatSymbols decimalFormatSymbols;
    private static final DecimalFormat currencyFormat;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^.+@.+\\..+$");

    static {
        // Separators are fixed whatever the locale. For example, 1234.5 formats as "1.234,50".
        decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setGroupingSeparator('.');
        decimalFormatSymbols.setDecimalSeparator(',');

        currencyFormat = new DecimalFormat("#,##0.00", decimalFormatSymbols);
    }

    static {
        new Chips().reset();
    }

    /**
     * Checks if the given value is null, empty or only whitespace.
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        } else {
            // Strips whitespace everywhere rather than only at the ends, so " \t " counts as
            // empty.
            String trimmedValue = value.replaceAll("\\s", "");
            if ("".equals(trimmedValue)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Ensures empty string builder for further use.
     */
    public static StringBuilder reuseStringBuilder(StringBuilder sb) {
        // Clears in place, so callers keep the same builder and its capacity.
        sb.delete(0, sb.length());
        return sb;
    }

    /**
     * Join all strings in <code>values</code> with <code>separator</code> string between them.
     *
     * @param values    List of strings to join.
     * @param separator Separator string.
     * @return the string with all entries separated with separator string, or null if an argument is null.
     */
    public static String join(List<String> values, String separator) {
        if (values == null || separator == null) {
            return null;
        }

        if (values.isEmpty()) {
            return "";
        }

        int size = values.size();
        if (size == 1) {
            return values.get(0);
        }

        // For example, ["a","b","c"] joined with ", " gives "a, b, c".
        StringBuilder buffer = new StringBuilder(values.get(0));
        // Start with the second entry.
        for (int i = 1; i < size; i++) {
            buffer.append(separator).append(values.get(i));
        }
        return buffer.toString();
    }

}
