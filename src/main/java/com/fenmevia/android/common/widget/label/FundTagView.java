/*
 * Builds a fund tag from an inflated layout: a bordered container holding an indicator shape, a
 * symbol text and a name text. The constructors inflate the layout and look up the child views
 * once, and each setter then writes straight into those views. One color drives the border, the
 * indicator and the name text together, while a second color goes only to the indicator.
 */
package com.fenmevia.android.common.widget.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.RectWithTwoRightTriangleView;

public class FundTagView extends RelativeLayout {

    protected View tagContainer;
    protected RectWithTwoRightTriangleView tagIndicator;
    protected AppCompatTextView tagSymbol;
    protected AppCompatTextView tagNameView;

    public FundTagView(Context context) {
        super(context);
        initViews();
    }

    public FundTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups below search this view's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_fund_tag, this);
        tagContainer = rootView.findViewById(R.id.fund_tag_container);
        tagIndicator = rootView.findViewById(R.id.fund_tag_indicator);
        tagSymbol = rootView.findViewById(R.id.fund_tag_symbol);
        tagNameView = rootView.findViewById(R.id.fund_tag_name);
    }

    /**
     * Despite the parameter name, passing true hides the name as GONE, so it takes no space, and
     * passing false shows it.
     */
    public void setNameHidden(boolean isEnable) {
        tagNameView.setVisibility(isEnable ? GONE : VISIBLE);
    }

    public void setTagColors(@ColorInt int indicatorBackgroundColorRes, @ColorInt int indicatorCornerColorRes) {
        Drawable background = tagContainer.getBackground();
        // The border is recolored only when the container background is a GradientDrawable; any
        // other background keeps its stroke while the indicator and the name text still change.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke((int) AppUtils.dpToPx(1.0F), indicatorBackgroundColorRes);
        }
        tagIndicator.setColors(indicatorBackgroundColorRes, indicatorCornerColorRes);
        tagNameView.setTextColor(indicatorBackgroundColorRes);
    }

    public void setName(String name) {
        tagNameView.setText(name);
    }

    public void setSymbol(String symbol) {
        tagSymbol.setText(symbol);
    }

}
