/*
 * Keeps one shared selection of up to two funds for comparison and shows it in compare panels,
 * each panel tied to the activity it was inflated in. addFund and removeFund change the shared
 * list, rebind every known panel and post an update event on the fund manager's event bus. Callers
 * get a panel for the current activity from obtainPanel and attach it to a parent themselves. Each
 * panel has two slots, whose clear buttons call back into the singleton's removeFund, and a
 * compare button that opens the comparison screen with both fund ids.
 */
package app.account

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.EvveZaActivity
import com.fenmevia.android.network.manager.fund.manager.FundManager
import app.util.TextHelper

class EvveZaManager {
    /**
     * Insertion order decides the slot: index 0 fills the first slot and index 1 the second.
     */
    private val selectedFunds = ArrayList<FundItem>()
    private val panels = ArrayList<ComparePanel>()

    // At most two funds can be selected for comparison.
    fun addFund(fundId: String, fundName: String): Boolean {
        // With two funds already selected, a third call shows the toast, returns false and leaves
        // the list and panels unchanged. Duplicate ids are not checked here, so callers can use
        // containsFund first.
        if (selectedFunds.size >= 2) {
            AppUtils.showToastOnUiThread(MainApplication.getString(R.string.fund_compare_full), Gravity.BOTTOM, false)
            return false
        }
        selectedFunds.add(FundItem(fundId, TextHelper.removeMarkTags(fundName)))
        // Every known panel is rebound, detached ones included, so a panel that is reused later
        // already shows the current list.
        bindPanels()
        MainApplication.getInstance().getFundCenter().fundManager.getEventBus()
                .post(FundManager.EventEvveZaUpdated(EventBusHolder.Outcome.Success))
        return true
    }

    /**
     * Reuses a panel whose view has no parent and belongs to the current activity, and inflates a
     * new one only when no such panel is known. Panels stay in the list after being detached, so
     * they are reused later, until their activity is destroyed.
     */
    fun obtainPanel(): View {
        // Panels whose context is not an Activity are never pruned here.
        panels.removeAll { (it.getPanel().context as? Activity)?.isDestroyed == true }
        val activity = MainApplication.getApp().getCurrentActivity()
        var result: ComparePanel? = null
        for (panel in panels) {
            val element = panel.getPanel()
            // A panel that is already attached somewhere is skipped even in the same activity, so
            // one activity can build up several panels.
            if (element.parent == null && element.context === activity) {
                result = panel
                break
            }
        }
        if (result == null) {
            result = ComparePanel()
            panels.add(result)
        }
        result.bind(selectedFunds)
        return result.getPanel()
    }

    fun hasFunds(): Boolean {
        return selectedFunds.isNotEmpty()
    }

    fun containsFund(fundId: String): Boolean {
        return selectedFunds.any {it.fundId == fundId }
    }

    fun removeFund(fundId: String) {
        // Only the first entry with this id is removed.
        val index = selectedFunds.indexOfFirst { it.fundId == fundId }
        if (index == -1) return

        selectedFunds.removeAt(index)
        // Once the list is empty, panels are taken off screen rather than shown empty. They are
        // not rebound, so they keep their old contents until the next obtainPanel or addFund binds
        // them.
        if (selectedFunds.size == 0) {
            detachPanels()
        } else {
            bindPanels()
        }
        MainApplication.getInstance().getFundCenter().fundManager.getEventBus()
                .post(FundManager.EventEvveZaUpdated(EventBusHolder.Outcome.Success))
    }

    private fun detachPanels() {
        for (panel in panels) {
            panel.detach()
        }
    }

    private fun bindPanels() {
        for (panel in panels) {
            panel.bind(selectedFunds)
        }
    }

    /**
     * Holds one slot's views; the clear button is looked up on the whole panel and passed in,
     * while the text views are searched inside the slot's own view.
     */
    private class CompareSlot(panel: View, private val clearButton: AppCompatImageView) {
        private val nameText: AppCompatTextView = panel.findViewById(R.id.name)
        private val emptyText: AppCompatTextView = panel.findViewById(R.id.empty)
        private var fund: FundItem? = null

        fun getFund(): FundItem? {
            return fund
        }

        private fun onClearClicked(fund: FundItem, view: View) {
            getInstance().removeFund(fund.fundId)
        }

        /**
         * A null fund shows the empty text and drops the clear listener, so a stale click cannot
         * remove a fund.
         */
        fun bind(fund: FundItem?) {
            this.fund = fund
            if (fund == null) {
                nameText.text = ""
                clearButton.setOnClickListener(null)
                nameText.visibility = View.GONE
                clearButton.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            } else {
                nameText.text = fund.fundName
                // The listener keeps this fund, so a click removes it by id through the singleton,
                // which then rebinds every panel.
                clearButton.setOnClickListener {
                    onClearClicked(fund, it)
                }
                nameText.visibility = View.VISIBLE
                clearButton.visibility = View.VISIBLE
                emptyText.visibility = View.GONE
            }
        }

    }

    private class ComparePanel {
        /**
         * The panel is inflated with the current activity's context, and obtainPanel later matches
         * panels to activities by that context.
         */
        private val panel = LayoutInflater.from(MainApplication.getApp().getCurrentActivity())
                .inflate(R.layout.widget_fund_compare_panel, null)
        private val slot1 = CompareSlot(panel.findViewById(R.id.item1), panel.findViewById(R.id.clear1))
        private val slot2 = CompareSlot(panel.findViewById(R.id.item2), panel.findViewById(R.id.clear2))
        private val compareButton: AppCompatButton = panel.findViewById(R.id.compare)

        // Lays the panel out against its parent's current size.
        private fun measureAndLayout() {
            val parent = panel.parent
            if (parent !is ViewGroup) return
            // Width is fixed to the parent's width, minus padding through getChildMeasureSpec;
            // height is left unbounded. Example: a 1080 wide parent with 24 padding on each side
            // and MATCH_PARENT gives an exact width of 1032.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, parent.paddingLeft + parent.paddingRight,
                    panel.layoutParams.width)
            val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, parent.paddingTop + parent.paddingBottom,
                    panel.layoutParams.height)
            panel.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            // The panel is placed at the parent's top-left corner, so new contents take effect
            // right away without waiting for a layout pass.
            panel.layout(0, 0, panel.measuredWidth, panel.measuredHeight)
        }

        private fun onCompareClicked(comparePanel: ComparePanel, view: View) {
            // Both slots are checked because this method runs from the panel's click listener and
            // uses both fund ids below.
            if (comparePanel.slot1.getFund() == null || comparePanel.slot2.getFund() == null) return
            MainApplication.getInstance().getFundCenter().fundManager.getEventBus()
                    .post(FundManager.EventEvveZaClicked(EventBusHolder.Outcome.Success))
            val fundId1 = comparePanel.slot1.getFund()!!.fundId
            val fundId2 = comparePanel.slot2.getFund()!!.fundId
            EvveZaActivity.startEvveZa(MainApplication.getApp().getCurrentActivity(), fundId1, fundId2)
        }

        fun getPanel(): View {
            return panel
        }

        fun detach() {
            val parent = panel.parent
            if (parent is ViewGroup) {
                parent.removeView(panel)
            }
        }

        fun bind(selectedFunds: List<FundItem>?) {
            // A null list and an empty list are handled the same way.
            if (selectedFunds == null || selectedFunds.size == 0) {
                slot1.bind(null)
                slot2.bind(null)
                compareButton.isEnabled = false
                compareButton.setOnClickListener(null)
            } else if (selectedFunds.size == 1) {
                slot1.bind(selectedFunds[0])
                slot2.bind(null)
                compareButton.isEnabled = false
                compareButton.setOnClickListener(null)
            } else {
                slot1.bind(selectedFunds[0])
                slot2.bind(selectedFunds[1])
                compareButton.isEnabled = true
                compareButton.setOnClickListener {
                    onCompareClicked(this, it)
                }
            }

            // Runs after every bind; it does nothing while the panel has no ViewGroup parent.
            measureAndLayout()
        }
    }

    private class FundItem(val fundId: String, val fundName: String)

    companion object {
        private var host: AnalyticsAction? = null

        /**
         * Created once when the companion is loaded, so getInstance always returns the same
         * manager.
         */
        private var instance = EvveZaManager()

        @JvmStatic
        fun getInstance(): EvveZaManager {
            return instance
        }

        @JvmStatic
        fun setHost(host: AnalyticsAction?) {
            this.host = host
        }
    }

}
