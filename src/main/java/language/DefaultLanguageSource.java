package language;

import java.util.Locale;

/**
 * The device's language, used when no language is stored.
 */
public class DefaultLanguageSource implements LanguageSource {
    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
