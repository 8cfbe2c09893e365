/*
 * Binds one comparison card for two funds: a title, the two fund names, and for each fund a
 * portfolio button and a subscribe button. findViews resolves every view from the inflated panel,
 * and fillData then pushes an EvveZaProfile into them, passing each fund's buttons to
 * updatePortfolio and updateOrder. Each helper overwrites the button state it touches on every
 * bind, so a reused holder keeps none of that state from the previous item.
 */
package com.fenmevia.android.fragment.compare.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.account.UserSession
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import fund.dialog.FundSubscribeDialog
import fund.compare.EvveZaProfile
import fund.compare.EvveZaProfile.EvveZaProfileDataItem
import resources.StringResources

class EvveZaProfileHolder(
        parent: ViewGroup
) : EvveZaBaseHolder<EvveZaProfile>(parent, R.layout.widget_fund_compare_profile) {

    private lateinit var title: AppCompatTextView
    /**
     * Readable from outside but set only here, in findViews, so callers can reach the root view of
     * the card.
     */
    lateinit var panel: View
        private set

    private lateinit var name1: AppCompatTextView
    private lateinit var name2: AppCompatTextView

    private lateinit var portfolio1: AppCompatButton
    private lateinit var portfolio2: AppCompatButton

    private lateinit var order1: AppCompatButton
    private lateinit var order2: AppCompatButton

    /**
     * Starts with all four buttons gone. This block reads lateinit buttons, so findViews must have
     * assigned them before it runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    init {
        order1.visibility = View.GONE
        order2.visibility = View.GONE
        portfolio1.visibility = View.GONE
        portfolio2.visibility = View.GONE
    }

    /**
     * Shows the subscribe button only when the fund is for sale. With a session token, a click
     * opens FundSubscribeDialog for the fund id and logs an analytics event. Without a token, the
     * click opens login instead.
     */
    private fun updateOrder(btn: AppCompatButton, item: EvveZaProfileDataItem) {
        when (item.forSale) {
            true -> {
                btn.visibility = View.VISIBLE
                btn.setOnClickListener {
                    when (UserSession.hasToken()) {
                        true -> {
                            // A null id makes the click do nothing, not even the analytics event.
                            // btn.context must be an Activity, or the cast throws.
                            item.id?.let {
                                FundSubscribeDialog.show(btn.context as Activity, it)
                                // The event label joins a fixed prefix, the fund name and the
                                // identity id with underscores.
                                MainApplication.getInstance().logEvent(
                                        AnalyticsAction.FUND_COMPARE_RESULT_CLICK,
                                        "申購_" + item.name + "_" + UserSession.identityId
                                )
                            }
                        }
                        false -> LoginActivity.start(btn.context as Activity)
                    }
                }
            }
            false -> {
                btn.visibility = View.GONE
                // Clearing the listener stops a recycled button from still running the previous
                // fund's subscribe action.
                btn.setOnClickListener(null)
            }
        }
    }

    /**
     * A pending item shows the selected "added" state; any other item shows the unselected "add"
     * text. isReady is captured at bind time, so clicks stay ignored until fillData runs again
     * with a ready item.
     */
    private fun updatePortfolio(btn: AppCompatButton, item: EvveZaProfileDataItem, isReady: Boolean) {
        if (item.isPending) {
            btn.isSelected = true
            btn.text = StringResources.getString(R.string.fund_market_action_portfolio_added)
            btn.setOnClickListener {
                if (!isReady) {
                    return@setOnClickListener
                }
                if (item.id == null) {
                    return@setOnClickListener
                }
                // Only the session state is read here.
                UserSession.hasToken()
            }
        } else {
            btn.isSelected = false
            btn.text = StringResources.getString(R.string.fund_market_action_portfolio_add)
            btn.setOnClickListener {
                if (!isReady) {
                    return@setOnClickListener
                }
                if (item.id == null) {
                    return@setOnClickListener
                }
                // Only the session state is read here.
                UserSession.hasToken()
            }
        }
    }

    override fun findViews(panel: View?) {
        super.findViews(panel)

        // The !! throws a NullPointerException if no panel is passed, and every lookup below
        // relies on it.
        title = panel!!.findViewById(R.id.campaignTitle)
        this.panel = panel

        name1 = panel.findViewById(R.id.name1)
        name2 = panel.findViewById(R.id.name2)

        portfolio1 = panel.findViewById(R.id.portfolio1)
        portfolio2 = panel.findViewById(R.id.portfolio2)

        order1 = panel.findViewById(R.id.order1)
        order2 = panel.findViewById(R.id.order2)
    }

    /**
     * Binds firstItem to every "1" view and secondItem to every "2" view, so the left column
     * always belongs to firstItem.
     */
    override fun fillData(item: EvveZaProfile, position: Int) {
        super.fillData(item, position)

        title.text = item.title

        name1.text = item.firstItem.name
        name2.text = item.secondItem.name

        updatePortfolio(portfolio1, item.firstItem, item.isReady)
        updatePortfolio(portfolio2, item.secondItem, item.isReady)

        updateOrder(order1, item.firstItem)
        updateOrder(order2, item.secondItem)
    }
}
