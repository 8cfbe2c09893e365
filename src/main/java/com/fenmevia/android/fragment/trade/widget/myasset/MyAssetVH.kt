/*
 * Fills a bound-account card from a MyAsset: vendor name, publish switch, unbind button, share
 * hint, avatar, a monthly-return bar chart, and either synced figures or placeholders. Toggling
 * the switch registers the holder on the driver manager's event bus and requests a publish change.
 * onEvent later receives EventPublishStatus and resets the switch if that request failed.
 * Unbinding asks for confirmation, then posts a visibility event before sending the unbind
 * request. Every listener is reassigned on each bind so it captures the current item, except the
 * share hint listener, which is set only while the item is unpublished.
 */
package com.fenmevia.android.fragment.trade.widget.myasset

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsAction
import app.trade.MyAssetFragment
import app.util.DialogHelper
import app.util.TextHelper
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.MyAssetDetailActivity
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.common.widget.chart.CYBarChart
import com.fenmevia.android.common.widget.toggle.CYLabeledSwitch
import com.fenmevia.android.model.data.myasset.MyAsset
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import chart.data.LabeledValue

class MyAssetVH(itemView: View) : BaseMyAssetVH(itemView) {

    private val vendorName: AppCompatTextView = itemView.findViewById(R.id.account_vendor_name)
    private val publishStatusSwitch: CYLabeledSwitch =
        itemView.findViewById(R.id.account_publish_status_switcher)
    private val btnAccountUnbindG: AppCompatButton =
        itemView.findViewById(R.id.btnAccountUnbindG)
    private val investedValue: AppCompatTextView =
        itemView.findViewById(R.id.account_driver_value)
    private val layoutAssetShareInfo: ConstraintLayout =
        itemView.findViewById(R.id.layout_asset_share_info)
    private val assetShareInfo: AppCompatTextView =
        itemView.findViewById(R.id.text_asset_portfolio_share)
    private val myAssetCardViewPublic: View =
        itemView.findViewById(R.id.my_asset_card_public)
    private val driverAvatarImg: AvatarImageView =
        itemView.findViewById(R.id.account_driver_avatar)
    private val driverName: AppCompatTextView =
        itemView.findViewById(R.id.account_driver_name)
    private val yearReturnPercentage: AppCompatTextView =
        itemView.findViewById(R.id.account_yearly_return_percentage)
    private val barChart: CYBarChart =
        itemView.findViewById(R.id.account_portfolio_chart)
    private val chartEmptyView: LinearLayout =
        itemView.findViewById(R.id.empty_data_view)
    private val myAssetCardViewNotPublic: View =
        itemView.findViewById(R.id.my_asset_card_not_public)
    private val viewMore: LinearLayout =
        itemView.findViewById(R.id.account_view_detail_container)
    private val viewMoreText: AppCompatTextView =
        itemView.findViewById(R.id.account_view_detail_text)

    /**
     * Tracks whether the detailed share hint is showing. It lives on the holder, not on the item,
     * and bindData never resets the hint text, so only clicks change it.
     */
    private var hasShowMoreSwitchInfo = false

    override fun bindData(data: Any?) {
        if (data is MyAsset) {
            // account name
            vendorName.text = data.vendorName

            // publish my asset switch
            publishStatusSwitch.setOn(data.isPublish)
            // Nothing happens when driverId is null; the request, the registration and the
            // analytics event all need it.
            publishStatusSwitch.setOnToggledListener { _, isOn ->
                data.driverId?.let {
                    // Registering before the request lets the resulting EventPublishStatus be
                    // delivered to onEvent on this holder.
                    MainApplication.app.driverCenter.driverManager.eventBus.register(this)
                    MainApplication.app.driverCenter.driverManager.updatePublishMyPerformance(
                        it,
                        isOn
                    )
                    // Published hides the share hint layout and unpublished shows it, the same
                    // rule that bindData applies below.
                    val assetShareSwitchVisibility = if (isOn) View.GONE else View.VISIBLE
                    if (isOn) {
                        "投組_公開"
                    } else {
                        "投組_關閉"
                    }.also { eventText ->
                        layoutAssetShareInfo.visibility = assetShareSwitchVisibility
                        MainApplication.app.logEvent(
                            AnalyticsAction.PROPERTY_LIST_CLICK,
                            eventText
                        )
                    }
                }
            }

            // unbind
            btnAccountUnbindG.setOnClickListener {
                // Confirming posts VisibilityEvent(true) and then the unbind request; the keep
                // button passes no action.
                data.driverId?.let { driverId ->
                    DialogHelper.showMessageDialog(
                        itemView.context,
                        R.string.binding_hint,
                        R.string.binding_dissolution_message,
                        R.string.binding_dissolution,
                        { _ ->
                            MainApplication.app.commonHelper.eventBus.post(
                                MyAssetFragment.VisibilityEvent(true)
                            )
                            MainApplication.app.driverCenter.memberManager.postUnbind(
                                driverId
                            )
                        },
                        R.string.binding_keep,
                        null,
                        true
                    )
                }
            }

            // share info show clickable
            if (publishStatusSwitch.isOn) {
                // isOn here reflects data.isPublish, which was set just above, so the hint layout
                // follows the item's publish state.
                layoutAssetShareInfo.visibility = View.GONE
            } else {
                layoutAssetShareInfo.visibility = View.VISIBLE
                // Each click swaps the text and flips the flag. Starting from false, the first
                // click shows the detailed hint and sets the flag to true; the second click
                // restores the short hint.
                assetShareInfo.setOnClickListener {
                    val resId = if (hasShowMoreSwitchInfo) {
                        R.string.fund_share_switch_info
                    } else {
                        R.string.fund_share_switch_info_detail
                    }
                    assetShareInfo.text = MainApplication.app.getString(resId)
                    hasShowMoreSwitchInfo = !hasShowMoreSwitchInfo
                }
            }

            driverAvatarImg.bindAvatarDefaultType(
                data.driverId,
                data.nickname,
                data.avatarPicture
            )
            driverName.text = data.nickname

            // A null or empty list shows the empty view. A non-empty list hides it and fills the chart.
            data.performanceList?.let {
                if (it.isNotEmpty()) {
                    chartEmptyView.visibility = View.GONE
                    // Each entry becomes a bar with x set to its index, y set to returnMtd (or 0
                    // when null) and its date as the label; three entries give x values 0, 1 and
                    // 2.
                    val list = ArrayList<LabeledValue>()
                    it.indices.forEach { index ->
                        val value = it[index]
                        list.add(
                            LabeledValue(
                                index.toFloat(),
                                value.returnMtd ?: 0f,
                                value.date
                            )
                        )
                    }
                    barChart.setData(list)
                } else {
                    chartEmptyView.visibility = View.VISIBLE
                }
            } ?: run {
                chartEmptyView.visibility = View.VISIBLE
            }

            // Unsynced accounts show dash placeholders, hide the public card and disable the
            // detail link.
            if (data.isSyncCompleted) {
                // A null assets value is shown as 0, grouped by threes.
                investedValue.text =
                    TextHelper.formatNumber(
                        data.assets ?: 0.0,
                        TextHelper.GROUPED_3_FORMAT
                    )
                val yearReturnPercentageValue = data.return1year ?: 0.0
                // For example, 5.2 gives rise red, -1.0 gives fall green, and 0 or a null return
                // gives grey.
                val percentageTextColorRes = if (yearReturnPercentageValue > 0.0) {
                    R.color.sys_anue_rise_red
                } else if (yearReturnPercentageValue < 0.0) {
                    R.color.sys_anue_fall_green
                } else {
                    R.color.sys_anue_even_grey
                }
                yearReturnPercentage.setTextColor(AppUtils.getColor(percentageTextColorRes))
                // The text comes from return1yearDisplayString; only the color is derived here
                // from return1year.
                yearReturnPercentage.text = data.return1yearDisplayString
                myAssetCardViewPublic.visibility = View.VISIBLE
                myAssetCardViewNotPublic.visibility = View.GONE
                // Opens the detail screen only when driverId is present, passing an empty nickname
                // when it is null; the analytics event is logged either way.
                viewMore.setOnClickListener {
                    data.driverId?.let {
                        MyAssetDetailActivity.startMyAssetDetail(
                            itemView.context as Activity,
                            data.vendorId,
                            it,
                            data.nickname ?: "",
                        )
                    }
                    MainApplication.app.logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK,
                        "投組_顯示更多資訊"
                    )
                }
                // The red selector marks the link as clickable, unlike the flat grey used in the
                // unsynced branch.
                viewMoreText.setTextColor(AppUtils.getColorStateList(R.color.selector_common_button_red_text_color))
            } else {
                investedValue.text = "- -"
                yearReturnPercentage.setTextColor(AppUtils.getColor(R.color.common_black_00))
                yearReturnPercentage.text = "- -%"
                myAssetCardViewPublic.visibility = View.GONE
                myAssetCardViewNotPublic.visibility = View.VISIBLE
                // Clearing the listener stops a recycled holder from opening a previous item's
                // detail.
                viewMore.setOnClickListener(null)
                viewMoreText.setTextColor(AppUtils.getColor(R.color.common_black_c0))
            }
        }
    }

    /**
     * Receives publish results once a toggle has registered this holder. On failure, when the
     * switch disagrees with event.enable, the switch is reset to event.enable; a success or a
     * matching state leaves it alone.
     */
    fun onEvent(event: DriverManager.EventPublishStatus) {
        // switch fail fallback
        if (!event.isSuccess && publishStatusSwitch.isOn != event.enable) {
            publishStatusSwitch.setOn(event.enable)
        }
    }
}
