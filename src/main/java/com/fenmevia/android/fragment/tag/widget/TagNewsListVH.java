/*
 * Binds one news result row in a tag list for a NewsInV3Search item. It wires a click that
 * forwards the news object to the listener held by BaseNewsVH, and shows the cover only when a
 * non-empty XL cover URL exists. It colors the title by read state from ClickTracker, shows the
 * publish time, and fills a one-line tag container through injectKeywordTag with the search
 * keyword.
 */
package com.fenmevia.android.fragment.tag.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.WrapLayout;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.model.data.search.NewsInV3Search;
import com.facebook.drawee.view.SimpleDraweeView;

import app.data.cache.ClickTracker;

public class TagNewsListVH extends BaseNewsVH {

    private SimpleDraweeView cover;
    private AppCompatTextView title;
    private AppCompatTextView timestamp;
    private WrapLayout quoteAndFundContainer;

    public TagNewsListVH(View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.news_cover);
        title = itemView.findViewById(R.id.news_title);
        timestamp = itemView.findViewById(R.id.news_timestamp);
        quoteAndFundContainer = itemView.findViewById(R.id.news_tag_container);
    }


    public void bindData(Object data, String keyword, int position) {
        if (data instanceof NewsInV3Search) {
            NewsInV3Search news = (NewsInV3Search) data;

            // The listener is read at click time rather than at bind time, so a listener set after
            // binding is still used; the lambda captures this row's news item.
            itemView.setOnClickListener(v -> {
                if (getListener() != null) {
                    getListener().onItemClick(v, news);
                }
            });

            // Both a missing cover and an empty URL hide the view, so a recycled row never shows
            // the previous item's image.
            if (news.hasCoverPhoto()) {
                String coverUrl = news.getCoverSrc().getXlCover().getSrc();
                if (!TextUtils.isEmpty(coverUrl)) {
                    cover.setImageURI(Uri.parse(coverUrl));
                    cover.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                }

            } else {
                cover.setVisibility(View.GONE);
            }

            title.setText(news.getTitle());
            // Both branches set a color, so reuse cannot carry a read color over to an unread
            // item.
            if(ClickTracker.isRead(news.getNewsId())) {
                title.setTextColor(AppUtils.getColor(R.color.vh_news_title_read));
            } else {
                title.setTextColor(AppUtils.getColor(R.color.vh_news_title));
            }

            timestamp.setText(news.getPublishDisplayString());

            quoteAndFundContainer.setMaxLine(1);
            injectKeywordTag(quoteAndFundContainer, news.getKeyword(), keyword, position);
        }
    }
}
