package com.fenmevia.android.model.data.stp;

import nd.c_2;

/**
 * Display data for a user's badge; any field may be null.
 */
public class Badge {

    @c_2("name")
    protected String name;

    @c_2("imgSrc")
    protected BadgetImageSrc imageSrc;

    @c_2("desc")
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
