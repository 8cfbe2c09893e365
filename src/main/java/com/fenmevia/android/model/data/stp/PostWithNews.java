/*
 * Post model that Gson fills from JSON and that the app uses for list rows through PostInterface
 * and ViewHolderItemType. The mapped fields hold the author, the times, a like flag, reaction
 * counts, a nested page of reply posts of the same type and one optional news link. parentUuid and
 * itemType carry no SerializedName and are normally set through their setters. Identity rests on
 * uuid alone, so equals and hashCode treat two objects with the same uuid as one post whatever
 * their contents, and copy takes over most mapped fields from another instance in place.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.type.PostItemType;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class PostWithNews implements PostInterface {

    @SerializedName("uuid")
    protected long uuid;

    @SerializedName("from")
    protected User from;

    @SerializedName("updateAt")
    protected String updateAt;

    @SerializedName("publishAt")
    protected String publishAt;

    /**
     * Kept as Number so any numeric JSON form maps; it is read as an int and written back as 1 or
     * 0.
     */
    @SerializedName("memberLike")
    protected Number memberLike;

    @SerializedName("links")
    protected LinkNews links;

    @SerializedName("reaction")
    protected PostReaction reaction;

    /**
     * Replies come as a nested API response that wraps a list of posts of this same type, so
     * threads can nest.
     */
    @SerializedName("comment")
    protected StpApiResponse<ArrayList<PostWithNews>> comment;

    @SerializedName("content")
    protected String content;

    /**
     * Changed only through setParentUuid here; copy leaves both this field and itemType unchanged.
     */
    protected long parentUuid;
    protected PostItemType itemType;

    public User getFrom() {
        return from;
    }

    public long getUuid() {
        return uuid;
    }

    @Override
    public int getMemberLike() {
        // An absent flag reads as 0, and a decimal such as 1.5 is cut to 1 by intValue.
        if (memberLike != null)
            return memberLike.intValue();
        else
            return 0;
    }

    @Override
    public void setMemberLike(boolean state) {
        // Stores an Integer, so after this call getMemberLike returns exactly 1 or 0.
        this.memberLike = state ? 1 : 0;
    }

    public StpApiResponse<ArrayList<PostWithNews>> getComment() {
        return comment;
    }

    public PostReaction getReaction() {
        return reaction;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getPublishAt() {
        return publishAt;
    }

    /**
     * Tries the ISO format with milliseconds first and then plain ISO; if publishAt is null or
     * both parses fail, timeLong stays 0 and that zero is formatted.
     */
    public String getPublishAtDisplayString() {
        long timeLong = 0;
        if (this.publishAt != null) {
            Date date = null;
            try {
                // Parse errors are only logged, which leaves date null so that the next format
                // gets a turn.
                date = DateTimeUtil.parseIsoDateWithMillis(this.publishAt);
            } catch (Exception e){
                e.printStackTrace();
            }
            if (date == null) {
                try {
                    date = DateTimeUtil.parseIsoDate(this.publishAt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (date != null) {
                try {
                    timeLong = date.getTime();
                } catch (Exception e) {

                }
            }
        }
        // Receives epoch milliseconds, or 0 when no date could be parsed.
        return DateTimeUtil.formatSocialTimeAgo(timeLong);
    }

    /**
     * Builds a new list on each call, with one element when links is set and none otherwise;
     * changes to that list do not reach this post.
     */
    public ArrayList<LinkNews> getLinks() {
        ArrayList<LinkNews> result = new ArrayList<>();
        if (links != null)
            result.add(links);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches only by uuid, so an edited copy of a post equals the original, and an instance
        // of a subclass can also be equal.
        if (obj instanceof PostWithNews)
            return this.uuid == ((PostWithNews) obj).getUuid();
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uuid into an int the way Long.hashCode does, e.g. uuid 2^32+5 gives 1 ^
        // 5 = 4, which keeps it consistent with equals.
        return (int) (uuid ^ (uuid >>> 32));
    }

    public long getParentUuid() {
        return parentUuid;
    }

    @Override
    public void setParentUuid(long uuid) {
        parentUuid = uuid;
    }

    @Override
    public PostItemType getItemType() {
        // An unset itemType defaults to Post_Item, so posts read from JSON count as ordinary items
        // until a type is assigned.
        return itemType == null ? PostItemType.Post_Item : itemType;
    }

    @Override
    public void setItemType(PostItemType type) {
        this.itemType = type;
    }

    @Override
    public void copy(PostInterface postInterface)
    {
        // Any other PostInterface type is ignored and no error is raised.
        if(postInterface instanceof PostWithNews) {
            PostWithNews item = (PostWithNews) postInterface;
            // Assigns references, so the author, reaction and comment objects become shared;
            // links, updateAt, parentUuid and itemType keep this object's values.
            this.uuid = item.uuid;
            this.content = item.content;
            this.publishAt = item.publishAt;
            this.memberLike = item.memberLike;
            this.from = item.from;
            this.reaction = item.reaction;
            this.comment = item.comment;
        }
    }

}
