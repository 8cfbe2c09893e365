/*
 * Formats a double with fixed decimals, 2 when negative, dot decimal point and no grouping
 * separators.
 */
package com.ixvito.library.common;

import java.util.Locale;

public class NumberFormatter
{
    public static String format(final double value, final int decimalPlaces)
    {
        int dp = 2;
        if (decimalPlaces >= 0)
        {
            dp = decimalPlaces;
        }

        return String.format(Locale.ENGLISH, "%1$." + dp + "f", value);
    }
}
