/*
 * Static helpers that mostly reach the running app through StringResources.getContext(), using its
 * resources, activity and package manager for dimensions, colors, drawables, density conversion,
 * system bar heights, package and version data, and toasts. formatDecimal, niceScale and
 * getExponent need no context; niceScale calls getExponent to size chart axis ticks. Toasts are
 * handed to the activity's UI thread before being shown.
 */
package com.ixvito.library.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import resources.StringResources;

import java.util.Locale;

/**
 * Functions for getting information about or manipulating an application.
 */
public class AppUtils
{
    /**
     * Filled by getPackageName2 on its first call and returned as is afterwards; null until then.
     */
    private static String packageName = null;

    public static int getPixelOffset(int id)
    {
        return StringResources.getContext().getResources().getDimensionPixelOffset(id);
    }

    public static float dpToPx(float dp)
    {
        // Scales by densityDpi over the 160 dpi baseline, so 10 dp on a 480 dpi screen gives 10 *
        // 3 = 30 px; the result is not rounded.
        return (dp * ((float) StringResources.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int getColor(int id)
    {
        // This and the next two helpers resolve against the activity rather than the application
        // context, so an activity must be available.
        return ContextCompat.getColor(StringResources.getContext().getActivity(), id);
    }

    public static ColorStateList getColorStateList(int id)
    {
        return ContextCompat.getColorStateList(StringResources.getContext().getActivity(), id);
    }

    public static Drawable getDrawable(int id)
    {
        return ContextCompat.getDrawable(StringResources.getContext().getActivity(), id);
    }

    public static String formatDecimal(final double value, final int decimalPlaces)
    {
        // A negative decimalPlaces falls back to 2 places.
        int dp = 2;
        if (decimalPlaces >= 0)
        {
            dp = decimalPlaces;
        }

        // The ',' flag adds grouping separators, and Locale.ENGLISH makes them commas with a dot
        // decimal point, so 1234567.891 with 2 places gives "1,234,567.89".
        return String.format(Locale.ENGLISH, "%1$,." + dp + "f", value);
    }

    public static int getNavigationBarHeight()
    {
        Resources resources = StringResources.getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0; getStatusBarHeight follows the same pattern.
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static String getPackageName2()
    {
        if (packageName == null)
        {
            packageName = StringResources.getContext().getApplicationContext().getPackageName();
        }

        return packageName;
    }

    // Finds a "nice" tick spacing for splitting (max - min) into the given number of ticks,
    // starting from the minimum rounded down to that spacing. If the resulting range does not
    // reach max, the calculation is repeated from the new minimum.
    // Returns { niceMax, niceMin, tickSpacing }.
    public static float[] niceScale(float max, float min, int ticks)
    {
        final float tickCount = ticks;
        // Example: max 95, min 3 and 5 ticks give raw spacing 18.4, exponent 1, base spacing 10
        // and fraction 1.84, which lands in the up-to-2 band, so spacing 20, niceMin 0, niceMax
        // 100.
        final float rawSpacing = (max - min) / tickCount;
        float tickSpacing = (float) Math.pow(10, getExponent(rawSpacing));
        // The base spacing is the power of ten at or below the raw spacing, so the fraction lies
        // from 1 up to below 10; exactly 1 keeps the base spacing.
        final float fraction = rawSpacing / tickSpacing;

        if (fraction > 1.0f)
        {
            if (fraction <= 1.5)
            {
                tickSpacing = (float) (tickSpacing * 1.5);
            }
            else if (fraction <= 2.0f)
            {
                tickSpacing *= 2f;
            }
            else if (fraction <= 4.0f)
            {
                tickSpacing *= 4f;
            }
            else if (fraction <= 5.0f)
            {
                tickSpacing *= 5f;
            }
            else if (fraction <= 8.0f)
            {
                tickSpacing *= 8f;
            }
            else if (fraction <= 10.0f)
            {
                tickSpacing *= 10f;
            }
        }

        // Math.floor rounds toward negative infinity, so niceMin stays at or below min; min -3
        // with spacing 20 gives -20.
        final float niceMin = (int) Math.floor(min / tickSpacing) * tickSpacing;
        final float niceMax = tickCount * tickSpacing + niceMin;

        float [] d = new float [] { niceMax, niceMin, tickSpacing };
        // The tolerance absorbs float rounding. Max 46, min 16 and 2 ticks give spacing 15,
        // niceMin 15 and niceMax 45, which falls short, so the scale is recomputed from min 15.
        if ((max - niceMax) > 0.00001)
        {
            d = niceScale(max, niceMin, ticks);
        }

        return d;
    }

    public static int getStatusBarHeight()
    {
        final Resources resources = StringResources.getContext().getResources();
        final int resourceId = resources.getIdentifier("status_bar_height",
            "dimen", "android");

        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getExponent(float value)
    {
        int exponent = 0;
        if (value >= 1)
        {
            // The cast truncates, so 18.4 becomes "18" and gives exponent 1.
            String str = String.valueOf((long) value);
            exponent = str.length() - 1;
        }
        else if (value == 0)
        {
            exponent = -1;
        }
        else
        {
            // Eight decimals are printed and the first two characters dropped; 0.05 gives
            // "05000000" with one leading zero, so exponent -(1 + 1) = -2.
            String str = String.format("%.8f", value).substring(2);
            for (int i = 0; i < str.toCharArray().length; i++)
            {
                if (str.toCharArray()[i] == '0')
                {
                    exponent++;
                }
                else
                {
                    break;
                }
            }
            exponent = -(exponent + 1);
        }
        return exponent;
    }

    public static String getVersionName()
    {
        // Stays empty when the package manager cannot find this app's package; the exception is
        // only printed.
        String versionName = "";
        PackageManager packageManager = StringResources.getContext().getPackageManager();

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                StringResources.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e1)
        {
            e1.printStackTrace();
        }

        return versionName;
    }

    @Deprecated
    public static boolean isEmpty(String value)
    {
        return (value == null || value.length() == 0);
    }

    private static void displayToast(String str, boolean is_long, int gravity)
    {
        final int duration = is_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        final Activity activity = StringResources.getContext().getActivity();
        final Toast toast = Toast.makeText(activity, str, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(String message)
    {
        showToastOnUiThread(message, Gravity.CENTER, false);
    }

    public static void showToastOnUiThread(final String message, final int gravity, final boolean is_long)
    {
        try
        {
            // runOnUiThread lets callers on any thread request a toast; an exception, such as from
            // a null activity, is printed and no toast is shown.
            StringResources.getContext().getActivity().runOnUiThread(() -> displayToast(message, is_long, gravity));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
