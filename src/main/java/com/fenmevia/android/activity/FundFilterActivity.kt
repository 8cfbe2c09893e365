/*
 * Launches FundFilterFragment for a result; the FundListType listener reaches the fragment through
 * a companion field instead of the intent.
 */
package com.fenmevia.android.activity

import android.content.Intent

import androidx.fragment.app.Fragment

import app.dialog.DialogActivity
import app.fund.model.FundSearchCondition
import app.resources.ids.BaseFragment
import fund.filter.FundFilterFragment

class FundFilterActivity : DialogActivity() {

    companion object {

        // Kept statically so createFragment() can hand it to the fragment.
        private var filterListener: FundSearchCondition.FundListType? = null

        fun registerListener(listener: FundSearchCondition.FundListType?) {
            // The value stays until the next call, so it outlives the activity; passing null
            // clears it.
            filterListener = listener
        }

        fun startFilterForResult(fragment: Fragment?, listener: FundSearchCondition.FundListType?) {
            fragment?.let {
                // Registering before the launch is what lets getCurrentFragment read this
                // listener; the result returns to the fragment under request code 45678.
                registerListener(listener)
                val intent = Intent(it.activity, FundFilterActivity::class.java)
                it.startActivityForResult(intent, 45678)
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return FundFilterFragment(filterListener).apply {
            arguments = intent.extras
        }
    }
}
