/*
 * Hosts PortfolioEditFragment under DialogActivity for one portfolio group, whose id travels as an
 * intent extra that becomes the fragment's arguments.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.portfolio.edit.PortfolioEditFragment
import app.resources.ids.BaseFragment

import com.fenmevia.android.MainApplication

class EditActivity : DialogActivity() {

    companion object {
        @JvmStatic
        fun startEdit(activity: Activity?, groupId: String?) {
            activity?.let {
                // The intent is built on the application context but started from the passed
                // activity; a null groupId is stored as a null extra.
                val intent: Intent = Intent(MainApplication.app(), EditActivity::class.java)
                intent.putExtra("extra.key.group.id", groupId)
                activity.startActivity(intent);
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return PortfolioEditFragment().apply {
            arguments = intent.extras
        }
    }
}
