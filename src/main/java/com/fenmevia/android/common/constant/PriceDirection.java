/*
 * Converts price directions to and from server strings.
 */
package com.fenmevia.android.common.constant;

public enum PriceDirection {
    ABOVE("ABOVE"), BELOW("BELOW"), UNKNOWN("");

    private String serverString;

    PriceDirection(String serverString) {
        this.serverString = serverString;
    }

    /**
     * Matches ignoring case, so "below" gives BELOW; null or any other text gives UNKNOWN.
     */
    public static PriceDirection fromServerString(String dirStr) {
        for (PriceDirection direction : values()) {
            if (direction.getServerString().equalsIgnoreCase(dirStr)) {
                return direction;
            }
        }

        return UNKNOWN;
    }

    public String getServerString() {
        return serverString;
    }
}
