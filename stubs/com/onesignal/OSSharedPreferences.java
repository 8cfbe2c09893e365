// Stand-in for OneSignal's OSSharedPreferences interface: named preference files of string values.
package com.onesignal;

public interface OSSharedPreferences {
    String getPreferencesName();

    String getString(String prefsName, String key, String defValue);
}
