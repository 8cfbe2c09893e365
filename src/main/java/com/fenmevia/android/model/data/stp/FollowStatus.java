/*
 * Gson-mapped follow state for one cognitoId, holding the raw integer flag and a boolean view of
 * it.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class FollowStatus {
    @SerializedName("cognitoId")
    private String cognitoId;
    @SerializedName("follow")
    private int follow;

    public String getCognitoId() {
        return cognitoId;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * Only the value 1 counts as following; 0, an absent key (which leaves the int at 0) or any
     * other number gives false.
     */
    public boolean isFollow() {
        return getFollow() == 1;
    }
}
