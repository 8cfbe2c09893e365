/*
 * Reads the stored language from the preferences on every call and returns "en" when none is
 * stored.
 */
package language;

import com.onesignal.OSSharedPreferences;

public class PrefsLanguageSource implements LanguageSource {
    private final OSSharedPreferences preference;

    public PrefsLanguageSource(OSSharedPreferences preference) {
        this.preference = preference;
    }

    @Override
    public String getLanguage() {
        final String DEFAULT = "en";
        return preference.getString(preference.getPreferencesName(), "PREFS_OS_LANGUAGE", DEFAULT);
    }
}
