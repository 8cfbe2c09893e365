/*
 * Maps security types to server strings; ALL has none.
 */
package com.fenmevia.android.common.constant;

public enum SecurityType {
    ALL(null),
    FUND("FUND"),
    STOCK("STOCK"),
    GLOBAL_STOCK("GLOBAL_STOCK");

    private String serverString;

    SecurityType(String serverString) {
        this.serverString = serverString;
    }

    /**
     * ALL is skipped because its string is null, so it is never returned; "fund" gives FUND and
     * unmatched text gives null.
     */
    public static SecurityType fromServerString(String string) {
        for (SecurityType type : values()) {
            if (type.getServerString() != null && type.getServerString().equalsIgnoreCase(string)) {
                return type;
            }
        }
        return null;
    }

    public String getServerString() {
        return serverString;
    }
}
