/*
 * Gson-mapped reply and like counts stored as Number, so integer or decimal JSON values both fit;
 * the getters return long and treat an absent count as 0.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class PostReaction {

    @SerializedName("reply")
    protected Number reply;

    @SerializedName("like")
    protected Number like;

    public long getLike() {
        if (like != null)
            return like.longValue();
        else
            return 0;
    }

    public void setLike(Number like) {
        this.like = like;
    }

    public long getReply() {
        if (reply != null)
            return reply.longValue();
        else
            return 0;
    }

    /**
     * Accepts any Number, including null, which getReply then reads as 0.
     */
    public void setReply(Number reply) {
        this.reply = reply;
    }
}
