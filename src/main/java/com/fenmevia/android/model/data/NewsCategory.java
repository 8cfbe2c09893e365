/*
 * Gson-mapped news category whose enabled state falls back to the server's default flag: isEnable
 * returns the explicit enable value once one is set, and otherwise returns isDefault(), which is
 * true only when isDefault equals 1.
 */
package com.fenmevia.android.model.data;

import com.google.gson.annotations.SerializedName;

public class NewsCategory {

    /**
     * Boxed Boolean so that null can mean no choice has been made; neither constructor sets it.
     */
    @SerializedName("enable")
    private Boolean enable;

    @SerializedName("isDefault")
    private int     isDefault;
    @SerializedName("slug")
    private String  slug;

    @SerializedName("name")
    private String  name;

    @SerializedName("categoryId")
    private int     categoryId;

    /**
     * Leaves categoryId at 0 and enable at null.
     */
    public NewsCategory(final int isDefault, final String slug, final String name) {
        this.isDefault = isDefault;
        this.slug = slug;
        this.name = name;
    }

    public NewsCategory(final int isDefault, final String slug, final String name, final int categoryId) {
        this.isDefault = isDefault;
        this.slug = slug;
        this.name = name;
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public int getIsDefault() {
        return this.isDefault;
    }

    public String getName() {
        return this.name;
    }

    public String getSlug() {
        return this.slug;
    }

    public boolean isDefault() {
        return this.isDefault == 1;
    }

    /**
     * 有設定值則回傳設定值，沒設定值則回傳預設值。
     */
    public boolean isEnable() {
        // Example: isDefault 1 with enable null gives true; after setEnable(false) the same
        // category gives false.
        if (this.enable != null) {
            return this.enable;
        }
        return isDefault();
    }

    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }
}
