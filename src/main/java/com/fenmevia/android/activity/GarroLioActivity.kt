/*
 * Hosts GarroLioFragment under DialogActivity for one symbol, passing its id, full name and
 * symbolEngName as extras, any of which may be null.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

import app.garrolio.GarroLioFragment
import app.dialog.DialogActivity
import app.resources.ids.BaseFragment

import com.fenmevia.android.MainApplication

class GarroLioActivity : DialogActivity() {

    companion object {
        fun startGarroLio(activity: Activity?, symbolId: String?, symbolName: String?, symbolEngName: String?) {
            activity?.let {
                // ActivityNotFoundException is caught and only printed, so the caller gets no
                // signal that nothing opened.
                try {
                    val intent = Intent(MainApplication.app(), GarroLioActivity::class.java)
                    intent.putExtra("extra.symbol.id", symbolId)
                    intent.putExtra("extra.symbol.full.name", symbolName)
                    intent.putExtra("extra.symbol.eng.name", symbolEngName)
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        val fragment = GarroLioFragment()
        // When launched from startGarroLio, the fragment sees exactly the three symbol keys set
        // there.
        fragment.arguments = intent.extras
        return fragment
    }
}
