/*
 * A lazily created singleton over the shared preferences file localPreferences, storing booleans
 * and strings. Writes use apply, so they return before reaching disk. getInstance needs a non-null
 * context only on its first call; after that the argument is ignored.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings of the screens (first launch, tips seen, chosen markets), kept in the
 * app's shared preferences.
 */
class LocalPreferences private constructor(context: Context) {

    /**
     * The application context is taken, so the singleton keeps no activity alive.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("localPreferences", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private var instance: LocalPreferences? = null

        @JvmStatic
        fun getInstance(context: Context?): LocalPreferences =
            instance ?: LocalPreferences(context!!).also { instance = it }
    }
}
