/*
 * Hosts a web view fragment and passes it the launch extras as its arguments. startWithBundle
 * forwards a caller's bundle; a null bundle gives an intent with no extras. startWithUrl puts the
 * url under "WebViewUrlTag". The launch, start and openUrl overloads only delegate to these two.
 * Every starter does nothing when the activity is null.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dialog.DialogActivity
import app.resources.ids.BaseFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.widget.webview.WebViewFragment

class WebActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment = WebViewFragment().also {
            it.arguments = intent.extras
        }

    companion object {
        @JvmStatic
        fun startWithBundle(activity: Activity?, bundle: Bundle?) {
            if (null != activity) {

                val intent =
                    Intent(MainApplication.getApp(), WebActivity::class.java)
                // The caller's bundle is copied into the intent extras as is, so it must already
                // use the keys the web view fragment reads.
                bundle?.let { intent.putExtras(it) }
                activity.startActivity(intent)
            }
        }

        fun startWithUrl(activity: Activity?, url: String) {
            if (null != activity) {
                val context: Context = activity
                val intent = Intent(context, WebActivity::class.java)
                val bundle = Bundle()
                // The same key a caller would set when building the bundle for startWithBundle.
                bundle.putString("WebViewUrlTag", url)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }

        // The other names callers start this screen by.
        @JvmStatic
        fun launch(activity: Activity?, bundle: Bundle?) = startWithBundle(activity, bundle)

        fun launch(activity: Activity?, url: String) = startWithUrl(activity, url)

        fun start(activity: Activity?, bundle: Bundle?) = startWithBundle(activity, bundle)

        fun start(activity: Activity?, url: String) = startWithUrl(activity, url)

        fun openUrl(activity: Activity?, url: String) = startWithUrl(activity, url)
    }
}
