/*
 * Parses store price strings into a float, deciding whether a separator is a decimal mark by how
 * many digits follow it.
 */
package net.renroria.mobile.android.ztrack.util;

public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Reads the number in a store price such as "$1.99", "29,99 TL" or "1.299,99 €". A '.' or ','
     * followed by one or two digits at the end is the decimal mark; any other one groups thousands.
     */
    public static float convertPriceStringToFloat(String price) {
        String number = price.replaceAll("[^0-9.,]", "");
        int mark = Math.max(number.lastIndexOf('.'), number.lastIndexOf(','));
        // Example: "1.299,99 €" is stripped to "1.299,99"; its last mark is the comma with two
        // digits after it, giving "1299.99". In "1,299" three digits follow the comma, so the
        // result is 1299. A price with no digits leaves an empty string, and parseFloat throws
        // NumberFormatException.
        if (mark >= 0 && number.length() - mark - 1 <= 2) {
            number = number.substring(0, mark).replaceAll("[.,]", "") + "." + number.substring(mark + 1);
        } else {
            number = number.replaceAll("[.,]", "");
        }
        return Float.parseFloat(number);
    }
}
