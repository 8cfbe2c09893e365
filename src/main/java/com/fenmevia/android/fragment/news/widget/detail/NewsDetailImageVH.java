/*
 * Shows an article image with an optional caption, sizing the bottom padding by whether a caption
 * exists and the aspect ratio from the item's width and height. Tapping the image opens its link
 * in a web page if one exists, otherwise a full-screen zoom of the same image.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.activity.ZoomImageActivity;
import com.fenmevia.android.fragment.news.widget.ScaleFresicoImageView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.NewsDetailImageData;

public class NewsDetailImageVH extends NewsDetailBaseViewHolder<NewsDetailImageData> {

  private ScaleFresicoImageView image;
  private AppCompatTextView signature;

  public NewsDetailImageVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    image = root.findViewById(R.id.news_image);
    signature = root.findViewById(R.id.news_signature);
  }

  @Override
  public void fillData(NewsDetailImageData item, int position) {
    // With no caption the image gets 16 dp of bottom padding; with one it gets 8 dp, so the
    // caption sits closer.
    if (AppUtils.isEmpty(item.getSignature())) {
      signature.setVisibility(View.GONE);
      image.setPadding(0, 0, 0, AppUtils.getPixelOffset(R.dimen.dp_16));
    } else {
      signature.setVisibility(View.VISIBLE);
      image.setPadding(0, 0, 0, AppUtils.getPixelOffset(R.dimen.dp_8));
    }
    // The text is set in both cases, so a recycled holder never shows the previous item's caption.
    signature.setText(item.getSignature());

    // Without a URI the image and its click handler are cleared, and nothing further is set.
    if (item.getImageUri() == null) {
      image.setImageURI(item.getImageUri());
      image.setOnClickListener(null);
      return;
    }

    // The ratio is applied only when both dimensions are nonzero, which avoids dividing by zero;
    // e.g. 1200 by 800 gives 1.5. Otherwise the ratio set by an earlier bind stays in place.
    if (item.getHeight() != 0 && item.getWidth() != 0) {
      float ratio = item.getWidth() * 1.0f / item.getHeight();
      image.setAspectRatio(ratio);
      image.setImageURI(item.getImageUri());
    } else
      image.setImageURI(item.getImageUri());

    // A link takes priority over zooming and reaches the web activity under the "WebViewUrlTag"
    // key; the context must be an Activity for either launch.
    image.setOnClickListener(v -> {
      if (!TextUtils.isEmpty(item.getLink())) {
        Bundle bundle = new Bundle();
        bundle.putString("WebViewUrlTag", item.getLink());
        WebActivity.launch((Activity) itemView.getContext(), bundle);
      } else {
        ZoomImageActivity.start((Activity) itemView.getContext(), item.getImageUri());
      }
    });
  }
}
