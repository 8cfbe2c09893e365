/*
 * Launches FundFilterOptionListFragment for a result, packing a filter key and two serializable
 * option objects into a bundle that becomes the fragment's arguments.
 */
package com.fenmevia.android.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import app.dialog.DialogActivity
import app.resources.ids.BaseFragment
import com.fenmevia.android.model.data.fund.FundFilterOption
import com.fenmevia.android.model.data.fund.LocalFundFilterOption
import filter.FundFilterOptionListFragment

class FundFilterOptionListActivity : DialogActivity() {

    companion object {
        fun startFilterOptionListForResult(fragment: Fragment?, key: Int, options: FundFilterOption?, selectedOptions: LocalFundFilterOption?) {
            fragment?.let {
                val intent: Intent = Intent(it.activity, FundFilterOptionListActivity::class.java)
                // Extras are gathered in a separate Bundle and copied into the intent by
                // putExtras; null option objects are stored as null values under their keys.
                val bundle = Bundle()
                bundle.putInt("extra.key.filter.key", key)
                bundle.putSerializable("extra.key.filter.options", options)
                bundle.putSerializable("extra.key.filter.selected.options", selectedOptions)
                intent.putExtras(bundle)
                // The result comes back to the calling fragment's onActivityResult with request
                // code 5454; a null fragment sends nothing.
                it.startActivityForResult(intent, 5454)
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return FundFilterOptionListFragment().apply {
            arguments = intent.extras
        }
    }
}
