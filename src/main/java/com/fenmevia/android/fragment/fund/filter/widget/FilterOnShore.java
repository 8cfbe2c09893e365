/*
 * A filter button group offering every OnshoreFilter constant, with ANY selected by default and
 * 22dp of padding at both ends. getValues stores the constants in options, and getDisplayStringRes
 * reads that array.
 */
package com.fenmevia.android.fragment.fund.filter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.common.constant.OnshoreFilter;

import filter.FilterButtonGroup;

public class FilterOnShore extends FilterButtonGroup<OnshoreFilter> {

    private OnshoreFilter [] options;
    public FilterOnShore(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * options is filled only by getValues, so that must run first or this throws on null. Labels
     * come back in the same order as the values.
     */
    @Override public int[] getDisplayStringRes() {
        int[] res = new int[options.length];
        for (int i=0; i<options.length; i++) {
            res[i] = options[i].getDisplayStringRes();
        }
        return res;
    }

    /**
     * The dp value is converted to pixels and truncated to an int.
     */
    @Override public int getPaddingEnd() { return (int) AppUtils.dpToPx(22); }

    @Override public int getPaddingStart() { return (int) AppUtils.dpToPx(22); }

    @Override public OnshoreFilter getDefaultSelected() { return OnshoreFilter.ANY; }

    @Override
    public OnshoreFilter[] getValues() { return options = OnshoreFilter.values(); }

}
