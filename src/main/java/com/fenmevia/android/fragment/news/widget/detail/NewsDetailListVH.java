/*
 * Renders a list entry as a tag label plus content text. The text size is a default plus the
 * item's font offset, and the content passes through checkLink with the mentioned products. It
 * also records the item's index and free-news flag for the two getters.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.ListItem;

public class NewsDetailListVH extends NewsDetailBaseViewHolder<ListItem> {

  private AppCompatTextView tag;
  private AppCompatTextView content;

  public NewsDetailListVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    tag = root.findViewById(R.id.news_list_tag);
    content = root.findViewById(R.id.news_list_content);
    // Without LinkMovementMethod, clickable spans in the content would not respond to taps; it is
    // set once per holder.
    content.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Base text size in pixels, read once when the holder is created.
   */
  private int textFontSize = AppUtils.getPixelOffset(R.dimen.news_detail_default_text_size);

  /**
   * These keep their defaults of -1 and true until the first bind, and afterwards reflect the most
   * recent bind.
   */
  private int newsCategoryId = -1;
  private boolean isFreeNews = true;

  public int getCategoryId() {
    return newsCategoryId;
  }

  public boolean isFreeNews() {
    return isFreeNews;
  }

  @Override
  public void fillData(ListItem item, int position) {
    newsCategoryId = item.getIndex();
    isFreeNews = item.isFreeNews();

    tag.setText(item.getTag());
    // E.g. a base of 45 px with an offset of 6 gives 51 px; the size is applied in pixel units, so
    // it is not scaled again.
    int fontSize = textFontSize + item.getState().getFontOffset();
    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    content.setText(checkLink(item.getContent(), item.getMentionedProducts(), fontSize));
  }
}
