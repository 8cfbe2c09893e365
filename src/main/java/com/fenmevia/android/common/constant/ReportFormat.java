/*
 * Pairs report format constants with the exact key strings sent to the server, case included.
 */
package com.fenmevia.android.common.constant;

public enum ReportFormat {
    A("A"), B("B"), B_FORMAT("B_format"), G("G");

    private String serverKey;

    ReportFormat(String key) {
        this.serverKey = key;
    }

    public String getServerKey() {
        return serverKey;
    }
}
