/*
 * Binds one related-news entry in the article detail list: a cover image, the title coloured by
 * read state, and the publish time. A tap recolours the title and opens the article with the
 * related-news header label. It then logs one of two click events, chosen by whether the item is
 * free. Both events use a key joined from a fixed label, the item's index, the title and the news
 * id.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.model.data.news.RelatedNews;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics.AnalyticsAction;

import app.data.cache.ClickTracker;

import app.news.detail.RelatedNewsItem;

import resources.StringResources;

import app.util.TextHelper;

public class NewsDetailRelativeNewsVH extends NewsDetailBaseViewHolder<RelatedNewsItem> {

    private SimpleDraweeView mCover;
    private AppCompatTextView mTitle;
    private AppCompatTextView mTimestamp;

    public NewsDetailRelativeNewsVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
    }

    @Override
    protected void findViews(View itemView) {
        mCover = itemView.findViewById(R.id.news_cover);
        mTitle = itemView.findViewById(R.id.news_title);
        mTimestamp = itemView.findViewById(R.id.news_timestamp);
    }

    @Override
    public void fillData(RelatedNewsItem data, int position) {
        RelatedNews news = data.getNews();

        // Replaced on every bind, so the lambda always refers to the news and item captured in
        // this call. Setting the read colour immediately makes the tap visible before any rebind.
        itemView.setOnClickListener(v -> {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read));
            NewsActivity.startWithTitle((Activity) itemView.getContext(), news.getNewsId(), null, StringResources.getString(R.string.lbl_common_related_news));
            // Free items log NEWS_ARTICLE_CLICK and all others log PAID_NEWS_ARTICLE_CLICK. The
            // key is built the same way in both branches, so for index 3 it is the label, "3", the
            // title and the id joined by TextHelper.
            if (data.isFree()) {
                MainApplication.getInstance().logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, TextHelper.joinKey("相關新聞", String.valueOf(data.getIndex()), news.getTitle(), String.valueOf(news.getNewsId())));
            } else {
                MainApplication.getInstance().logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, TextHelper.joinKey("相關新聞", String.valueOf(data.getIndex()), news.getTitle(), String.valueOf(news.getNewsId())));
            }
        });

        // Every path sets the cover's visibility, because a recycled holder can still show an
        // earlier item's image. A photo flag with an empty source is treated the same as no photo.
        if (news.hasCoverPhoto()) {
            String coverImg = news.getCoverSrc().getMCover().getSrc();
            if (!TextUtils.isEmpty(coverImg)) {
                mCover.setVisibility(View.VISIBLE);
                mCover.setImageURI(Uri.parse(coverImg));
            } else {
                mCover.setVisibility(View.GONE);
            }
        } else {
            mCover.setVisibility(View.GONE);
        }
        mTitle.setText(news.getTitle());
        // Both colours are set so a recycled title does not keep the read colour of a previous
        // item.
        if (ClickTracker.isRead(news.getNewsId())) {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read));
        } else {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title));
        }
        mTimestamp.setText(news.getPublishDisplayString());
    }
}
