/*
 * Shows a countdown for an item's remaining time in milliseconds. A negative time hides the
 * container. Up to one hour gets red styling with the timer view enabled; longer gets grey styling
 * with it disabled. The progress bar counts remaining seconds against a 24-hour maximum.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.countdown.CountDownTimerView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.CountDownTimerItem;

public class NewsDetailCountDownTimerVH extends NewsDetailBaseViewHolder<CountDownTimerItem> {

  private View countDownTimerContainer;
  private CountDownTimerView countDownTimerView;
  private AppCompatTextView countDownTimerTv;
  private ProgressBar countDownTimerProgressBar;

  public NewsDetailCountDownTimerVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    countDownTimerContainer = root.findViewById(R.id.count_down_timer_container);
    countDownTimerView = root.findViewById(R.id.count_down_timer);
    countDownTimerTv = root.findViewById(R.id.count_down_timer_text);
    countDownTimerProgressBar = root.findViewById(R.id.count_down_timer_progress_bar);
  }

  @Override
  public void fillData(CountDownTimerItem item, int position) {
    long timeMilli = item.getTimeMillis();
    // Zero counts as valid, so a countdown that has just reached zero stays visible.
    if (timeMilli >= 0) {
      countDownTimerContainer.setVisibility(View.VISIBLE);

      // time <= 1hr
      if (timeMilli <= 3600000L) {
        countDownTimerContainer.setBackgroundResource(R.drawable.bg_count_down_timer_red);
        countDownTimerView.setEnabled(true);
        countDownTimerTv.setTextColor(AppUtils.getColor(R.color.sys_anue_red));
        countDownTimerProgressBar.setProgressDrawable(AppUtils.getDrawable(R.drawable.bg_count_down_timer_progress_red));
      } else {
        countDownTimerContainer.setBackgroundResource(R.drawable.bg_count_down_timer_e5);
        countDownTimerView.setEnabled(false);
        countDownTimerTv.setTextColor(AppUtils.getColor(R.color.common_black_55));
        countDownTimerProgressBar.setProgressDrawable(AppUtils.getDrawable(R.drawable.bg_count_down_timer_progress_55));
      }

      countDownTimerView.start2(timeMilli);
      // The bar works in seconds, so 86,400 is the maximum; e.g. 12 hours left gives 43,200, a
      // half-full bar. ProgressBar clamps values above the maximum, so times over 24 hours show a
      // full bar.
      countDownTimerProgressBar.setMax(24 * 60 * 60); // 24hr
      // Integer division drops partial seconds, e.g. 1,500 ms gives 1.
      countDownTimerProgressBar.setProgress((int) (timeMilli / 1000));
    } else {
      countDownTimerContainer.setVisibility(View.GONE);
    }
  }
}
