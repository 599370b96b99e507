/*
 * Parses text to int without throwing: any exception, including the one from null input, yields
 * the fallback.
 */
package com.garrilix.wifi.utils;

public class NumberUtil {

    /**
     * Whole part of a number written as text ("12", "12.0"); 0 when it is not a number.
     */
    public static int parseNumber(String value) {
        try {
            // Parsing as a double accepts decimals, and the cast truncates toward zero: "12.9"
            // gives 12 and "-3.5" gives -3.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
