/*
 * Shows one system notification as a row in a RecyclerView that folds and unfolds to reveal its
 * detail. bindData resets the row to folded and attaches the same toggle listener to the icon,
 * fold arrow and title. Expanding launches a main-thread coroutine that fetches the detail, and
 * fillSystemNotification then marks it read, rotates the arrow, shows an optional snapshot image
 * and renders the message as HTML with links. The fold flag and the pending load job live on the
 * holder and are reset on every bind, so a recycled holder cancels a fetch started for its
 * previous item.
 */
package com.fenmevia.android.fragment.notification.widget

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.notification.SystemNotification
import com.fenmevia.android.model.data.notification.SystemNotificationDetail
import com.facebook.drawee.view.SimpleDraweeView

import app.data.cache.NotificationReadChecker
import app.notification.NotificationTabAdapter
import analytics.AnalyticsAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SystemNotificationListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iconIv: AppCompatImageView = itemView.findViewById(R.id.system_notification_icon)
    private val iconFold: ImageView = itemView.findViewById(R.id.iconFold)
    private val txvTitle: AppCompatTextView = itemView.findViewById(R.id.system_notification_title)
    private val imgSnap: SimpleDraweeView = itemView.findViewById(R.id.imgSnap)
    /**
     * Not private because UrlClickSpan and openWebUrl read its context to get colors and start
     * activities.
     */
    val txvMessage: AppCompatTextView = itemView.findViewById(R.id.txvMessage)
    private val timestampTv: AppCompatTextView = itemView.findViewById(R.id.system_notification_timestamp)

    /**
     * True means collapsed. It turns false only once the detail has arrived, so taps made while a
     * fetch is pending start a new fetch instead of folding.
     */
    private var isFold: Boolean = true

    /**
     * The detail fetch started by the latest expand tap. It is replaced on each expand and
     * cancelled in bindData.
     */
    private var loadJob: Job? = null

    /**
     * Replaces any earlier click listener on the view. Each tap logs an analytics event with the
     * notification title, then either fetches the detail or folds the row, depending on isFold.
     */
    private fun setFoldClick(
        notification: SystemNotification,
        vh: SystemNotificationListVH,
        it: View
    ) {
        it.setOnClickListener {
            MainApplication.getInstance()
                .logEvent(
                    AnalyticsAction.NAVIGATION_CLICK,
                    "通知_${notification.title}"
                )

            if (vh.isFold) {
                // Expanding: load the detail, then show it
                val mainScope = CoroutineScope(Dispatchers.Main)
                // Cancelling the previous job means repeated taps before the detail arrives do not
                // stack fetches. Only the latest job can fill the row.
                vh.loadJob?.cancel()
                vh.loadJob = mainScope.launch {
                    // If the detail comes back null, nothing happens and the row stays folded.
                    MainApplication.getInstance().fenmeviaCenter.notificationManager
                        .getSystemNotificationDetail(notification.id)
                        ?.let { detail ->
                            vh.fillSystemNotification(notification, detail)
                        }
                }
            } else if (vh.isFold.not()) {
                // Folding discards the message text, so the next expand fetches and renders the
                // detail again.
                vh.isFold = true
                vh.iconFold
                    .animate()
                    .rotation(0F)
                    .start()
                vh.imgSnap.visibility = View.GONE
                vh.txvMessage.visibility = View.GONE
                vh.txvMessage.text = ""
            }
        }
    }

    private fun fillSystemNotification(
        notification: SystemNotification,
        detail: SystemNotificationDetail
    ) {
        // The row is marked read only after a detail has loaded. The title switches to the read
        // color right away instead of waiting for the next bind.
        NotificationReadChecker.markAsRead(
            notification.id,
            NotificationTabAdapter.NotificationTab.System
        )
        txvTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read))
        isFold = false

        iconFold
            .animate()
            .rotation(-180F)
            .start()

        // The raw message is set first. For a non-empty message it is overwritten below with the
        // styled text, while a null or empty message leaves txvMessage hidden.
        txvMessage.text = detail.message

        // If noticeSnapUrl is null, imgSnap keeps whatever visibility it had before. Only folding
        // and bindData reset it to GONE.
        if (detail.noticeSnapUrl != null) {
            detail.noticeSnapUrl?.let { noticeSnapUrl ->
                if (!noticeSnapUrl.isBlank()) {
                    imgSnap.visibility = View.VISIBLE
                    imgSnap.setImageURI(noticeSnapUrl)
                    imgSnap.setOnClickListener {
                        openWebUrl(detail, this)
                    }
                } else {
                    imgSnap.visibility = View.GONE
                }
            } ?: run {
                imgSnap.visibility = View.GONE
            }
        }

        detail.message?.let { message ->
            if (message.isEmpty()) {
                return@let
            }
            // The suffix is added only when there is a link, and the click span below covers it.
            val lastText = if (detail.link.isBlank()) "" else " ...看更多"
            txvMessage.visibility = View.VISIBLE
            // Newlines become line-break tags because the text is then parsed as HTML, which would
            // otherwise collapse them.
            var fullText = message.replace("\n", "<br />")
            if (detail.link.isBlank().not()) {
                fullText += lastText
            }
            val spannableFullText = SpannableString.valueOf(fullText)
            val newText = HtmlCompat.fromHtml(
                spannableFullText.toString(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // URL spans created from anchor tags in the message get their underline removed here.
            val removeAllUrlSpanUnderline = removeAllUrlSpanUnderline(newText as Spannable)
            if (detail.link.isBlank().not()) {
                // Make the trailing "see more" text clickable
                val between =
                    removeAllUrlSpanUnderline.length - lastText.length..removeAllUrlSpanUnderline.length
                removeAllUrlSpanUnderline.setSpan(
                    UrlClickSpan(
                        detail,
                        this
                    ),
                    between.first,
                    between.last,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            txvMessage.text = removeAllUrlSpanUnderline
            // Linkify runs on each new message text set above.
            Linkify.addLinks(txvMessage, Linkify.WEB_URLS)
            // Context.getColor(int) exists only from API 23, so older devices keep the default
            // link color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                txvMessage.setLinkTextColor(txvMessage.context.getColor(R.color.sys_anue_red))
            }
            // Without a LinkMovementMethod, taps on the ClickableSpan and URL spans are not
            // delivered.
            txvMessage.movementMethod = LinkMovementMethod()
        }
    }

    /**
     * Mutates the given spannable in place and returns the same object. Each URLSpan range gets an
     * extra UnderlineSpan subclass whose draw state turns underlining off.
     */
    private fun removeAllUrlSpanUnderline(textSpannable: Spannable): Spannable {
        textSpannable.getSpans(0, textSpannable.length, URLSpan::class.java)
            .forEach { span ->
                val underLineSpan = object : UnderlineSpan() {
                    override fun updateDrawState(tp: TextPaint) {
                        tp.isUnderlineText = false
                    }
                }
                val start = textSpannable.getSpanStart(span)
                val end = textSpannable.getSpanEnd(span)
                textSpannable.setSpan(underLineSpan, start, end, 0)
            }
        return textSpannable
    }

    /**
     * Resets every piece of expand state, so a recycled holder never shows the previous item's
     * detail, arrow angle or pending load. The title and its read or unread color are set only
     * when the title is non-null.
     */
    fun bindData(notification: SystemNotification) {
        notification.title?.let {
            this.txvTitle.text = it
            val id: Int = if (
                NotificationReadChecker.isRead(
                    notification.id,
                    NotificationTabAdapter.NotificationTab.System
                )
            ) {
                R.color.vh_news_title_read
            } else {
                R.color.vh_news_title
            }
            this.txvTitle.setTextColor(AppUtils.getColor(id))
        }
        this.timestampTv.text = notification.publishDisplayString
        loadJob?.cancel()
        loadJob = null
        isFold = true
        // The running rotation is cancelled before the angle is reset, so an animation still in
        // progress cannot overwrite the 0 rotation.
        iconFold.animate().cancel()
        iconFold.rotation = 0F
        imgSnap.visibility = View.GONE
        txvMessage.visibility = View.GONE
        txvMessage.text = ""
        // All three views share one toggle, and each listener captures this notification for its
        // fetch and its analytics label.
        setFoldClick(notification, this, iconIv)
        setFoldClick(notification, this, iconFold)
        setFoldClick(notification, this, txvTitle)

    }

    /**
     * Keeps the holder so it can take the context from txvMessage for the link color and for
     * opening the link. It draws without underline in the same red used for linkified URLs.
     */
    class UrlClickSpan(
        private val detail: SystemNotificationDetail,
        private val vh: SystemNotificationListVH
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            openWebUrl(detail, vh)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.run {
                isUnderlineText = false
                color = vh.txvMessage.context.getColor(R.color.sys_anue_red)
            }
        }
    }

    companion object {
        /**
         * A blank link only shows a toast. Otherwise the tap is logged with the detail title, and
         * the link is opened through an ACTION_VIEW intent started from the message view's
         * context.
         */
        private fun openWebUrl(detail: SystemNotificationDetail, vh: SystemNotificationListVH) {
            if (detail.link.isBlank().not()) {
                val uri = Uri.parse(detail.link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                MainApplication.getInstance().logEvent(
                    AnalyticsAction.NAVIGATION_CLICK,
                    "通知_看更多_${detail.title}"
                )
                vh.txvMessage.context.startActivity(intent)
            } else {
                AppUtils.showToast("無效網址")
            }
        }
    }
}
