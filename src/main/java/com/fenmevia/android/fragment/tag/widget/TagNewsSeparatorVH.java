/*
 * Binds a section separator in the tag news list. When the item is a TagNewsSeparator, it sets the
 * title from the separator's string resource. The NewsTab argument is not read, and other item
 * types leave the title unchanged.
 */
package com.fenmevia.android.fragment.tag.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.model.data.tag.TagNewsSeparator;

public class TagNewsSeparatorVH extends BaseNewsVH {

    protected AppCompatTextView titleTv;

    public TagNewsSeparatorVH(View itemView) {
        super(itemView);

        titleTv = itemView.findViewById(R.id.separator_title);
    }

    @Override
    public void bindData(Object data, NewsTab newsTab) {
        if (data instanceof TagNewsSeparator) {
            TagNewsSeparator separator = (TagNewsSeparator) data;

            titleTv.setText(separator.getTitleRes());
        }
    }
}
