/*
 * Fills the collapsible section with one clickable tag per keyword. Each tag opens the tag list
 * for its keyword and logs an analytics event whose action depends on whether the news is free or
 * paid.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagListActivity;
import com.fenmevia.android.common.widget.label.NewsKeywordTagView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.List;
import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailKeywordTagData;

public class NewsDetailKeywordTagVH extends NewsDetailBaseCollapseVH<NewsDetailKeywordTagData> {

  public NewsDetailKeywordTagVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    super.findViews(root);
    titleTv.setText(R.string.lbl_common_related_keyword_tag);
  }

  @Override
  public void fillData(NewsDetailKeywordTagData item, int position) {
    List<String> keywords = item.getKeywords();
    // A null or empty list hides the whole row and skips the layout check.
    if (keywords == null || keywords.isEmpty()) {
      itemView.setVisibility(View.GONE);
      return;
    }

    itemView.setVisibility(View.VISIBLE);
    wrapLayout.removeAllViews();
    // Unlike the ETF codes, keywords are not filtered, so every entry, even an empty one, gets a
    // tag.
    for (String keyword : keywords) {
      NewsKeywordTagView keywordTagView = new NewsKeywordTagView(itemView.getContext());
      keywordTagView.setKeyword(keyword);
      // The lambda captures this keyword and item, so each tag opens and logs its own keyword.
      keywordTagView.setOnClickListener((v) -> {
        TagListActivity.start((Activity) itemView.getContext(), keyword);
        // Locale.US keeps the formatting independent of the device locale; the event label is a
        // fixed prefix followed by the keyword.
        String currentEvent = String.format(Locale.US, "新聞Tag_%s", keyword);
        if (item.isFreeNews()) {
          MainApplication
              .getInstance()
              .logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, currentEvent);
        } else {
          MainApplication
              .getInstance()
              .logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, currentEvent);
        }
      });
      wrapLayout.addView(keywordTagView);
    }
    // Registered after all tags are added, so the measured height includes them.
    addOnGlobalLayoutListener();
  }
}
