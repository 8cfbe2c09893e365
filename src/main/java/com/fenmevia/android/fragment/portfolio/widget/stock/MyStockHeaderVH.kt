/*
 * Drives the portfolio list header: a real-time update toggle and a product filter dropdown.
 * bindData stores the caller's listener, restores the toggle from PreferenceStore without
 * notifying, and records the current filter. Tapping the toggle while it is off asks for
 * confirmation first; tapping it while on turns it off directly. Both paths save the choice and
 * report the new Boolean to the listener. Tapping the filter opens a PopupWindow list whose
 * selection updates the label and reports the chosen PortfolioFilter. The same OnItemClickListener
 * therefore receives either a Boolean or a PortfolioFilter and must tell them apart by type.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PortfolioFilter
import com.fenmevia.android.fragment.portfolio.adapter.PortfolioFilterAdapter
import com.fenmevia.android.model.data.portfolio.MyStockHeader

import analytics.AnalyticsAction

import app.dialog.DialogActivity
import app.listener.OnItemClickListener
import app.quote.ext.dpToPx
import app.util.PopupUtils

class MyStockHeaderVH(itemView: View) : BaseMyStockVH(itemView) {

    private val realtimeContainer: View =
        itemView.findViewById(R.id.my_portfolio_real_time_container)
    private val realtimeStatusTv: AppCompatTextView =
        itemView.findViewById(R.id.my_portfolio_real_time_status)

    private val filterContainer: LinearLayout =
        itemView.findViewById(R.id.my_portfolio_filter_container)
    private val filterType: AppCompatTextView = itemView.findViewById(R.id.my_portfolio_filter_type)
    private val filterArrow: AppCompatTextView = itemView.findViewById(R.id.my_portfolio_filter_icon)

    /**
     * A new popup is created on every filter tap. This field lets the adapter callback dismiss the
     * popup that is currently open.
     */
    private var popupWindow: PopupWindow? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The filter last passed to bindData, used to mark the selected row when the popup opens. A
     * selection in the popup does not update it, so the mark only changes on the next bind.
     */
    private var tempFilterType: PortfolioFilter = PortfolioFilter.ALL

    private fun showPopupWindow() {
        // The arrow is turned to point up while the popup is open; the dismiss listener below
        // turns it back to 0.
        filterArrow.rotation = 180f
        val contentView = LayoutInflater.from(itemView.context).inflate(
            R.layout.widget_popup_window, null
        )

        val mRecyclerView =
            contentView.findViewById<RecyclerView>(R.id.drop_down_popup_window)

        val dropDownAdapter = PortfolioFilterAdapter()
        // The callback ignores any object that is not a PortfolioFilter.
        dropDownAdapter.setListener { v, obj ->
            if (obj is PortfolioFilter) {
                filterType.text = obj.displayName
                // The popup's content view, not the header row, is reported as the click source.
                onItemClickListener?.onItemClick(contentView, obj)
                popupWindow?.dismiss()
                MainApplication.app.logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "商品篩選_" + obj.displayName)
            }
        }
        dropDownAdapter.setSelectedType(tempFilterType)

        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        mRecyclerView.adapter = dropDownAdapter

        //透過popupWindow調整佈局
        popupWindow = PopupWindow(
            itemView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow?.contentView = (contentView)
        // 设置弹框的宽度为布局文件的宽
        mRecyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measuring with UNSPECIFIED specs gives the list's natural width, which replaces
        // WRAP_CONTENT as the popup width.
        val measuredWidth = mRecyclerView.measuredWidth
        popupWindow?.width = measuredWidth


        // 设置可以点击
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setOnDismissListener {
            filterArrow.rotation = 0f
        }

        // 让pop框水平置中显示在filterContainer的下方
        val popWidth = popupWindow?.width ?: 0
        // Centres the popup under filterContainer, e.g. a 300 px container and a 200 px popup give
        // an x offset of 50. A wider popup makes the offset negative, so it extends past both
        // edges.
        val horizontalPos = (filterContainer.width - popWidth) / 2
        popupWindow?.showAsDropDown(
            filterContainer, horizontalPos, 2.dpToPx().toInt(), Gravity.CENTER
        )
        // This runs after the popup is shown, so it works on the window as displayed.
        PopupUtils.fitInScreen(popupWindow)
    }

    private fun showRealTimeQuoteUpdateDialog() {
        // Only a DialogActivity host can show the confirmation. In any other context, tapping the
        // toggle while it is off does nothing.
        if (itemView.context is DialogActivity) {
            val context = itemView.context as DialogActivity
            context.showAlertDialog(
                -1,
                MainApplication.string(R.string.real_time_dialog_title),
                MainApplication.string(R.string.real_time_dialog_message),
                R.string.btn_common_confirm, {
                    // The toggle is off whenever this dialog is shown, so confirming turns it on;
                    // cancelling changes nothing.
                    updateRealTimeStatus(!realtimeContainer.isSelected)
                    MainApplication.app.logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "即時更新_開啟")
                },
                R.string.btn_common_cancel, null
            )
        }
    }

    /**
     * Applies the state to the view, saves it under ENABLE_REAL_TIME_QUOTE_UPDATE in configFile,
     * and notifies the listener unless the call comes from a bind. During a bind the same value is
     * saved again, but no event is sent back to the caller.
     */
    private fun updateRealTimeStatus(status: Boolean, isBind: Boolean = false) {
        realtimeContainer.isSelected = status
        realtimeStatusTv.setText(
            if (status) R.string.real_time_update_status_on else R.string.real_time_update_status_off
        )
        PreferenceStore.getInstance().putBoolean(
            "ENABLE_REAL_TIME_QUOTE_UPDATE",
            "configFile", status
        )
        if (!isBind) onItemClickListener?.onItemClick(itemView, status)
    }

    fun bindData(
        obj: Any,
        groupId: String,
        isSelected: Boolean,
        key: PortfolioFilter,
        onItemClickListener: OnItemClickListener?
    ) {
        if (obj is MyStockHeader) {
            this.onItemClickListener = onItemClickListener
            // The listener is re-set on each bind. Turning the toggle on needs confirmation, while
            // turning it off applies at once.
            realtimeContainer.setOnClickListener {
                if (!realtimeContainer.isSelected) {
                    showRealTimeQuoteUpdateDialog()
                } else {
                    updateRealTimeStatus(!realtimeContainer.isSelected)
                    MainApplication.app.logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "即時更新_關閉")
                }
            }
            // The saved preference defaults to false, so the toggle starts off before the user has
            // ever changed it.
            updateRealTimeStatus(
                isBind = true,
                status = PreferenceStore.getInstance().getBoolean(
                    "ENABLE_REAL_TIME_QUOTE_UPDATE",
                    "configFile",
                    false
                )
            )

            filterContainer.setOnClickListener {
                showPopupWindow()
            }
            tempFilterType = key
            filterType.text = key.displayName
        }
    }
}
