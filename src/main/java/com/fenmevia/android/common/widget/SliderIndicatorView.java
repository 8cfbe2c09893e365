/*
 * Shows a row of up to seven bar indicators for a slider, with the indicator at the current
 * position drawn as selected. The layout supplies seven image views, which are collected in order.
 * XML attributes give their size and drawable, with defaults of 26dp by 4dp. setIndicatorsNumber
 * chooses how many views are visible, and setIndicatorPosition marks one of them as selected; a
 * position at or past that count selects none.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import java.util.ArrayList;
import java.util.List;


public class SliderIndicatorView extends LinearLayout {

    /**
     * Computed once, when the class loads, from the dp conversion.
     */
    private static final int defaultIndicatorWidth = (int) AppUtils.dpToPx(26);
    private static final int defaultIndicatorHeight = (int) AppUtils.dpToPx(4);

    protected List<ImageView> indicatorViews;

    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorDrawable;
    /**
     * Starts at 7, the number of views in the layout, and setIndicatorsNumber caps it there.
     */
    private int indicatorNumber = 7;

    public SliderIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
        initIndicators();
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SliderIndicatorView);
        // Indexes into R.styleable.SliderIndicatorView: 2 is width, 0 is height and 1 is the
        // drawable, each falling back to the defaults above.
        indicatorWidth = a.getDimensionPixelSize(2, defaultIndicatorWidth);
        indicatorHeight = a.getDimensionPixelSize(0, defaultIndicatorHeight);
        indicatorDrawable = a.getResourceId(1, R.drawable.selector_slider_indicator_rectangle_white_bar);
        a.recycle();
    }

    private void initIndicators() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_slider_indicator, this, true);

        indicatorViews = new ArrayList<>();
        ImageView tmp = view.findViewById(R.id.banner_slider_indicator1);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator2);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator3);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator4);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator5);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator6);
        indicatorViews.add(tmp);
        tmp = view.findViewById(R.id.banner_slider_indicator7);
        indicatorViews.add(tmp);

        // The first indicator starts selected.
        setIndicatorPosition(0);
        setIndicatorSize(indicatorHeight, indicatorWidth);
        setIndicatorDrawable(indicatorDrawable);
    }

    public void setIndicatorSize(int height, int width) {
        indicatorWidth = width;
        indicatorHeight = height;

        for (ImageView view : indicatorViews) {
            // The layout params are edited in place, so requestLayout is needed for the new size
            // to apply.
            view.getLayoutParams().height = height;
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorNumber() {
        return indicatorNumber;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorDrawable(int indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        for (ImageView view : indicatorViews) {
            view.setImageResource(indicatorDrawable);
        }
    }

    public void setIndicatorPosition(int position) {
        // Only the first indicatorNumber views are touched, and hidden ones keep their old
        // selected state; position 3 with a count of 5 selects only the fourth view.
        for (int i = 0; i < indicatorNumber ; i++) {
            boolean isSelected = i == position;
            indicatorViews.get(i).setSelected(isSelected);
        }
    }

    public void setIndicatorsNumber(int number) {
        // Counts above 7 are capped, and zero or a negative count hides every view; for a count of
        // 4, views 0–3 show and views 4–6 are gone.
        if (number > 7)
            indicatorNumber = 7;
        else
            indicatorNumber = number;

        for (int i = 0; i < 7; i++) {
            if (i < indicatorNumber)
                indicatorViews.get(i).setVisibility(VISIBLE);
            else
                indicatorViews.get(i).setVisibility(GONE);
        }
    }

}
