/*
 * Row for a post list with no posts. Both bindData overloads do nothing, so only the base
 * constructor's view lookups and attach listener take effect.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.view.View;

import com.fenmevia.android.model.data.stp.PostInterface;

/**
 * PostEmptyVH
 * <p> 論壇無留言時的 VH, 無資料呈現
 */

public class PostEmptyVH extends BasePostVH {

    public PostEmptyVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(PostInterface post) {
    }

    @Override
    public void bindData(PostInterface post, boolean showFollowButton) {
    }
}
