/*
 * List item that holds a reply count and always reports the Reply_Header type; the count can
 * change through its setter, but setItemType keeps the type that the constructor set.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.type.PostItemType;

public class ReplyHeader implements ViewHolderItemType {

    private long count;
    private PostItemType type;

    public ReplyHeader(long count) {
        this.count = count;
        this.type = PostItemType.Reply_Header;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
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
