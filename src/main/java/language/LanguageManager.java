/*
 * Chooses the language source once, at construction: the preference-backed source when a stored
 * language value exists, otherwise the default source. Each construction replaces the static
 * instance that getInstance returns, which stays null until the first one is built.
 */
package language;

import com.onesignal.OSSharedPreferences;

public class LanguageManager {
    private static LanguageManager instance;

    private LanguageSource source;

    public LanguageManager(OSSharedPreferences preference) {
        instance = this;

        String language = preference.getString(preference.getPreferencesName(), "PREFS_OS_LANGUAGE", null);
        if (language != null) {
            this.source = new PrefsLanguageSource(preference);
        }
        else {
            this.source = new DefaultLanguageSource();
        }
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return source.getLanguage();
    }
}
