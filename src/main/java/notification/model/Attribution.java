/*
 * Four attribution states with case-insensitive parsing: fromName("direct") gives DIRECT, while
 * null, empty or unknown names such as "foo" give UNATTRIBUTED. isAttributed is true only for
 * DIRECT and INDIRECT.
 */
package notification.model;

public enum Attribution {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    public static Attribution fromName(String name) {
        if (name == null || name.isEmpty()) {
            return UNATTRIBUTED;
        }

        for (Attribution attribution : values()) {
            if (attribution.name().equalsIgnoreCase(name)) {
                return attribution;
            }
        }

        return UNATTRIBUTED;
    }

    public boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    public boolean isDisabled() {
        return equals(DISABLED);
    }

    public boolean isIndirect() {
        return equals(INDIRECT);
    }

    public boolean isUnattributed() {
        return equals(UNATTRIBUTED);
    }

    public boolean isDirect() {
        return equals(DIRECT);
    }
}
