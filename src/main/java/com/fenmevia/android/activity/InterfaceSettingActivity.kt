/*
 * Hosts InterfaceSettingFragment under DialogActivity; the starter adds no extras, so the
 * fragment's arguments are null when launched from here.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.info.InterfaceSettingFragment
import app.resources.ids.BaseFragment

import com.fenmevia.android.MainApplication

class InterfaceSettingActivity : DialogActivity() {

    companion object {
        fun start(activity: Activity?) {
            activity?.let {
                // Built on the application context yet started from the given activity, which must
                // be non-null.
                val intent = Intent(MainApplication.app(), InterfaceSettingActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return InterfaceSettingFragment().apply {
            arguments = intent.extras
        }
    }
}
