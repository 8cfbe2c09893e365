/*
 * Places children left to right and wraps to a new line when the next child, with its margins,
 * would pass the width; once maxLine lines are filled, the remaining children are not placed.
 * onMeasure measures every child, then measureHeight applies the same wrap rule to work out the
 * height, and onLayout repeats it to place the children. Each line's top is the line index times
 * the current child's height with margins, so rows line up only when all children share one
 * height. Children need WrapLayoutParams, which both generate methods supply.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.R;

public class WrapLayout extends ViewGroup {

    /**
     * Stays 1 for layouts built in code; layouts built from XML default to 5 through
     * readAttributes.
     */
    private int maxLine = 1;

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    private int measureHeight(int widthMeasureSpec) {
        int resultHeight = 0;
        // Lines count from 1 here but from 0 in onLayout.
        int nowLine = 1;
        int nowX = 0;

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();
            // 取得view的寬、高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth += lp.leftMargin + lp.rightMargin;
            childHeight += lp.topMargin + lp.bottomMargin;

            nowX += childWidth;
            if(nowX > maxWidth) {
                nowX = childWidth;
                nowLine++;
            }
            // Children past the last allowed line are left out of the height.
            if(nowLine > maxLine) {
                break;
            }
            // The height is the last counted child's height times its line number; three lines of
            // 40-pixel children give 120.
            resultHeight = childHeight * nowLine;
        }
        return resultHeight;
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.WrapLayout);
        // Index 0 of R.styleable.WrapLayout, defaulting to 5 lines.
        maxLine = a.getInteger(0, 5);
        a.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Needed so XML margins are read.
        return new WrapLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added in code get the params type that measure and layout cast to.
        return new WrapLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nowX = 0;
        int nowLine = 0;

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childWidth += lp.leftMargin + lp.rightMargin;
            childHeight += lp.topMargin + lp.bottomMargin;

            // Uses the same wrap test as measureHeight, against the width given to layout.
            if(nowX + childWidth > r - l) {
                nowX = 0;
                nowLine++;
            }
            if(nowLine >= maxLine) {
                break;
            }
            int left = nowX + lp.leftMargin;
            // The top uses this child's own height with margins, so children of mixed heights give
            // uneven rows.
            int top = nowLine * childHeight + lp.topMargin;
            nowX += childWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先行測量child的尺寸
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int height = measureHeight(widthMeasureSpec);
        // The width is taken straight from the spec's size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Does not request a layout; the new limit applies on the next measure and layout pass.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * An inner, non-static class that only adds margin support; measure and layout cast every
     * child's params to it.
     */
    public class WrapLayoutParams extends MarginLayoutParams {

        public WrapLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public WrapLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
