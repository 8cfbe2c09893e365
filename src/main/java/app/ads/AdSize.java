package app.ads;

import androidx.annotation.RecentlyNonNull;

@Deprecated
public final class AdSize {
    @RecentlyNonNull
    public static final AdSize FLUID = new AdSize(com.google.android.gms.ads.AdSize.FLUID);
    @RecentlyNonNull
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    @RecentlyNonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    @RecentlyNonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    @RecentlyNonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    @RecentlyNonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final com.google.android.gms.ads.AdSize adSize;

    private AdSize(int width, int height, String adType) {
        this(new com.google.android.gms.ads.AdSize(width, height));
    }

    /**
     * The wrapped SDK size is never replaced after construction.
     */
    public AdSize(@RecentlyNonNull com.google.android.gms.ads.AdSize size) {
        this.adSize = size;
    }

    public int getWidth() {
        return this.adSize.getWidth();
    }

    public int getHeight() {
        return this.adSize.getHeight();
    }

    /**
     * A null or non-AdSize argument returns false. Otherwise equality is whatever the SDK size's equals
     * decides.
     */
    @Override
    public boolean equals(@RecentlyNonNull Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        } else {
            AdSize that = (AdSize)other;
            return this.adSize.equals(that.adSize);
        }
    }

    /**
     * This stays consistent with equals because both delegate to the same SDK size.
     */
    @Override
    public int hashCode() {
        return this.adSize.hashCode();
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return this.adSize.toString();
    }
}
