package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

/**
 * A member's counts of posts, followers and followed members; a missing count reads as 0.
 */
public class UserReaction {

    @SerializedName("post")
    protected Number post;

    @SerializedName("follower")
    protected Number follower;

    @SerializedName("following")
    protected Number following;

    public long getPostCount() {
        return post != null ? post.longValue() : 0;
    }

    public long getFollowerCount() {
        return follower != null ? follower.longValue() : 0;
    }

    public long getFollowingCount() {
        return following != null ? following.longValue() : 0;
    }
}
