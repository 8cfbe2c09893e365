/*
 * setItemArray rebuilds one TextView per title and wires each tap to setFocusIndex. focus repaints
 * every tab from focusIndex, titleColor and focusColor. The color setters and setItemArray reuse
 * focus without telling the listener, while setFocusIndex also notifies it.
 */
package com.ixvito.library.control.TabControl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of round tabs (chart periods and the like): one is focused, a tap focuses another and tells the listener.
 */
public class AWTRoundTab extends LinearLayout {

    public interface Listener {
        void onTabSelected(int index, String title);
    }

    private String[] items = new String[0];
    private int focusIndex = 0;
    private int titleColor = Color.BLACK;
    private int focusColor = Color.TRANSPARENT;
    private Listener listener;

    public AWTRoundTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemArray(String[] items) {
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(items[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> setFocusIndex(index));
            // A width of 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the focus across a new array, clamped to the last tab: focus 4 with 3 titles
        // becomes 2, and an empty array gives 0.
        focus(Math.min(focusIndex, Math.max(0, items.length - 1)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        titleColor = color;
        focus(focusIndex);
    }

    public void setFocusColor(int color) {
        focusColor = color;
        focus(focusIndex);
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /** Focuses a tab and tells the listener, as a tap does. */
    public void setFocusIndex(int index) {
        focus(index);
        if (listener != null) {
            // When a listener is set, index must lie within the current titles, since items[index]
            // is read here.
            listener.onTabSelected(index, items[index]);
        }
    }

    private void focus(int index) {
        focusIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            // Unfocused tabs get gray text and no background, whatever the color setters hold.
            tab.setTextColor(i == index ? titleColor : Color.GRAY);
            tab.setBackgroundColor(i == index ? focusColor : Color.TRANSPARENT);
        }
    }
}
