package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.account.LinkHandler
import app.data.cache.PortfolioRepository
import app.listener.SelectionFilter
import app.news.related.OverviewFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.fenmevia.android.R

/**
 * Dialogs shown from several screens.
 */
object DialogHelper {

    /** Asks for feedback on the new market screens; the button opens the feedback form. */
    fun showMarketUpgradeDialog(context: Context, url: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.menu_title_feedback)
            .setPositiveButton(R.string.menu_title_feedback) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton(R.string.app_upgrade_ignore, null)
            .show()
    }

    /**
     * Shows a campaign from the served config, with its image when it has one; its button opens
     * the campaign's link when the button's action is "link", and otherwise just closes.
     */
    fun showCampaignDialog(
        activity: Activity, buttonAction: String, imgUrl: String, buttonText: String, link: String,
        description: String, message: String, title: String, time: Int
    ) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(if (TextUtils.isEmpty(description)) message else message + "\n" + description)
        if (!TextUtils.isEmpty(imgUrl)) {
            // wrap-content height inside a frame, so the aspect ratio sets it from the width
            builder.setView(FrameLayout(activity).apply {
                addView(SimpleDraweeView(activity).apply {
                    aspectRatio = 2f
                    setImageURI(imgUrl)
                }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
        builder
            .setPositiveButton(buttonText) { _, _ ->
                if (buttonAction == "link" && !TextUtils.isEmpty(link)) {
                    LinkHandler.getInstance().openUri(activity, Uri.parse(link))
                }
            }
            .show()
    }

    /**
     * The watch-list group picker: the user's groups, those already holding the symbol ticked; confirm hands the
     * ticked group ids to the filter.
     */
    fun showAddPortfolioDialog(context: Context, symbolId: String, filter: SelectionFilter) {
        val repository = PortfolioRepository.instance
        val groups = repository.getPortfolioGroups()
        val names = groups.map { repository.getGroupName(it).ifEmpty { it } }.toTypedArray()
        val checked = BooleanArray(groups.size) { repository.isSymbolInGroup(groups[it], symbolId) }
        AlertDialog.Builder(context)
            .setTitle(R.string.fund_market_action_portfolio_add)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.btn_common_confirm) { dialog, _ ->
                filter.canSelect((dialog as AlertDialog).listView, ArrayList(groups.filterIndexed { i, _ -> checked[i] }))
            }
            .setNegativeButton(R.string.btn_common_cancel, null)
            .show()
    }

    /**
     * A one-choice list of dealers: the choice is kept in checkVendor, then the positive button's listener runs.
     */
    fun showDealerDialog(
        context: Context, titleResId: Int, messageResId: Int, dealerResIdList: List<Int>,
        positiveResId: Int, positiveClickListener: View.OnClickListener,
        negativeResId: Int, negativeClickListener: View.OnClickListener, icon: Int?, cancelable: Boolean,
        checkVendor: OverviewFragment.DealerIndex
    ) {
        val names = dealerResIdList.map { context.getString(it) }.toTypedArray()
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(titleResId) + "\n" + context.getString(messageResId))
            .setSingleChoiceItems(names, checkVendor.index) { _, which -> checkVendor.index = which }
            .setCancelable(cancelable)
            .create()
        icon?.let { dialog.setIcon(it) }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(positiveResId)) { _, _ ->
            positiveClickListener.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(negativeResId)) { _, _ ->
            negativeClickListener.onClick(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        }
        dialog.show()
    }

    /** Title and message with two buttons; a null listener just closes the dialog. */
    fun showMessageDialog(
        context: Context, titleResId: Int, messageResId: Int,
        positiveResId: Int, positiveClickListener: View.OnClickListener?,
        negativeResId: Int, negativeClickListener: View.OnClickListener?, cancelable: Boolean
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setCancelable(cancelable)
            .create()
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(positiveResId)) { _, _ ->
            positiveClickListener?.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(negativeResId)) { _, _ ->
            negativeClickListener?.onClick(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        }
        dialog.show()
    }

    /** Asks the user to rate the app; confirming opens the app's page in the store. */
    fun showRatingDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rating_dialog_title)
            .setPositiveButton(R.string.btn_common_confirm) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            }
            .setNegativeButton(R.string.btn_common_cancel, null)
            .show()
    }
}
