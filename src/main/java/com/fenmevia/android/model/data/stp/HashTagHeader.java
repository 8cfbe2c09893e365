/*
 * List item that carries a hashtag string and always reports the Hash_Tag_Header type, which is
 * set in the constructor and left unchanged by setItemType.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.type.PostItemType;

public class HashTagHeader implements ViewHolderItemType {

    private String hashTag;
    private PostItemType type;

    public HashTagHeader(String hashTag) {
        this.hashTag = hashTag;
        this.type = PostItemType.Hash_Tag_Header;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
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
