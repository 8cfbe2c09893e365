package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.account.LinkHandler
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
     * Shows a campaign from the served config; its button opens the campaign's link when it has
     * one.
     */
    fun showCampaignDialog(
        activity: Activity, buttonAction: String, imgUrl: String, buttonText: String, link: String,
        description: String, message: String, title: String, time: Int
    ) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(if (TextUtils.isEmpty(description)) message else message + "\n" + description)
            .setPositiveButton(buttonText) { _, _ ->
                if (!TextUtils.isEmpty(link)) {
                    LinkHandler.getInstance().openUri(activity, Uri.parse(link))
                }
            }
            .show()
    }
}
