package com.fenmevia.android.model.data.fund;

import java.io.Serializable;

import nd.c_2;

public class HotTopicIsAD implements Serializable {

    @c_2("isCommercial")
    private Number isCommercial;

    @c_2("isFundsYes")
    private Number isFundsYes;

    public int getIsCommercial() {
        return (isCommercial != null) ? isCommercial.intValue() : 0;
    }

    public int getIsFundsYes() {
        return (isFundsYes != null) ? isFundsYes.intValue() : 0;
    }

    /**
     * The flag is true only for 1. A missing field reads as 0, so it gives false, as does any
     * value other than 1.
     */
    public boolean isCommercial() {
        return getIsCommercial() == 1;
    }

    public boolean isFundsYes() {
        return getIsFundsYes() == 1;
    }

}
