/*
 * Lists the row kinds of a social post thread with their layouts and view holders: the post
 * itself, a reply header, replies, replies to replies, a show-more-replies button and a hash tag
 * header. Only getDisplayType(int) is provided, so the caller decides the kind and the ordinal
 * carries it. Out-of-range ordinals resolve to Unknown, which has a real empty-container layout
 * and view holder.
 */
package com.fenmevia.android.model.type;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.social.widget.post.HashTagHeaderVH;
import com.fenmevia.android.fragment.social.widget.post.NewsPostVH;
import com.fenmevia.android.fragment.social.widget.post.PostEmptyVH;
import com.fenmevia.android.fragment.social.widget.post.ReplyHeaderVH;
import com.fenmevia.android.fragment.social.widget.post.ReplyPostVH;
import com.fenmevia.android.fragment.social.widget.post.ReplyReplyPostVH;
import com.fenmevia.android.fragment.social.widget.post.ShowLeftReplyVH;
import com.fenmevia.android.model.data.stp.HashTagHeader;
import com.fenmevia.android.model.data.stp.PostWithNews;
import com.fenmevia.android.model.data.stp.ReplyHeader;
import com.fenmevia.android.model.data.stp.ShowLeftReply;

public enum PostItemType {

    /**
     * 每則新聞的文章
     */
    Post_Item(R.layout.widget_vh_post_news, NewsPostVH.class, PostWithNews.class),

    /**
     * Reply Header
     */
    Reply_Header(R.layout.widget_vh_reply_header, ReplyHeaderVH.class, ReplyHeader.class),

    /**
     * 任何的回覆文章
     */
    Post_Reply(R.layout.widget_vh_post_reply, ReplyPostVH.class, PostWithNews.class),

    /**
     * reply for reply
     */
    Post_Reply_Reply(R.layout.widget_vh_post_reply_reply, ReplyReplyPostVH.class, PostWithNews.class),



    /**
     * 顯示更多回覆鈕
     */
    Post_Show_Left_Reply(R.layout.widget_vh_show_left_reply, ShowLeftReplyVH.class, ShowLeftReply.class),




    /**
     * Hash Tag Header
     */
    Hash_Tag_Header(R.layout.widget_vh_hash_tag_header, HashTagHeaderVH.class, HashTagHeader.class),

    /**
     * Unknown
     */
    Unknown(R.layout.container_empty_view_holder, PostEmptyVH.class, null);

    private int layoutId;

    /**
     * Typed as any RecyclerView.ViewHolder rather than a base class of this package, so the
     * holders listed here need share no parent beyond the RecyclerView one.
     */
    private Class<? extends RecyclerView.ViewHolder> viewHolderClass;

    /**
     * Three constants share PostWithNews as their data class, so an item's class alone cannot tell
     * a post from a reply or a reply to a reply; Unknown stores null.
     */
    private Class<?> objectClass;

    PostItemType(int layoutID, Class<? extends RecyclerView.ViewHolder> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * With seven constants, 0 is Post_Item and 6 is Unknown, and any value outside 0..6 also
     * yields Unknown.
     */
    public static PostItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }
}
