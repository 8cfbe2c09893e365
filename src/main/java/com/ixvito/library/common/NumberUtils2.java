/*
 * Each conversion returns 0 for null and otherwise the Number's own conversion.
 */
package com.ixvito.library.common;

/**
 * Null-safe conversions of numbers to primitive values.
 */
public class NumberUtils2
{
    public static float toFloat(final Number val)
    {
        if (val == null)
        {
            return 0;
        }
        else
        {
            return val.floatValue();
        }
    }

    public static long toLong(final Number val)
    {
        if (val == null)
        {
            return 0;
        }
        else
        {
            // For a Double, longValue truncates, so 2.9 gives 2.
            return val.longValue();
        }
    }
}
