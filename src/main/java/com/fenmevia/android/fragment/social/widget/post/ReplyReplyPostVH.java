/*
 * Binds a reply to a reply: it runs the base binding, then hides the follow button, the "more"
 * button and the comment action, and sets the content text to 15 sp. Each change follows
 * super.bindData, so the base binding cannot undo it, and a nested reply offers no commenting.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.util.TypedValue;
import android.view.View;

import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostWithNews;

/**
 * ReplyReplyPostVH
 * <p> 論壇留言回覆的回應的 VH
 */

public class ReplyReplyPostVH extends BasePostVH {

    public ReplyReplyPostVH(View itemView) {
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

        socialActionCommentContainer.setVisibility(View.GONE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        if (post instanceof PostWithNews) {
            PostWithNews postReply = (PostWithNews) post;

        }
    }

}
