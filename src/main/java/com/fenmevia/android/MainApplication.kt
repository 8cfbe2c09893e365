package com.fenmevia.android

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import app.notification2.NotificationOpenHandler
import app.resources.ids.AppApplication
import app.resources.ids.ViewManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenmevia.android.common.constant.FragmentRoute
import com.ixvito.library.common.PreferenceStore
import com.onesignal.OneSignal
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The application. Its companion is the static way in that the code uses under many names: the
 * instance, its context, string lookups and the screen height.
 */
class MainApplication : BaseMainApplication() {

    override fun onCreate() {
        main = this
        super.onCreate()
        // The theme kept by the interface settings (0 dark, 1 light, else the system's) holds from the start.
        AppCompatDelegate.setDefaultNightMode(when (PreferenceStore.getInstance().getInt("THEME", "persistentFile", 2)) {
            0 -> AppCompatDelegate.MODE_NIGHT_YES
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        })
        Fresco.initialize(this)
        // the lists' refresh layouts get the library's header and footer, which end a refresh and a page load
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        val handler = NotificationOpenHandler()
        OneSignal.startInit(this).setNotificationOpenedHandler(handler).setNotificationReceivedHandler(handler).init()
        // The manifest's start-up provider starts the process lifecycle before this; a host that starts no
        // providers gets it here (a second start does nothing), so the foreground event comes either way.
        InitializationProvider().attachInfo(this, null)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleOwner())
    }

    companion object {
        private lateinit var main: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = main

        fun getApp(): MainApplication = main

        fun get(): MainApplication = main

        fun app(): MainApplication = main

        fun getApplication(): MainApplication = main

        @get:JvmName("appValue")
        val app: MainApplication get() = main

        @get:JvmName("instanceValue")
        val instance: MainApplication get() = main

        val cYApp: MainApplication get() = main

        val appInstance: MainApplication get() = main

        fun getAppContext(): Context = main

        fun getContext(): Context = main

        @get:JvmName("contextValue")
        val context: Context get() = main

        fun getString(resId: Int): String = main.getString(resId)

        fun getResString(resId: Int): String = main.getString(resId)

        fun getResourceString(resId: Int): String = main.getString(resId)

        fun getAppString(resId: Int): String = main.getString(resId)

        fun getStringById(resId: Int): String = main.getString(resId)

        fun string(resId: Int): String = main.getString(resId)

        fun getScreenHeight(): Int = main.resources.displayMetrics.heightPixels

        /** The fragment manager of the screen in front. */
        fun navigator(): ViewManager = AppApplication.getCurrentViewManager()

        val fragmentViewManager: ViewManager get() = navigator()

        fun clearStack() = navigator().clearStack()

        /** Opens the route's fragment, with these arguments, over the screen in front. */
        @JvmStatic
        fun openFragment(route: FragmentRoute, args: Bundle?) {
            val fragment = route.target.newInstance()
            fragment.arguments = args
            navigator().showFragment(fragment)
        }
    }
}
