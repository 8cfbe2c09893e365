/*
 * Post holder that adds a news card for posts carrying linked news. It runs the base binding first
 * and then, for a PostWithNews, shows the first link's cover and title, or hides the card when
 * there are no links. Tapping the card opens NewsActivity and, when whereFrom is positive, logs an
 * analytics label.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.model.data.stp.LinkNews;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostWithNews;
import com.facebook.drawee.view.SimpleDraweeView;

import resources.StringResources;

import java.util.ArrayList;
import java.util.Locale;

import analytics.AnalyticsAction;

/**
 * <p> 論壇內容中有新聞時的 VH
 */

public class NewsPostVH extends BasePostVH {

    protected LinearLayout newsContainer;
    protected SimpleDraweeView newsCover;
    protected AppCompatTextView newsTitle;

    public NewsPostVH(View itemView) {
        super(itemView);
        newsContainer = (LinearLayout) itemView.findViewById(R.id.feed_news_container);
        newsCover = (SimpleDraweeView) itemView.findViewById(R.id.feed_news_cover);
        newsTitle = (AppCompatTextView) itemView.findViewById(R.id.feed_news_title);
    }

    @Override
    public void bindData(PostInterface post) {
        bindData(post, false);
    }

    /**
     * Lets callers toggle the card directly; the next bindData of a PostWithNews sets the
     * visibility again.
     */
    public void showNewsContainer(boolean toShow) {
        newsContainer.setVisibility(toShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData(PostInterface post, boolean showFollowButton) {
        // The base binding runs first so the news card is filled on top of the shared post layout.
        super.bindData(post, showFollowButton);
        if (post instanceof PostWithNews) {
            ArrayList<LinkNews> links = ((PostWithNews) post).getLinks();
            // A null or empty link list hides the card.
            if (links == null || links.isEmpty()) {
                newsContainer.setVisibility(View.GONE);
            } else {
                // Only the first link is shown; any further links are not displayed.
                final LinkNews newsLink = links.get(0);
                // If the cover lookup or URI parse throws, the placeholder drawable is shown. If
                // the checks fail without throwing, the placeholder drawable is shown as well.
                try {
                    if(newsLink.getCoverSrc() != null && newsLink.getCoverSrc().getXlCover() != null && !TextUtils.isEmpty(newsLink.getCoverSrc().getXlCover().getSrc())) {
                        newsCover.setImageURI(Uri.parse(newsLink.getCoverSrc().getXlCover().getSrc()));
                    } else {
                        newsCover.setImageResource(R.drawable.icon_dummy_news);
                    }
                } catch (Exception e) {
                    newsCover.setImageResource(R.drawable.icon_dummy_news);
                }
                newsTitle.setText(newsLink.getTitle());
                newsContainer.setVisibility(View.VISIBLE);
                // The label joins a prefix, the title and the id with underscores. For example,
                // whereFrom 100001, title "Foo" and id 42 give "熱門_Foo_42"; any other positive
                // value uses "最新", and the default -1 logs nothing.
                newsContainer.setOnClickListener(v -> {
                    NewsActivity.startWithTitle(((Activity) itemView.getContext()), newsLink.getNewsId(), null, StringResources.getString(R.string.lbl_common_category_news));
                    if (whereFrom > 0) {
                        String hot = whereFrom == 100001 ? "熱門" : "最新";
                        String label = String.format(Locale.US, "%1$s_%2$s_%3$s", hot,
                                newsLink.getTitle(), String.valueOf(newsLink.getNewsId()));
                        MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_LIST_CLICK, label);
                    }
                });
            }
        }
    }

}
