/*
 * Empty-comments placeholder: it shows the empty page and forwards button taps, with the item's
 * payload, to a listener set from outside.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.listener.OnItemClickListener;
import app.news.detail.NewsDetailNoCommentData;

public class NewsDetailNoCommentVH extends NewsDetailBaseViewHolder<NewsDetailNoCommentData> {

  private AppCompatTextView emptyButton;
  private OnItemClickListener listener;

  public NewsDetailNoCommentVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    root.findViewById(R.id.empty_page).setVisibility(View.VISIBLE);
    emptyButton = root.findViewById(R.id.empty_button);
  }

  /**
   * Can be called before or after fillData, because the click lambda reads this field only when
   * tapped.
   */
  public void setOnClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void fillData(NewsDetailNoCommentData item, int position) {
    emptyButton.setOnClickListener((view) -> {
      // Without a listener, taps on the button are ignored.
      if (listener != null) {
        listener.onItemClick(view, item.getItem());
      }
    });
  }
}
