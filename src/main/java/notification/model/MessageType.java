/*
 * Two message types, each carrying a lowercase name that toString returns in place of the constant
 * name.
 */
package notification.model;

public enum MessageType {
    IAM("iam"),
    NOTIFICATION("notification");

    private final String name;

    MessageType(String name) {
        this.name = name;
    }

    /**
     * Matching is exact and case-sensitive, so "IAM" falls through to NOTIFICATION, as do null,
     * empty and unknown strings.
     */
    public static MessageType fromString(String str) {
        if (str == null || str.isEmpty()) {
            return NOTIFICATION;
        }

        for (MessageType type : MessageType.values()) {
            if (type.matches(str)) {
                return type;
            }
        }

        return NOTIFICATION;
    }

    public boolean matches(String name) {
        return this.name.equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
