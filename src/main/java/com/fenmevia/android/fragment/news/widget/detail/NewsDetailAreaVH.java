/*
 * Renders one block of article HTML in a text view with clickable links and a user-adjusted text
 * size. fillData strips span tags from the content and adds the item state's size offset to the
 * size captured in findViews. It then passes on the mentioned products and sets the HTML last.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.textview.htmltextview.HtmlTextView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.news.detail.AreaItem;

/**
 * 新聞頁 內文 ViewHolder
 */
public class NewsDetailAreaVH extends NewsDetailBaseViewHolder<AreaItem> {
    private HtmlTextView htmlTextView;
    private float baseTextSize;

    public NewsDetailAreaVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        htmlTextView = view.findViewById(R.id.news_text);
        // Captured once in pixels before any resize, so each bind adds its offset to the layout
        // size instead of stacking offsets.
        baseTextSize = htmlTextView.getTextSize();
        htmlTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void fillData(AreaItem areaItem, int position) {
        String content = areaItem.getContent();

        if (AppUtils.isEmpty(content)) {
            // Empty content clears the text and returns before the text size is touched.
            htmlTextView.setText("");
            return;
        }

        content = mFillSpanStyle(content);

        // The cast drops the fraction: 42.75 px plus an offset of 4 gives 46 px, applied below in
        // pixel units to match getTextSize.
        int textSize = (int)baseTextSize;
        textSize += areaItem.getState().getTextSizeOffset();

        setMentionedProduct(areaItem.getMentionedProducts());
        htmlTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        htmlTextView.setHtml(content);
    }

    /**
     * 移除所有 span 標籤
     */
    private String mFillSpanStyle(String content) {
        // Removes opening and closing span tags but keeps their text: <span style="x">Hi</span>
        // becomes Hi.
        String regEx = "</?span[^>]*>";  // 關於span的regex
        Pattern pattern = Pattern.compile(regEx);
        Matcher m = pattern.matcher(content);
        return m.replaceAll("");
    }
}
