/*
 * Binds the comment post bar so that the text field and the send icon both forward taps to the
 * same listener carried by the data item.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.NewsDetailPostBarData;

public class NewsDetailCommentPostBarVH extends NewsDetailBaseViewHolder<NewsDetailPostBarData> {

  private AppCompatTextView txvPost;
  private AppCompatImageView imgSend;

  public NewsDetailCommentPostBarVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(true, parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    txvPost = root.findViewById(R.id.txvPost);
    imgSend = root.findViewById(R.id.imgSend);
  }

  @Override
  public void fillData(NewsDetailPostBarData data, int position) {
    // Both listeners are replaced on every bind, so a recycled holder never keeps a previous
    // item's handler.
    txvPost.setOnClickListener(data.clickListener);
    imgSend.setOnClickListener(data.clickListener);
  }
}
