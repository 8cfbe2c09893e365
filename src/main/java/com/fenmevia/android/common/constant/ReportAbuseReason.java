/*
 * Lists the reasons a user can report abuse, each with a server value, a label string, a local id
 * and a drawable id. fromId maps a picked item's id back to its reason, and toReportAbuseItem
 * builds the list item from id, label and drawable.
 */
package com.fenmevia.android.common.constant;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.ReportAbuseItem;

public enum ReportAbuseReason {
    UNTRUE(0, R.string.report_abuse_spam, 1000, -1),
    COPYRIGHT(1, R.string.report_abuse_sexual, 1001, -1),
    EMOTIONAL(2, R.string.report_abuse_emotional, 1002, -1),
    SEXUAL(3, R.string.report_abuse_harass, 1003, -1);

    private int serverValue;
    private int stringRes;
    private int id;
    private int drawableRes;

    ReportAbuseReason(int serverValue, int stringRes, int id, int drawableRes) {
        this.serverValue = serverValue;
        this.stringRes = stringRes;
        this.id = id;
        this.drawableRes = drawableRes;
    }

    /**
     * Looks up by id, not server value: 1002 gives EMOTIONAL but 2 gives null, so callers must
     * handle null.
     */
    public static ReportAbuseReason fromId(int id) {
        for (ReportAbuseReason item : values()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public ReportAbuseItem toReportAbuseItem() {
        return new ReportAbuseItem(id, stringRes, drawableRes);
    }

    public int getId() {
        return id;
    }

    public int getServerValue() {
        return serverValue;
    }
}
