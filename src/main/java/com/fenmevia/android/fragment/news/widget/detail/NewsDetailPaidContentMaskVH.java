/*
 * Paid-content mask row: it looks up the mask view once and binds no per-item data.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.mask.PaidNewsMaskView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.NewsDetailPaidMaskData;

public class NewsDetailPaidContentMaskVH extends NewsDetailBaseViewHolder<NewsDetailPaidMaskData> {

  private PaidNewsMaskView paidNewsMaskView;

  public NewsDetailPaidContentMaskVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    paidNewsMaskView = root.findViewById(R.id.paid_content_mask_view);
  }

  /**
   * Empty, so every item shows the same mask and nothing is reset when the holder is recycled.
   */
  @Override
  public void fillData(NewsDetailPaidMaskData item, int position) {}
}
