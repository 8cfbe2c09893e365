/*
 * Shows one keyword as a themed text label, inflated into this horizontal layout by both
 * constructors before any setter runs. setTheme switches the background and the text color as a
 * pair.
 */
package com.fenmevia.android.common.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

public class NewsKeywordTagView extends LinearLayout {

    protected TextView keywordName;

    public NewsKeywordTagView(Context context) {
        super(context);
        initViews(context);
    }

    public NewsKeywordTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true the call returns this view, which is a LinearLayout, so
        // the cast holds.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.widget_inline_keyword_tag_label, this, true);
        keywordName = layout.findViewById(R.id.keyword_name);
    }

    public void setKeyword(String keyword) {
        keywordName.setText(keyword);
    }

    public void setTheme(boolean isDark) {
        keywordName.setBackgroundResource(isDark ? R.drawable.bg_selector_shape_rectangle_df_round_radius_2_solid_59_black : R.drawable.bg_selector_keyword_tag);
        if (isDark) {
            keywordName.setTextColor(AppUtils.getColor(R.color.white));
        } else {
            // The light theme uses a color state list, so the text color follows the view state
            // alongside the selector background set above; the dark theme uses a single fixed
            // white.
            keywordName.setTextColor(getResources().getColorStateList(R.color.selector_keyword_tag_text_color));
        }
    }

}
