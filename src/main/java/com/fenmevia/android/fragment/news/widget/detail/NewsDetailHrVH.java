/*
 * Divider row: its layout needs no view lookups and no data, so both hooks are empty.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.NewsDetailHrData;

public class NewsDetailHrVH extends NewsDetailBaseViewHolder<NewsDetailHrData> {

  public NewsDetailHrVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {

  }

  @Override
  public void fillData(NewsDetailHrData item, int position) {

  }
}
