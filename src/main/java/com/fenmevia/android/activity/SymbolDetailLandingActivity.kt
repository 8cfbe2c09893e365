/*
 * Hosts the symbol detail fragment, with the launch extras as its arguments. startWithFlags
 * validates its input, converts the symbol id with SymbolUtils.toCurrentSymbolId and strips one
 * leading "$" or "#" from the name. It then adds the portfolio and market origin flags and starts
 * with a new-task flag. startSymbolDetail is the entry point with both origin flags set to false.
 */
package com.fenmevia.android.activity

import android.content.Context
import android.content.Intent
import app.dialog.DialogActivity
import app.resources.ids.BaseFragment
import app.news.related.SymbolDetailFragment
import app.util.SymbolUtils
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication

class SymbolDetailLandingActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment = SymbolDetailFragment().apply { arguments = intent.extras }

    companion object {

        @JvmStatic
        fun startSymbolDetail(context: Context?, symbolId: String?, symbolName: String?) {
            startWithFlags(context, symbolId, symbolName, false, false)
        }

        fun startWithFlags(
            context: Context?,
            symbolId: String?,
            symbolName: String?,
            isFromPortfolio: Boolean = false,
            fromMarket: Boolean = false
        ) {
            // The name check comes before the context check, so a missing name shows the toast
            // even when no context was given.
            if (null == symbolName) {
                AppUtils.showToast("無商品名稱,無法執行!")
                return
            }

            // A null context returns silently, with no toast.
            if (null == context) {
                return
            }

            val intent = Intent(MainApplication.getApp(), SymbolDetailLandingActivity::class.java)
            intent.putExtra(
                "extra.symbol.id",
                SymbolUtils.toCurrentSymbolId(symbolId!!)
            )

            // Strip a leading "$" or "#" from the symbol name.
            val name = when {
                // Only one character is removed: "$ABC" becomes "ABC", and "$$ABC" becomes "$ABC".
                symbolName.startsWith("$") -> symbolName.substring(1)
                symbolName.startsWith("#") -> symbolName.substring(1)
                else -> symbolName
            }
            intent.putExtra("extra.symbol.name", name)
            intent.putExtra("extra.symbol.from.portfolio", isFromPortfolio)
            intent.putExtra("extra.symbol.from.market", fromMarket)
            // The new-task flag lets any Context start this screen, including one that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
