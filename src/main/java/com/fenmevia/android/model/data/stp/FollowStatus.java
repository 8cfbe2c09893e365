package com.fenmevia.android.model.data.stp;

import nd.c_2;

public class FollowStatus {
    @c_2("cognitoId")
    private String cognitoId;
    @c_2("follow")
    private int follow;

    public String getCognitoId() {
        return cognitoId;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * Only a value of exactly 1 counts as followed; 0, 2 or anything else does not.
     */
    public boolean isFollow() {
        return getFollow() == 1;
    }
}
