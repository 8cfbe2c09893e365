/*
 * Inflates a one-label layout into this LinearLayout and lets callers put a keyword on the label
 * and give it a fixed background and text color. Both setKeyword and setTheme write to tagName,
 * which initView looks up during construction.
 */
package com.fenmevia.android.fragment.news.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

public class NewsVideoTagView extends LinearLayout {

    protected TextView tagName;

    public NewsVideoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout wrapper = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.widget_inline_video_tag_label, this, true);
        tagName = wrapper.findViewById(R.id.tag_name);
    }

    public void setKeyword(String keyword) {
        tagName.setText(keyword);
        // Setting a click listener also makes the view clickable, so taps land here and end in the
        // empty handler below.
        setOnClickListener(v -> onTagClick(v));
    }

    public void setTheme(boolean isDarkTheme) {
        tagName.setBackgroundResource(R.drawable.bg_selector_video_tag_normal);
        tagName.setTextColor(AppUtils.getColor(R.color.video_tag_text));
    }

    // 點擊標籤不做任何處理
    private static void onTagClick(View view) {
    }

}
