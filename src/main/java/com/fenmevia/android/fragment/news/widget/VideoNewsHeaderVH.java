/*
 * Binds a VideoNews item into a header row. A click passes the item to the base holder's listener,
 * and the cover shows the maxres thumbnail or a fallback drawable. The title and category tag are
 * then filled, and the tag view gets setTheme(true).
 */
package com.fenmevia.android.fragment.news.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;
import com.fenmevia.android.fragment.news.widget.video.NewsVideoTagView;
import com.fenmevia.android.model.data.news.VideoNews;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoNewsHeaderVH extends BaseNewsVH {

    private SimpleDraweeView cover;
    private AppCompatTextView title;
    private NewsVideoTagView videoTagView;

    public VideoNewsHeaderVH(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.news_cover);
        title = itemView.findViewById(R.id.news_title);
        videoTagView = itemView.findViewById(R.id.video_tag_view);
    }

    @Override
    public void bindData(Object object, NewsTab type) {
        if (object instanceof VideoNews) {
            VideoNews videoNews = (VideoNews) object;
            // The listener is fetched at click time, not at bind time, so a listener set after
            // binding still gets clicks.
            itemView.setOnClickListener(view -> {
                if (getListener() != null) {
                    getListener().onItemClick(view, videoNews);
                }
            });
            // If the maxres URL is empty, the cover is left untouched rather than cleared.
            if (videoNews.hasCover()) {
                String medium = videoNews.getThumbnails().getMaxres();
                if (!TextUtils.isEmpty(medium)) {
                    cover.setImageURI(Uri.parse(medium));
                }
            } else {
                // A default image of -1 means the tab has none of its own, and
                // newsimg_dummy_breaking is used instead.
                if (type.getDefaultImage() != -1) {
                    cover.setActualImageResource(type.getDefaultImage());
                } else {
                    cover.setActualImageResource(R.drawable.newsimg_dummy_breaking);
                }
            }

            title.setText(videoNews.getTitle());
            videoTagView.setKeyword(videoNews.getCategoryName());
            videoTagView.setTheme(true);
        }
    }
}
