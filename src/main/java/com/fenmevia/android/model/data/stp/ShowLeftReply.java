/*
 * List item that stands for replies not yet shown and carries their count together with what is
 * needed to fetch more of them: a post uuid, optional level-two and last level-three uuids, and a
 * paging cursor. Its type is always Post_Show_Left_Reply. The count and the cursor have setters,
 * while the ids are set once in the constructor.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.type.PostItemType;

public class ShowLeftReply implements ViewHolderItemType {

    private long count;

    private long uuid;
    /**
     * Boxed, unlike uuid, so either of these ids may be null.
     */
    private Long level2uuid;
    private Long lastLevel3uuid;
    /**
     * Replaced through setCursor; the constructor accepts null as well.
     */
    private String cursor;

    private PostItemType type;

    public ShowLeftReply(long count, long uuid, Long level2uuid, Long lastLevel3uuid, String cursor) {
        this.count = count;
        this.uuid = uuid;
        this.level2uuid = level2uuid;
        this.lastLevel3uuid = lastLevel3uuid;
        this.cursor = cursor;
        this.type = PostItemType.Post_Show_Left_Reply;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getUuid() {
        return uuid;
    }

    public Long getLevel2uuid() {
        return level2uuid;
    }

    public Long getLastLevel3uuid() {
        return lastLevel3uuid;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    @Override
    public PostItemType getItemType() {
        return type;
    }

    @Override
    public void setItemType(PostItemType type) {
        // The item type is fixed.
    }
}
