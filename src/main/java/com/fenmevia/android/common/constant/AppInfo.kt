/*
 * Exposes the application package name, read once from the app context.
 */
package com.fenmevia.android.common.constant

import com.fenmevia.android.MainApplication

object AppInfo {
    @JvmField
    val packageName: String = MainApplication.getAppContext().packageName
}
