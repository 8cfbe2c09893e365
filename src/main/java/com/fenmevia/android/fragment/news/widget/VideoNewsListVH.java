/*
 * Binds a VideoNews item into a list row with an optional cover, a title, a publish time and one
 * category tag. The two-argument bindData forwards with isVideo true, and callers that pass false
 * also get the common_black_f5 background. The cover container collapses when the item has no
 * cover or its medium thumbnail URL is empty.
 */
package com.fenmevia.android.fragment.news.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;
import com.fenmevia.android.common.widget.WrapLayout;
import com.fenmevia.android.fragment.news.widget.video.NewsVideoTagView;
import com.fenmevia.android.model.data.news.VideoNews;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoNewsListVH extends BaseNewsVH {

    private View coverContainer;
    private SimpleDraweeView cover;
    private AppCompatTextView title;
    private AppCompatTextView timestamp;
    private WrapLayout tagContainer;

    public VideoNewsListVH(@NonNull View itemView) {
        super(itemView);
        coverContainer = itemView.findViewById(R.id.news_cover_container);
        cover = itemView.findViewById(R.id.news_cover);
        title = itemView.findViewById(R.id.news_title);
        timestamp = itemView.findViewById(R.id.news_timestamp);
        tagContainer = itemView.findViewById(R.id.news_tag_container);
    }

    /**
     * Clears the tag area first so repeated binds of a recycled row never stack tags; inflating
     * with attachToRoot false gives the wrapper the container's layout params, but only the
     * explicit addView attaches it.
     */
    private void injectVideoCategory(String tag) {
        tagContainer.removeAllViews();
        LinearLayout tagContainerWrapper = (LinearLayout) LayoutInflater.from(tagContainer.getContext())
                .inflate(R.layout.widget_inline_video_tag_container, tagContainer, false);
        NewsVideoTagView videoTagContainer = tagContainerWrapper.findViewById(R.id.video_tag_container);
        videoTagContainer.setKeyword(tag);
        tagContainer.addView(tagContainerWrapper);
    }

    public void bindData(Object object, NewsTab type, boolean isVideo) {
        if (object instanceof VideoNews) {
            VideoNews videoNews = (VideoNews) object;
            itemView.setOnClickListener(view -> {
                if (getListener() != null) {
                    getListener().onItemClick(view, videoNews);
                }
            });
            // Only the false case sets a background; the true case leaves whatever background the
            // view already has.
            if (!isVideo) {
                itemView.setBackgroundResource(R.color.common_black_f5);
            }
            // Every branch sets the container's visibility, so a recycled row never shows a cover
            // container left over from an earlier item.
            if (videoNews.hasCover()) {
                String medium = videoNews.getThumbnails().getMedium();
                if (!TextUtils.isEmpty(medium)) {
                    coverContainer.setVisibility(View.VISIBLE);
                    cover.setImageURI(Uri.parse(medium));
                } else {
                    coverContainer.setVisibility(View.GONE);
                }
            } else {
                coverContainer.setVisibility(View.GONE);
            }

            title.setText(videoNews.getTitle());
            timestamp.setText(videoNews.getPublishDisplayString());
            injectVideoCategory(videoNews.getCategoryName());
        }
    }

    /**
     * The default entry point forwards with isVideo true, so no background is applied.
     */
    @Override
    public void bindData(Object object, NewsTab type) {
        bindData(object, type, true);
    }
}
