/*
 * Runs the connected callback when NetworkUtils.isNetworkAvailable() is true and the disconnected
 * callback otherwise; the intent's contents are ignored and both callbacks default to no-ops.
 */
package app.youtube.fullscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.network.NetworkUtils

/**
 * Receives broadcast on network connectivity changes.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    private var onDisconnected: () -> Unit = {}
    private var onConnected: () -> Unit = {}

    fun setOnConnected(callback: () -> Unit) {
        onConnected = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkUtils.isNetworkAvailable()) {
            onConnected()
        } else {
            onDisconnected()
        }
    }

}
