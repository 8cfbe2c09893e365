/*
 * Offers the onshore filter choices, each with a display string and the number sent to the server.
 */
package com.fenmevia.android.common.constant;

import com.fenmevia.android.R;

public enum OnshoreFilter {
    /**
     * ANY holds null, so getServerValue can return null and must be checked before unboxing.
     */
    ANY(null, R.string.filter_onshore_any),
    ONSHORE(1, R.string.filter_onshore),
    OFFSHORE(0, R.string.filter_offshore);

    private Integer serverValue;
    private int displayStringRes;

    OnshoreFilter(Integer serverValue, int displayStringRes) {
        this.serverValue = serverValue;
        this.displayStringRes = displayStringRes;
    }

    public int getDisplayStringRes() {
        return displayStringRes;
    }

    public Integer getServerValue() {
        return serverValue;
    }
}
