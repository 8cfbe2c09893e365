package com.fenmevia.android.model.data.stp;

import android.text.TextUtils;

import com.fenmevia.android.R;

import resources.StringResources;

import nd.c_2;

public class User {

    @c_2("kol")
    protected Boolean kol;
    
    @c_2("title")
    protected String title;
    
    @c_2("name")
    protected String name;
    
    @c_2("cognitoId")
    protected String cognitoId;
    
    @c_2("badge")
    protected Badge badge;
    
    @c_2("avatar")
    protected Avatar avatar;

    public Avatar getAvatar() {
        return avatar;
    }

    public Badge getBadge() {
        return badge;
    }

    public String getCognitoId() {
        return cognitoId;
    }

    /**
     * Boxed Boolean that may be null; unboxing it directly can throw.
     */
    public Boolean getKol() {
        return kol;
    }

    /**
     * Never returns null or empty. A null or empty name becomes the post_name_empty string.
     */
    public String getName() {
        if(!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return StringResources.getString(R.string.post_name_empty);
        }
    }

    public String getTitle() {
        return title;
    }
}
