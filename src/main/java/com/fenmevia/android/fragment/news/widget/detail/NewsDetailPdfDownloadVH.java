/*
 * Attachment row: a tap opens the file URL with ACTION_VIEW in whichever app handles it, then logs
 * an analytics event built from the page count, file name and size. The event uses the free or
 * paid article action, depending on the news type.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailPdfData;
import app.util.TextHelper;

public class NewsDetailPdfDownloadVH extends NewsDetailBaseViewHolder<NewsDetailPdfData> {

  private View pdfDownloadContainer;

  public NewsDetailPdfDownloadVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    pdfDownloadContainer = root.findViewById(R.id.pdf_download_container);
  }

  @Override
  public void fillData(NewsDetailPdfData data, int position) {
    pdfDownloadContainer.setOnClickListener((view) -> {
      try {
        Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
        // If no app handles the URI, startActivity throws ActivityNotFoundException and the
        // logging below is skipped, so an event is logged only when an activity was started.
        itemView.getContext().startActivity(download);

          AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
          // Paid news switches the event to the paid-article action.
          if (!data.isFreeNews()) {
            action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
          }

          // The key joins a fixed label with the page count, file name and file size, with the
          // numbers turned into strings first.
          MainApplication.getInstance().logEvent(
              action,
              TextHelper.joinKey("夾帶檔案",
                  String.valueOf(data.getPageCount()),
                  data.getFileName(),
                  String.valueOf(data.getFileSize())));

      } catch (ActivityNotFoundException e) {
        // The failure is only printed, and the user sees nothing.
        e.printStackTrace();
      }
    });
  }
}
