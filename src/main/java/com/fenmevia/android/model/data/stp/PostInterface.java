/*
 * Contract for a post that is shown as a list row: it covers the author, ids, like state, reaction
 * counts, a nested comment page, content and publish time, the parent link, and copying state from
 * another post.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import java.util.ArrayList;

public interface PostInterface extends ViewHolderItemType {
    User getFrom();
    long getUuid();
    int getMemberLike();
    void setMemberLike(boolean state);
    StpApiResponse<ArrayList<PostWithNews>> getComment();
    PostReaction getReaction();
    String getContent();
    String getPublishAt();
    String getPublishAtDisplayString();
    void setParentUuid(long parentUuid);
    long getParentUuid();
    /**
     * PostWithNews copies only when the argument is also a PostWithNews.
     */
    void copy(PostInterface postInterface);
}
