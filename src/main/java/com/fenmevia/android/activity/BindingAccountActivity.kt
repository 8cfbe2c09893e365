/*
 * Hosts ServiceTermFragment under DialogActivity and gives it the launching intent's extras as its
 * arguments.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.resources.ids.BaseFragment
import app.terms.ServiceTermFragment

class BindingAccountActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment {
        return ServiceTermFragment().apply {
            arguments = intent.extras
        }
    }

    companion object {
        fun startBindingAccount(activity: Activity?) {
            // A null activity launches nothing; no extras are put, so the fragment's arguments end
            // up null.
            activity?.let {
                it.startActivity(Intent(activity, BindingAccountActivity::class.java))
            }
        }
    }
}
