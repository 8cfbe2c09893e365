/*
 * Hosts MyAssetDetailFragment for one asset, identified by driver id and nickname plus an optional
 * vendor id, all handed to the fragment as arguments.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.myasset.ui.MyAssetDetailFragment
import app.resources.ids.BaseFragment

class MyAssetDetailActivity : DialogActivity() {

    companion object {
        fun startMyAssetDetail(activity: Activity?, vendorId: String?, driverId: String, nickname: String) {
            activity?.let {
                val intent: Intent = Intent(it, MyAssetDetailActivity::class.java)
                // A null vendorId leaves the key absent rather than stored; inside this let, it is
                // the vendor id, and after it it refers to the activity again.
                vendorId?.let {
                    intent.putExtra("extra.key.vendor.id", it)
                }
                intent.putExtra("extra.key.driver.id", driverId)
                intent.putExtra("extra.key.nickname", nickname)
                it.startActivity(intent);
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return MyAssetDetailFragment().apply {
            arguments = intent.extras
        }
    }
}
