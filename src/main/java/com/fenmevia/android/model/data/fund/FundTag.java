/*
 * Describes one fund tag's icon and two color variants, either deserialized by Gson or built with
 * the constructor. The int color getters turn the stored color strings into Android color ints,
 * falling back to app color resources when a string is null or empty.
 */
package com.fenmevia.android.model.data.fund;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundTag implements Serializable {

    @SerializedName("iconName")
    private String iconName;

    @SerializedName("iconSymbol")
    private String iconSymbol;

    @SerializedName("darkColor")
    private String darkColor;

    @SerializedName("lightColor")
    private String lightColor;

    public FundTag(String iconName, String iconSymbol, String darkColor, String lightColor) {
        this.iconName = iconName;
        this.iconSymbol = iconSymbol;
        this.darkColor = darkColor;
        this.lightColor = lightColor;
    }

    public String getDarkColor() {
        return darkColor;
    }

    public int getDarkColorInt() {
        if (!TextUtils.isEmpty(darkColor)) {
            // Color.parseColor accepts forms such as '#RRGGBB' or '#AARRGGBB' and throws
            // IllegalArgumentException for text it cannot parse. A non-empty but malformed value
            // therefore fails here instead of falling back to the default.
            return Color.parseColor(darkColor);
        } else { // default
            return AppUtils.getColor(R.color.sys_anue_orange);
        }
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconSymbol() {
        return iconSymbol;
    }

    public String getLightColor() {
        return lightColor;
    }

    public int getLightColorInt() {
        if (!TextUtils.isEmpty(lightColor)) {
            return Color.parseColor(lightColor);
        } else { // default
            // The light fallback is a separate resource from the dark one, so the two variants
            // stay distinct even when no colors are supplied.
            return AppUtils.getColor(R.color.sys_anue_orange_fund_tag_light);
        }
    }

}
