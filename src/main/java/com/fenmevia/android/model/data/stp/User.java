/*
 * Gson-mapped post author with a kol flag, a title, a display name, a cognitoId, a badge and an
 * avatar.
 */
package com.fenmevia.android.model.data.stp;

import android.text.TextUtils;

import com.fenmevia.android.R;

import resources.StringResources;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("kol")
    protected Boolean kol;
    
    @SerializedName("title")
    protected String title;
    
    @SerializedName("name")
    protected String name;
    
    @SerializedName("cognitoId")
    protected String cognitoId;
    
    @SerializedName("badge")
    protected Badge badge;
    
    @SerializedName("avatar")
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

    public Boolean getKol() {
        return kol;
    }

    /**
     * A null or empty name is replaced by the post_name_empty string from StringResources, so
     * callers never get the raw empty value.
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
