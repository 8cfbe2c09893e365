/*
 * Hosts EvveZaFragment for a pair of fund ids, which the starter writes as two intent extras that
 * become the fragment's arguments.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.fund.compare.EvveZaFragment
import app.resources.ids.BaseFragment

class EvveZaActivity : DialogActivity() {

    companion object {
        fun startEvveZa(activity: Activity?, fundId1: String, fundId2: String) {
            activity?.let {
                val intent: Intent = Intent(it, EvveZaActivity::class.java)
                // Both ids are non-null by signature, so a launch from here always carries both
                // keys; a null activity skips the launch.
                intent.putExtra("extra.key.fund.id1", fundId1)
                intent.putExtra("extra.key.fund.id2", fundId2)
                it.startActivity(intent)
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return EvveZaFragment().apply {
            arguments = intent.extras
        }
    }
}
