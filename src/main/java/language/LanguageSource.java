/*
 * Supplies the current language as a string through a single getter.
 */
package language;

public interface LanguageSource {
    String getLanguage();
}
