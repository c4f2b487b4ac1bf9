package ie.calronia.ptsbandroid.helpers;

import ie.calronia.ptsbandroid.base.utils.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatting helpers for money amounts, percentages and text.
 */
public class MoneyFormatter {
    /**
     * Public and not final, so an assignment anywhere changes the value for every reader.
     */
    public static int sizeSmall = 11;
    public static int sizeXSmall = 8;
    public static int sizeMediumSmall = 34;
    public static int sizeMedium = 15;
    public static int sizeLarge = 70;
    public static int sizeTiny = 18;
    public static int sizeCompact = 18;
    public static int sizeStandard = 18;
    public static int sizeWide = 240;
    public static int sizeCell = 18;
    public static int sizeTall = 40;


    /**
     * Join non-null items with comma&space; null if the array is null or empty.
     *
     * @param items     array of items
     * @return  items joined or null
     */
    public static String joinWithComma(String[] items) {
        return joinWith(items, ", ");
    }

    /**
     *
     * @param items
     *      array of items to be concatenated
     * @param separator
     *      separator for concatenated string
     * @return
     *      separator-joined string, or null if the array is null or empty or the separator is null
     */
    private static String joinWith(String[] items, String separator) {
        // A null separator also returns null, as does a null or empty array.
        if (items == null || items.length == 0 || separator == null) {
            return null;
        }
        // If every item is null the result is "" rather than null: {"a", null, "b"} gives "a, b",
        // {null} gives "".
        String result = "";
        int items_added = 0;

        for (String item : items) {
            if (item == null) { // skip null items
                continue;
            }
            if (items_added > 0) {
                result += separator;
            }
            result += item;
            items_added += 1;
        }
        return result;
    }

    /**
     * Remove a leading euro sign from a string.
     *
     * @param text
     *      input containing currency format
     * @return
     *      the same string without the euro sign at the head
     */
    public static String stripEuroSign(String text) {
        // Only one leading euro sign is removed: "€€5" gives "€5", and signs elsewhere stay.
        if (text != null && text.startsWith("\u20ac")) {
            return text.substring(1);
        }
        return text;
    }

    private static final String TAG = "ie.calronia.ptsbandroid.m.l";

    /**
     * Format a numeric value with two decimal places.
     */
    public static String formatTwoDecimals(String numeric) {
        try {
            // Commas are treated as grouping: "1,234.5" gives "1,234.50". Unparseable or null
            // input is logged and returned as given.
            double d = Double.parseDouble(numeric.replace(",", ""));
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            return formatter.format(d);
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
        return numeric;
    }

    /**
     *
     * @param value
     *      String containing currency formatted money
     * @return
     *      Euro currency formatting per Irish locale, or unchanged value if parse failed.
     */
    public static String formatCurrency(String value) {
        if (value == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(value.replace(",", ""));
            // en-IE formatting: "1234.5" gives "€1,234.50".
            return NumberFormat.getCurrencyInstance(new Locale("en", "IE")).format(d);
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Format a currency value and remove cents, if shown.
     *
     * @param value
     *      String containing currency formatted money
     * @return
     *      Euro currency formatting per Irish locale and without cents, or unchanged value if parse failed.
     */
    public static String formatWholeCurrency(String value) {
        try {
            double d = Double.parseDouble(value.replace(",", ""));
            // Splitting at the point truncates instead of rounding: "1234.99" gives "€1,234".
            return NumberFormat.getCurrencyInstance(new Locale("en", "IE")).format(d).split("[.]")[0];
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Format the whole part of a decimal value with grouping, keeping the original fractional part.
     *
     * @param value unformatted string
     * @return formatted string
     */
    public static String formatFloorAmount(String value) {
        try {
            DecimalFormat formatter;
            double d = Double.parseDouble(value.replace(",", ""));
            formatter = new DecimalFormat("#,##0");
            // DOWN drops the fraction from the grouped whole part, then the original fraction is
            // appended: "1234.99" gives "1,234" plus ".99", so "1,234.99".
            formatter.setRoundingMode(RoundingMode.DOWN);

            String formatted = formatter.format(d);
            int decimalPos = value.lastIndexOf(".");
            value = decimalPos == -1 ? formatted : String.format("%s%s", formatted, value.substring(decimalPos));
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Round a percentage to N decimal places.
     *
     * @param value percentage
     * @param max   number of decimal places to round to
     * @return rounded percentage string
     */
    public static String formatPercent(String value, int max) {
        if (value == null || value.length() == 0) {
            return "";
        }

        // check length of fractional part
        String[] split = value.split("\\.");
        // Digits after max are cut, not rounded: ("12.3456", 2) gives "12.34%"; "7" gives "7%".
        if (split.length == 1) {
            return split[0] + "%";
        }
        else {
            String fraction = split[1];
            int len = fraction.length();
            if (len > max) {
                len = max;
            }
            return split[0] + "." + split[1].substring(0, len) + "%";
        }
    }

    /**
     * Pattern matching characters not allowed in an account identifier field for the given scheme.
     */
    public static String getValidationPattern(PaymentScheme scheme) {
        if (scheme == PaymentScheme.SEPA) {
            // Each pattern matches runs of disallowed characters. SEPA allows letters, digits,
            // space and - : ( ) . , ' +; SWIFT allows only letters, digits, dot and space; any
            // other scheme gets null.
            return "([^A-Za-z0-9\\-:().,'+ ])+";
        }
        else if (scheme == PaymentScheme.SWIFT) {
            return "([^A-Za-z0-9. ])+";
        }
        return null;
    }

    /**
     * Keep the first character and lower case the following characters; a single character is upper cased.
     * <p>
     * No operation if the string is null or empty.
     * </p>
     *
     * @param source source string
     */
    public static String capitaliseFirst(String source) {
        if (source != null && !source.isEmpty()) {
            if (source.length() > 1) {
                // The first character is kept as it is, not upper-cased: "hELLO" gives "hello",
                // while a lone "x" gives "X".
                source = String.format("%c%s", source.charAt(0), source.substring(1, source.length()).toLowerCase(Locale.UK));
            }
            else {
                source = source.toUpperCase(Locale.UK);
            }
        }
        return source;
    }

    /**
     * Two formats of account identifier
     */
    public enum PaymentScheme {
        SEPA,
        SWIFT
    }
}
