/*
 * Opens the portfolio setting screen through static state. launch sets editing to true and stores
 * the category list in companion fields. It then starts the activity in a new task from the
 * application context. getCurrentFragment later builds a PortfolioSettingFragment from that stored
 * list and the intent's extras. The fields are shared across the process, so a second launch
 * replaces the list for any screen not yet built, and editing stays true until stopEditing runs.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.productFragment.settingFragment

import android.content.Intent

import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.MarketCategory

import app.dialog.DialogActivity

import java.util.ArrayList

import app.resources.ids.BaseFragment

import app.portfolio3.PortfolioSettingFragment

class PortfolioSettingActivity : DialogActivity() {

    companion object {
        private var typeGroups: List<MarketCategory> = ArrayList()

        private var editing = false

        fun setTypeGroups(typeGroup: List<MarketCategory>) {
            typeGroups = typeGroup
        }

        fun isEditing(): Boolean {
            return editing
        }

        fun setEditing(editing: Boolean) {
            PortfolioSettingActivity.editing = editing
        }

        fun stopEditing() {
            setEditing(false)
        }

        fun launch(typeGroup: List<MarketCategory>) {
            // The fields are set before startActivity so that getCurrentFragment finds them when
            // the screen is created.
            setEditing(true)
            setTypeGroups(typeGroup)
            val intent = Intent(MainApplication.app, PortfolioSettingActivity::class.java)
            // NEW_TASK is required because the start comes from the application context, not from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.app.startActivity(intent)
        }

    }

    override fun getCurrentFragment(): BaseFragment {
        val fragment = PortfolioSettingFragment(typeGroups)
        fragment.arguments = intent.extras
        return fragment
    }

}
