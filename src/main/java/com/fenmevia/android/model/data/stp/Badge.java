/*
 * Gson-mapped badge that holds a name, a description and a nested set of image sources; all three
 * are read-only through getters.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class Badge {

    @SerializedName("name")
    protected String name;

    /**
     * The JSON key is "imgSrc", although the field and getter say imageSrc.
     */
    @SerializedName("imgSrc")
    protected BadgetImageSrc imageSrc;

    @SerializedName("desc")
    protected String desc;

    public String getDesc() {
        return desc;
    }

    public BadgetImageSrc getImageSrc() {
        return imageSrc;
    }

    public String getName() {
        return name;
    }

}
