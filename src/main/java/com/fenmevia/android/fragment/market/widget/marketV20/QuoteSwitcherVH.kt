/*
 * Shows a toggle between the grid and list layouts for quotes. bindData applies the selected state
 * and indicator visibility for the given mode and wires both buttons. A tap updates the same views
 * through switchChangerTrigger, passes a span size to the caller's callback and logs an analytics
 * event.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton

import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

class QuoteSwitcherVH(itemView: View): BaseQuoteVH(itemView) {

    private var btnList: AppCompatButton = itemView.findViewById(R.id.btnList)
    private var btnGrid: AppCompatButton = itemView.findViewById(R.id.btnGrid)

    private var viewList: View = itemView.findViewById(R.id.viewList)
    private var viewGrid: View = itemView.findViewById(R.id.viewGrid)

    private var isGrid = true

    fun bindData(isGrid: Boolean, event: AnalyticsAction, setSpanSizeEvent: (Int) -> Unit) {
        this.isGrid = isGrid

        // The indicator for the inactive mode is set INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift when the mode changes.
        if(isGrid) {

            viewList.visibility = View.INVISIBLE
            viewGrid.visibility = View.VISIBLE

            btnGrid.isSelected = true
            btnList.isSelected = false

        } else if(isGrid == false) {

            viewList.visibility = View.VISIBLE
            viewGrid.visibility = View.INVISIBLE

            btnGrid.isSelected = false
            btnList.isSelected = true
        }

        // Grid passes span size 3 and list passes 1 to setSpanSizeEvent, each with its own label
        // for the logged event.
        btnGrid.setOnClickListener {
            switchChangerTrigger(
                this, setSpanSizeEvent, event, true, false, View.VISIBLE, View.INVISIBLE, 3, "報價檢視")
        }

        btnList.setOnClickListener {
            switchChangerTrigger(
                this, setSpanSizeEvent, event, false, true, View.INVISIBLE, View.VISIBLE, 1, "列表檢視")
        }
    }

    companion object {
        /**
         * Sets button selection and indicator visibility directly on the holder, then hands
         * spanSize to the callback and logs eventName with the given analytics action.
         */
        private fun switchChangerTrigger(
            vh: QuoteSwitcherVH,
            setSpanSizeEvent: (Int) -> Unit,
            event: AnalyticsAction,
            gridSelected: Boolean,
            listSelected: Boolean,
            gridVisibility: Int,
            listVisibility: Int,
            spanSize: Int,
            eventName: String
        ) {
            vh.btnGrid.isSelected = gridSelected
            vh.btnList.isSelected = listSelected
            vh.viewGrid.visibility = gridVisibility
            vh.viewList.visibility = listVisibility
            setSpanSizeEvent.invoke(spanSize)
            MainApplication.instance.logEventInternal(event, eventName, true)
        }

        private fun getColor(@ColorRes colorRes: Int) = MainApplication.instance.getColor(colorRes)
    }
}
