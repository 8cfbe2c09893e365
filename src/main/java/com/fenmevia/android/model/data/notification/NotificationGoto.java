/*
 * Describes where a notification leads, turning its optional numeric and string ids into long
 * values, with -1 marking an id that is missing or cannot be parsed.
 */
package com.fenmevia.android.model.data.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationGoto {

    @SerializedName("commentId")
    private Number commentId;

    @SerializedName("id")
    private String id;

    @SerializedName("replyId")
    private Number replyId;

    @SerializedName("type")
    private String type;

    public long getCommentId() {
        if (commentId != null) {
            return commentId.longValue();
        } else {
            return -1;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Parses id as a decimal long, so "42" gives 42; a null or non-numeric id such as "abc" makes
     * Long.valueOf throw NumberFormatException, which is printed and mapped to -1.
     */
    public long getPostId() {
        try {
            return Long.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            return -1;
        }
    }

    public long getReplyId() {
        if (replyId != null) {
            return replyId.longValue();
        } else {
            return -1;
        }
    }

    public String getType() {
        return type;
    }

}
