package app.util

import android.util.Log
import com.fenmevia.android.MainApplication

/** The text of a file in the app's assets. */
fun readAsset(fileName: String): String =
    MainApplication.getAppContext().assets.open(fileName).bufferedReader().use { it.readText() }

fun logDebug(tag: String?, vararg messages: Any?) {
    Log.d(tag, messages.joinToString(""))
}
