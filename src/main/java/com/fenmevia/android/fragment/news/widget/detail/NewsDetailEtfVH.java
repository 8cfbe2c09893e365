/*
 * Fills the collapsible section with one ETF label per non-blank code, then waits for layout to
 * decide whether the expand toggle is needed.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.List;

import app.etf.label.EtfLabelView;
import app.news.detail.NewsDetailEtfData;

public class NewsDetailEtfVH extends NewsDetailBaseCollapseVH<NewsDetailEtfData> {

  public NewsDetailEtfVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    super.findViews(root);
    // The title does not depend on the item, so it is set once when the views are found.
    titleTv.setText(R.string.lbl_common_related_etf);
  }

  @Override
  public void fillData(NewsDetailEtfData item, int position) {
    List<String> stock = item.getCodes();
    // A null or empty list hides the whole row and returns before any layout check is registered.
    if (stock == null || stock.isEmpty()) {
      itemView.setVisibility(View.GONE);
      return;
    }

    itemView.setVisibility(View.VISIBLE);
    // Clears labels left from a previous bind when the holder is recycled.
    wrapLayout.removeAllViews();
    for (String s : stock) {
      // Blank codes are skipped, so a list holding only blanks leaves a visible row with no
      // labels.
      if (AppUtils.isEmpty(s))
        continue;
      EtfLabelView etfLabelView = new EtfLabelView(itemView.getContext());
      etfLabelView.bind(s, false, item.isFreeNews());
      etfLabelView.setTheme(false);
      wrapLayout.addView(etfLabelView);
    }
    addOnGlobalLayoutListener();
  }
}
