/*
 * Responds to the start, stop and destroy events of whichever lifecycle this observer is added to,
 * driving the socket connection manager held by MainApplication. ON_START refreshes the user
 * profile and portfolio when a session token exists, writes a stored flag and then resumes the
 * socket. ON_STOP pauses the socket and ON_DESTROY releases it.
 */
package com.fenmevia.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.account.UserSession

import app.util.Logger2

import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.common.constant.SecurityType

/**
 * The app lifecycle owner.
 */
class AppLifecycleOwner: LifecycleObserver {

    private val logTag = "AppLifecycleOwner"

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroy() {
        Logger2.logInfo(logTag, "onAppDestroy()")

        MainApplication.app().socketConnectManager.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Logger2.logInfo(logTag, "onMoveToBackground()")

        MainApplication.app().socketConnectManager.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Logger2.logInfo(logTag, "onMoveToForeground()")

        // Without a token both fetches are skipped, and each null-safe call also skips a manager
        // that is absent.
        if (UserSession.hasToken()) {
            MainApplication.app().memberServiceCenter.userManager?.getUserProfile(logTag)
            MainApplication.app().memberServiceCenter.portfolioManager?.getPortfolio(null, SecurityType.ALL, logTag)
        }

        PreferenceStore.getInstance().putBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", true)
        MainApplication.app().socketConnectManager.resume()
    }
}
