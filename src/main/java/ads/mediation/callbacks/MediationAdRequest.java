/*
 * Deprecated read-only view of an ad request's targeting data: birthday, gender, keywords,
 * location, test mode, the family flag and an int child-directed tag.
 */
package ads.mediation.callbacks;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface MediationAdRequest {

    @Deprecated
    @RecentlyNonNull
    Date getBirthday();

    @Deprecated
    int getGender();

    @RecentlyNonNull
    Set<String> getKeywords();

    @RecentlyNonNull
    Location getLocation();

    @Deprecated
    boolean isTesting();

    boolean isDesignedForFamilies();

    int getChildDirectedTag();}
