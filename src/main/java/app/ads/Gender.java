/*
 * Three gender values, with UNKNOWN available when none is given.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public enum Gender {
    @RecentlyNonNull
    UNKNOWN,
    @RecentlyNonNull
    MALE,
    @RecentlyNonNull
    FEMALE;
    Gender() {
    }
}
