/*
 * Binds a reply like a base post and then hides the follow and "more" buttons. Because this runs
 * after super.bindData, it overrides whatever the base binding made visible, so replies never
 * offer follow or report.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.view.View;

import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostWithNews;

/**
 * ReplyPostVH
 * <p> 論壇留言回覆的 VH
 */

public class ReplyPostVH extends BasePostVH {

    public ReplyPostVH(View itemView) {
        super(itemView);

    }

    @Override
    public void bindData(PostInterface post) {
        bindData(post, false);
    }

    @Override
    public void bindData(PostInterface post, boolean showFollowButton) {
        super.bindData(post, showFollowButton);
        followButton.setVisibility(View.GONE);
        moreAction.setVisibility(View.GONE);
        if (post instanceof PostWithNews) {
            PostWithNews postWithNews = (PostWithNews) post;

        }
    }

}
