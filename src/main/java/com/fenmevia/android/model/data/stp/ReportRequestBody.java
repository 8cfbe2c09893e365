/*
 * Request payload carrying a single integer report type.
 */
package com.fenmevia.android.model.data.stp;

public class ReportRequestBody {

    public int type;

    public ReportRequestBody(int type) {
        this.type = type;

    }
}
