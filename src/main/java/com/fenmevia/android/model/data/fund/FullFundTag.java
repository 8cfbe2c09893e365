/*
 * Extends the basic fund tag with promotion data filled by Gson: a name, a description, a start
 * and end time, and a handling fee percent. The times arrive as seconds since the epoch in Number
 * fields. Each getter turns a missing value into 0, and the display methods scale the seconds to
 * milliseconds before formatting them as year, month and day.
 */
package com.fenmevia.android.model.data.fund;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

/**
 * 帶有推廣資訊的基金標籤
 */

public class FullFundTag extends FundTag {

    @SerializedName("promoteName")
    private String promoteName;

    @SerializedName("promoteDescription")
    private String promoteDescription;

    @SerializedName("startAt")
    private Number startAt;

    @SerializedName("endAt")
    private Number endAt;

    @SerializedName("handlingFeePercent")
    private Number handlingFeePercent;

    /**
     * The first four arguments go to FundTag unchanged; the promotion values are stored as given,
     * nulls included.
     */
    public FullFundTag(String tagId, String tagName, String tagNameLocal, String tagType,
                       String promoteName, String promoteDescription, Number startAt, Number endAt, Number handlingFeePercent) {
        super(tagId, tagName, tagNameLocal, tagType);

        this.promoteName = promoteName;
        this.promoteDescription = promoteDescription;
        this.startAt = startAt;
        this.endAt = endAt;
        this.handlingFeePercent = handlingFeePercent;
    }

    public long getEndAt() {
        return endAt != null ? endAt.longValue() : 0;
    }

    public String getEndDateDisplayString() {
        Calendar cal = Calendar.getInstance();
        // Multiplying the long by 1000 turns seconds into the milliseconds Calendar expects, e.g.
        // 1500000000 becomes 1500000000000; a missing end time gives 0, and so the epoch date.
        cal.setTimeInMillis(getEndAt() * 1000);
        return DateTimeUtil.formatYearMonthDay(cal.getTime());
    }

    public float getHandlingFeePercent() {
        // A missing fee reads as 0, the same as a real zero fee.
        return handlingFeePercent != null ? handlingFeePercent.floatValue() : 0;
    }

    public String getPromoteDescription() {
        return promoteDescription;
    }

    public String getPromoteName() {
        return promoteName;
    }

    public long getStartAt() {
        return startAt != null ? startAt.longValue() : 0;
    }

    public String getStartDateDisplayString() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getStartAt() * 1000);
        return DateTimeUtil.formatYearMonthDay(cal.getTime());
    }
}
