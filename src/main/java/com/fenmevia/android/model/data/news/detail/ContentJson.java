/*
 * Represents one node of a news body as a tree built by Gson: a tag name, text or media
 * attributes, and optional child lists per container type that hold further ContentJson nodes. The
 * tag string becomes a NewsBlockType only when translate is called, so each node whose type is
 * read must be translated, nested children included. Width and height are read as loose numbers
 * and exposed as ints.
 */
package com.fenmevia.android.model.data.news.detail;

import com.fenmevia.android.common.constant.NewsBlockType;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ContentJson implements Serializable {

    // Non Json Field
    private NewsBlockType tagType;

    @SerializedName("tag")
    private String tag;

    @SerializedName("content")
    private String content = "";

    @SerializedName("src")
    private String src;

    @SerializedName("width")
    private Number width;

    @SerializedName("height")
    private Number height;

    @SerializedName("caption")
    private String caption;

    @SerializedName("link")
    private String link;

    @SerializedName("pContents")
    private ArrayList<ContentJson> pContents;

    @SerializedName("divContents")
    private ArrayList<ContentJson> divContents;

    @SerializedName("blockquoteContents")
    private ArrayList<ContentJson> blockquoteContents;

    /**
     * Nested two levels deep, unlike the other child lists, so each inner list is its own group of
     * nodes.
     */
    @SerializedName("tableContents")
    private ArrayList<ArrayList<ContentJson>> tableContents;

    @SerializedName("ulContents")
    private ArrayList<ContentJson> ulContents;

    @SerializedName("liContents")
    private ArrayList<ContentJson> liContents;

    @SerializedName("olContents")
    private ArrayList<ContentJson> olContents;

    @SerializedName("tdContents")
    private ArrayList<ContentJson> tdContents;

    @SerializedName("preContents")
    private ArrayList<ContentJson> preContents;

    public ArrayList<ContentJson> getBlockquoteContents() {
        return blockquoteContents;
    }

    public String getCaption() {
        return caption;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<ContentJson> getDivContents() {
        return divContents;
    }

    /**
     * A missing height yields 0 instead of a NullPointerException; getWidth follows the same rule.
     */
    public int getHeight() {
        return this.height == null ? 0: this.height.intValue();
    }

    public ArrayList<ContentJson> getLiContents() {
        return liContents;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<ContentJson> getOlContents() {
        return olContents;
    }

    public ArrayList<ContentJson> getPreContents() {
        return preContents;
    }

    public String getSrc() {
        return src;
    }

    public ArrayList<ArrayList<ContentJson>> getTableContents() {
        return tableContents;
    }

    public NewsBlockType getTagType() {
        return tagType;
    }

    public ArrayList<ContentJson> getTdContents() {
        return tdContents;
    }

    public ArrayList<ContentJson> getUlContents() {
        return ulContents;
    }

    public int getWidth() {
        return this.width == null ? 0: this.width.intValue();
    }

    public ArrayList<ContentJson> getPContents() {
        return pContents;
    }

    /**
     * Sets only this node's tagType; children in the content lists are not visited, so code
     * walking the tree must translate each child itself.
     */
    public void translate() {
        tagType = NewsBlockType.parse(tag);
    }

}
