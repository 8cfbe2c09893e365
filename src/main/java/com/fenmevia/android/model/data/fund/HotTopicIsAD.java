/*
 * Carries two flags that Gson parses as numbers. The boolean methods treat only the value 1 as
 * true, and a missing value reads as 0 and so as false.
 */
package com.fenmevia.android.model.data.fund;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class HotTopicIsAD implements Serializable {

    @SerializedName("isCommercial")
    private Number isCommercial;

    @SerializedName("isFundsYes")
    private Number isFundsYes;

    public int getIsCommercial() {
        return (isCommercial != null) ? isCommercial.intValue() : 0;
    }

    public int getIsFundsYes() {
        return (isFundsYes != null) ? isFundsYes.intValue() : 0;
    }

    public boolean isCommercial() {
        return getIsCommercial() == 1;
    }

    public boolean isFundsYes() {
        return getIsFundsYes() == 1;
    }

}
