/*
 * Load-more row: its button only posts a click event on the post manager's event bus, and loading
 * the comments is left to whatever subscribes to that event.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.fenmevia.android.network.manager.stp.manager.PostManager;

import app.news.detail.NewsDetailLoadMoreData;
import resources.StringResources;

public class NewsDetailLoadMoreCommentVH extends NewsDetailBaseViewHolder<NewsDetailLoadMoreData> {

  private View container;
  private AppCompatTextView loadMoreComment;

  public NewsDetailLoadMoreCommentVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    container = root.findViewById(R.id.comment_load_more_container);
    // Made visible once at creation; nothing in this holder hides it again.
    container.setVisibility(View.VISIBLE);
    loadMoreComment = root.findViewById(R.id.comment_load_more_button);
  }

  @Override
  public void fillData(NewsDetailLoadMoreData item, int index) {
    // The label is set from string resources on every bind.
    loadMoreComment.setText(StringResources.getString(R.string.load_more_news_comment));
    loadMoreComment.setOnClickListener((v)->{
      // Each click posts a new event that carries nothing about the item, so all load-more rows
      // send the same signal.
      MainApplication.getInstance()
          .getStpCenter()
          .getPostManager()
          .getEventBus()
          .post(new PostManager.EventClickLoadMoreComment());
    });
  }
}
