/*
 * Binds one popular-news entry in the article detail list: a cover image, the title coloured by
 * read state, and the publish time. A tap recolours the title, opens the article screen with the
 * popular-news header label, and logs a click event. The event key joins a fixed label, the item's
 * index, the title and the news id.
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
import com.fenmevia.android.model.data.news.PopularNews;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics.AnalyticsAction;

import app.data.cache.ClickTracker;

import app.news.detail.PopularNewsItem;

import resources.StringResources;

import app.util.TextHelper;

public class NewsDetailPopularNewsVH extends NewsDetailBaseViewHolder<PopularNewsItem> {
    private SimpleDraweeView mCover;
    private AppCompatTextView mTitle;
    private AppCompatTextView mTimestamp;

    public NewsDetailPopularNewsVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
    }

    @Override
    protected void findViews(View itemView) {
        mCover = itemView.findViewById(R.id.news_cover);
        mTitle = itemView.findViewById(R.id.news_title);
        mTimestamp = itemView.findViewById(R.id.news_timestamp);
    }

    @Override
    public void fillData(PopularNewsItem data, int position) {
        PopularNews news = data.getNews();

        // The listener is replaced on every bind, so a recycled holder always opens the news
        // captured in this call. The title switches to the read colour at once, so the change
        // shows without waiting for a rebind.
        itemView.setOnClickListener(v -> {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read));
            // The cast needs the item view to have been inflated with an Activity context. Null is
            // passed as the third argument, and the popular-news string resource supplies the
            // screen title.
            NewsActivity.startWithTitle((Activity) itemView.getContext(), news.getNewsId(), null, StringResources.getString(R.string.lbl_common_popular_news));
            MainApplication.getInstance().logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, TextHelper.joinKey("熱門新聞", String.valueOf(data.getIndex()), news.getTitle(), String.valueOf(news.getNewsId())));
        });

        // Every path sets the cover's visibility. A recycled holder may still be VISIBLE with an
        // earlier item's image, so both the missing-photo case and the empty-source case hide it.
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
        // Both colours are set explicitly. Otherwise a recycled title could keep the read colour
        // of an earlier item after being bound to an unread one.
        if (ClickTracker.isRead(news.getNewsId())) {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read));
        } else {
            mTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title));
        }
        mTimestamp.setText(news.getPublishDisplayString());
    }
}
