package language;

import com.onesignal.m1_2;

public class PrefsLanguageSource implements LanguageSource {
    private final m1_2 preference;

    public PrefsLanguageSource(m1_2 preference) {
        this.preference = preference;
    }

    @Override
    public String getLanguage() {
        final String DEFAULT = "en";
        // The stored value is read on every call, falling back to "en" when none is stored.
        return preference.d(preference.i(), "PREFS_OS_LANGUAGE", DEFAULT);
    }
}
