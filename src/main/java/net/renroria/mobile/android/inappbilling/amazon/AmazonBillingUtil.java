package net.renroria.mobile.android.inappbilling.amazon;

import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.renroria.mobile.android.log.Logger;

public class AmazonBillingUtil {

    /**
     * Micro-units per currency unit: 0.99 becomes 990000.
     */
    public static final long MICROS_MULTIPLIER = 1000000;

    private static final String DEFAULT_CURRENCY_CODE = "";
    private static final long DEFAULT_PRICE_MICROS = 0;
    private static final String DEFAULT_PRICE = "0";
    /**
     * Matches the first run of digits, with an optional fractional part after a comma or dot:
     * "€0,99" matches "0,99".
     */
    private static Pattern regex = Pattern.compile("[0-9]+([,.][0-9]+)?");
    private Logger logger;

    public AmazonBillingUtil(Logger logger) {
        this.logger = logger;
    }

    /**
     * Returns the ISO 4217 currency code for the price.
     *
     * @param marketPlace Amazon market place
     * @return ISO 4217 currency code
     */
    public String getCurrencyCode(String marketPlace) {
        String currencyCode = DEFAULT_CURRENCY_CODE;
        if (marketPlace != null && !marketPlace.isEmpty()) {
            try {
                // The marketplace is used as a country code with no language. An unknown country
                // or one without a currency throws; this is logged and "" is returned.
                Locale locale = new Locale("", marketPlace);
                Currency currency = Currency.getInstance(locale);
                currencyCode = currency.getCurrencyCode();
            } catch (Exception ex) {
                logger.e("Failed to get currency code for market "
                        + marketPlace, ex);
            }
        }
        return currencyCode;
    }

    /**
     * Returns the price in micro-units, where 1,000,000 micro-units equal one
     * monetary unit.
     *
     * @return Price in micro-units.
     */
    public long getPriceAmountMicros(String price) {
        long priceAmountMicros = DEFAULT_PRICE_MICROS;
        if (price != null && !price.isEmpty()) {
            Matcher regexMatcher = regex.matcher(price);
            if (regexMatcher.find()) {
                // The comma is normalized before parsing, and the cast truncates any fractional
                // micros.
                priceAmountMicros = (long) (Double.parseDouble(regexMatcher.group(0).replace(',', '.')) * MICROS_MULTIPLIER);
            }
        }
        return priceAmountMicros;
    }

    /**
     * Returns the price value with decimal separator & without currency signs.
     *
     * @return Price without currency sign.
     */
    public String getPriceWithoutCurrency(String price) {
        // Returns "0" for null, empty, or digit-free input.
        String priceWithoutCurrency = DEFAULT_PRICE;
        if (price != null && !price.isEmpty()) {
            Matcher regexMatcher = regex.matcher(price);
            if (regexMatcher.find()) {
                priceWithoutCurrency = regexMatcher.group(0).replace(',', '.');
            }
        }

        return priceWithoutCurrency;
    }
}
