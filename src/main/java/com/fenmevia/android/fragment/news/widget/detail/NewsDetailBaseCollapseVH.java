/*
 * Lays out detail sections whose child labels sit in a wrap layout that can be clipped to a fixed
 * height or fully expanded, with a toggle row to switch between the two. Subclasses call
 * super.findViews, fill wrapLayout in fillData, then call addOnGlobalLayoutListener. Once the
 * layout has a height, checkExpandOrNot decides whether the toggle row appears, and showAll sets
 * the height and the toggle's label and arrow. The expand flag is shared between the toggle's
 * click listener and showAll.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import com.fenmevia.android.common.widget.WrapLayout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.NewsDetailItem;

public abstract class NewsDetailBaseCollapseVH<T extends NewsDetailItem> extends NewsDetailBaseViewHolder<T> {

  /**
   * Current toggle state; the click listener reads it at click time and requests the opposite.
   */
  private boolean expand;
  /**
   * Collapsed height in pixels (64 dp converted), also used as the threshold for showing the
   * toggle.
   */
  private int twoLineHeight;

  protected AppCompatTextView titleTv;
  protected AppCompatImageView showAllIv;
  protected AppCompatTextView showAllTv;
  protected View showAllContainer;
  protected WrapLayout wrapLayout;

  public NewsDetailBaseCollapseVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    showAllContainer = root.findViewById(R.id.news_detail_expand_collapse_all_container);
    titleTv = root.findViewById(R.id.news_detail_title);
    showAllTv = root.findViewById(R.id.news_detail_arrow_text);
    showAllIv = root.findViewById(R.id.news_detail_arrow_icon);
    wrapLayout = root.findViewById(R.id.news_wrap_layout);
    twoLineHeight = (int) AppUtils.dpToPx(64);
  }

  /**
   * Registers only while wrapLayout is still unmeasured (height zero). The listener runs the check
   * on every global layout and removes itself once the height is positive, so it keeps firing
   * through layouts that still leave it empty. If the height is already nonzero, nothing is
   * registered and no check runs from here.
   */
  protected void addOnGlobalLayoutListener() {
    if (wrapLayout.getHeight() == 0) {
      itemView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              checkExpandOrNot();
              if (wrapLayout.getHeight() > 0) {
                itemView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
              }
            }
          });
    }
  }

  protected void checkExpandOrNot() {
    // Uses >= so a layout already clipped to exactly the collapsed height still counts as
    // overflowing; e.g. if 64 dp is 128 px, a 150 px or 128 px layout shows the toggle and a 100
    // px one hides it.
    boolean show = wrapLayout.getHeight() >= twoLineHeight;
    if (show) {
      showAllContainer.setVisibility(View.VISIBLE);
      showAllContainer.setOnClickListener(v -> showAll(!expand));
      // Each check starts the section collapsed, whatever the previous state was.
      showAll(false);
    } else {
      showAllContainer.setVisibility(View.GONE);
      showAllContainer.setOnClickListener(null);
    }
  }

  protected void showAll(boolean expand) {
    this.expand = expand;
    if (expand) {
      showAllTv.setText(R.string.lbl_common_related_warrant_collapse);
      showAllIv.setImageResource(R.drawable.icon_aar_up);
      wrapLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      showAllTv.setText(R.string.lbl_common_related_warrant_show_all);
      showAllIv.setImageResource(R.drawable.icon_aar_down);
      wrapLayout.getLayoutParams().height = twoLineHeight;
    }
    // Changing the LayoutParams height alone does not re-measure the view, so a new layout pass is
    // requested.
    wrapLayout.requestLayout();
  }
}
