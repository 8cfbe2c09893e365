/*
 * Lists sign-in providers, each with a host-style name and a short label.
 */
package com.fenmevia.android.common.constant;

public enum LoginProvider {
    FB("graph.facebook.com", "facebook"),
    Google("accounts.google.com", "google"),
    Email("", "email"),
    Unknown("", "");

    private final String name;
    private final String cyName;

    LoginProvider(String name, String cyName) {
        this.name = name;
        this.cyName = cyName;
    }

    /**
     * Indexes by declaration order: 1 gives Google, while -1 or 4 give Unknown instead of
     * throwing.
     */
    public static LoginProvider fromIndex(int index) {
        LoginProvider[] values = values();
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return Unknown;
    }
}
