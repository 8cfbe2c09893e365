/*
 * Items report a PostItemType through it and accept one, which some implementers ignore.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.type.PostItemType;

public interface ViewHolderItemType {
    PostItemType getItemType();
    void setItemType(PostItemType type);
}
