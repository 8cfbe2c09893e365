/*
 * Renders one lecture notification row in a RecyclerView and switches it between a collapsed
 * summary and an expanded detail view. bindData sets the title colour, the hot icon and the date
 * text, chooses the starting state and wires the fold taps. Expanding is asynchronous:
 * expandLecture looks up the full LectureNotification and, only if one is found, marks it read,
 * rebuilds the ConstraintSet and shows the snapshot, location, organizer, message and calendar
 * links. Collapsing is synchronous: unexpandLecture cancels any pending expansion, restores the
 * date row and hides every detail view. The nested ExpandLectureJob object holds the click
 * actions, and each logs an analytics event before opening a URL.
 */
package com.fenmevia.android.fragment.notification.widget

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.notification.LectureNotification
import com.fenmevia.android.model.data.notification.LectureNotificationList
import com.facebook.drawee.view.SimpleDraweeView
import analytics.AnalyticsAction
import app.data.cache.NotificationReadChecker
import app.notification.NotificationTabAdapter.NotificationTab
import app.util.DateTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LectureNotificationVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Root ConstraintLayout; every ConstraintSet here is cloned from it and applied back to it, so
     * each step starts from the layout's current constraints.
     */
    internal val lectureLayout: ConstraintLayout = itemView.findViewById(R.id.lectureLayout)

    //icons
    internal val iconHot: ImageView = itemView.findViewById(R.id.iconHot)
    internal val imgSnap: SimpleDraweeView = itemView.findViewById(R.id.imgSnap)

    //收合
    internal val bannerTitle: AppCompatTextView = itemView.findViewById(R.id.bannerTitle)
    internal val icDate: AppCompatImageView = itemView.findViewById(R.id.icDate)
    internal val txvDate: AppCompatTextView = itemView.findViewById(R.id.txvDate)
    internal val txvCalendar: AppCompatTextView = itemView.findViewById(R.id.txvCalendar)
    internal val txvGoogle: AppCompatTextView = itemView.findViewById(R.id.txvGoogle)
    internal val txvSlash: AppCompatTextView = itemView.findViewById(R.id.txvSlash)
    internal val txvOutlook: AppCompatTextView = itemView.findViewById(R.id.txvOutlook)

    //摺疊按鈕
    internal val iconFold: ImageView = itemView.findViewById(R.id.iconFold)

    //更多訊息
    internal val icLocation: ImageView = itemView.findViewById(R.id.icLocation)
    internal val txvLocation: AppCompatTextView = itemView.findViewById(R.id.txvLocation)
    internal val icSpeaker: ImageView = itemView.findViewById(R.id.icOrganizer)
    internal val txvOrganizer: AppCompatTextView = itemView.findViewById(R.id.txvOrganizer)
    internal val txvMessage: AppCompatTextView = itemView.findViewById(R.id.txvMessage)

    /**
     * True while collapsed. It becomes false only inside a successful expansion, so if the lookup
     * finds nothing the row stays collapsed and the next tap tries to expand again.
     */
    private var isFold = true

    /**
     * The pending expansion, if any. It is cancelled before a new expansion starts and on every
     * collapse, so a lookup that finishes late cannot reopen a row the user has already collapsed.
     */
    private var expandJob: Job? = null

    fun bindData(lectureNotificationList: LectureNotificationList, isExpanded: Boolean) {

        bannerTitle.text = lectureNotificationList.title
        // The title uses the read colour when NotificationReadChecker reports this id (converted
        // with toInt()) as read under the Lecture tab. expandLecture marks it read, so the row is
        // drawn as read on its next bind.
        bannerTitle.setTextColor(
            AppUtils.getColor(
                if (NotificationReadChecker.isRead(
                        lectureNotificationList.id.toInt(),
                        NotificationTab.Lecture
                    )
                ) R.color.vh_news_title_read else R.color.vh_news_title
            )
        )

        if (isHighLightLecture(lectureNotificationList)) {
            iconHot.visibility = View.VISIBLE
        } else {
            iconHot.visibility = View.GONE
            // When there is no hot icon, the title's start is tied to iconHot's end with a 16dp
            // margin. Because iconHot is GONE, ConstraintLayout collapses it to a point, and the
            // title sits where the icon would have been.
            val constraintSet = ConstraintSet()
            constraintSet.clone(lectureLayout)
            constraintSet.connect(
                bannerTitle.id,
                ConstraintSet.START,
                iconHot.id,
                ConstraintSet.END,
                AppUtils.dpToPx(16f).toInt()
            )
            constraintSet.applyTo(lectureLayout)
        }

        val startTime = lectureNotificationList.startDatetimeMill
        val endTime = lectureNotificationList.endDatetimeMill
        val locale = Locale.US
        // Example: start 03/05 14:00 and end 03/05 16:30 give "03/05 14:00 - 16:30". If both times
        // format to the same " HH:mm", only "03/05 14:00" is shown. The end is formatted as a time
        // of day only, never with its date. Locale.US fixes the digit format; the time zone is the
        // device default.
        var contentTime =
            SimpleDateFormat("MM/dd HH:mm", locale).format(Date(startTime))
        if (SimpleDateFormat(" HH:mm", locale).format(Date(startTime)) != SimpleDateFormat(
                " HH:mm",
                locale
            ).format(Date(endTime))
        ) {
            contentTime +=
                " -" + SimpleDateFormat(
                    " HH:mm",
                    locale
                ).format(Date(endTime))
        }
        //用開始-結束時間

        txvDate.text = contentTime

        //展開/收合 UI
        val foldSet = ConstraintSet().apply { clone(lectureLayout) }
        // The adapter supplies the starting state. An expanded start still goes through the
        // asynchronous lookup, so the details appear only after it returns a notification.
        if (isExpanded) {
            expandLecture(lectureNotificationList)
        } else {
            unexpandLecture(lectureNotificationList)
        }
        //綁定點擊
        setFoldClick(lectureNotificationList, this, iconFold)
        setFoldClick(lectureNotificationList, this, bannerTitle)
        setFoldClick(lectureNotificationList, this, iconHot)
    }

    private fun isHighLightLecture(item: LectureNotificationList): Boolean {
        return item.highlight == 1
    }

    private fun setFoldClick(
        item: LectureNotificationList,
        vh: LectureNotificationVH,
        view: View
    ) {
        view.setOnClickListener {
            // The event is logged on every tap, whether the row is expanding or collapsing.
            MainApplication.getInstance()
                .logEvent(AnalyticsAction.NAVIGATION_CLICK, "通知_${item.title}")
            if (vh.isFold) {
                vh.expandLecture(item)
            } else {
                vh.unexpandLecture(item)
            }
        }
    }

    private fun expandLecture(
        item: LectureNotificationList
    ) {
        // A new main-dispatcher scope is made on each call and only its Job is kept. Because the
        // coroutine runs on Main, the view writes after the lookup happen on the UI thread.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        expandJob?.cancel()
        expandJob = coroutineScope.launch {
            val notificationManager =
                MainApplication.getInstance().fenmeviaCenter.notificationManager
            // A null result skips the whole block: nothing is marked read, isFold stays true and
            // the row keeps its collapsed layout.
            val getItem = notificationManager.getLectureNotification(item.id)
            if (getItem != null) {
                NotificationReadChecker.markAsRead(item.id.toInt(), NotificationTab.Lecture)

                //展開/收合 UI
                isFold = false
                iconFold.animate().rotation(-180F).start()
                // The title is recoloured at once to match the read state just recorded.
                bannerTitle.setTextColor(AppUtils.getColor(R.color.vh_news_title_read))
                txvDate.setTextColor(AppUtils.getColor(R.color.vh_notification_date_expanded))
                val constraintSet = ConstraintSet()
                constraintSet.clone(lectureLayout)
                // The date row's collapsed anchors (txvDate below the title and near the parent
                // end) are cleared first, so they cannot pull against the expanded anchors added
                // below.
                constraintSet.clear(icDate.id, ConstraintSet.TOP)
                constraintSet.clear(icDate.id, ConstraintSet.BOTTOM)
                constraintSet.clear(txvDate.id, ConstraintSet.END)
                constraintSet.clear(txvDate.id, ConstraintSet.TOP)
                constraintSet.clear(txvDate.id, ConstraintSet.BOTTOM)

                // These listeners capture the lookup result, so the calendar links use the full
                // notification's times, message and location rather than the list summary.
                txvGoogle.setOnClickListener { ExpandLectureJob.addToGoogleCalendar(getItem, item, this@LectureNotificationVH, it) }
                txvOutlook.setOnClickListener { ExpandLectureJob.addToOutlookCalendar(getItem, item, this@LectureNotificationVH, it) }

                constraintSet.connect(
                    txvDate.id,
                    ConstraintSet.TOP,
                    icDate.id,
                    ConstraintSet.TOP
                )
                constraintSet.connect(
                    txvDate.id,
                    ConstraintSet.BOTTOM,
                    icDate.id,
                    ConstraintSet.BOTTOM
                )
                // Expanded layout: icDate sits 16dp from the parent start, 16dp below imgSnap, and
                // txvDate follows it 6dp to the right, aligned to its top and bottom.
                constraintSet.connect(
                    icDate.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    AppUtils.dpToPx(16f).toInt()
                )
                constraintSet.connect(
                    icDate.id,
                    ConstraintSet.TOP,
                    imgSnap.id,
                    ConstraintSet.BOTTOM,
                    AppUtils.dpToPx(16f).toInt()
                )
                constraintSet.connect(
                    txvDate.id,
                    ConstraintSet.START,
                    icDate.id,
                    ConstraintSet.END,
                    AppUtils.dpToPx(6f).toInt()
                )

                // Applies the same title anchoring as bindData's non-highlight branch to this set.
                if (item.highlight != 1) {
                    constraintSet.connect(
                        bannerTitle.id,
                        ConstraintSet.START,
                        iconHot.id,
                        ConstraintSet.END,
                        AppUtils.dpToPx(16f).toInt()
                    )
                }

                // Constraints are applied before the detail views turn visible, so those views
                // appear directly in the expanded arrangement.
                constraintSet.applyTo(lectureLayout)
                //顯示 GONE 內容
                if (getItem.lectureSnapUrl != null) {
                    // The snapshot shows only for a non-blank URL. When lectureSnapUrl is null
                    // this block is skipped, and imgSnap keeps whatever visibility it already had.
                    getItem.lectureSnapUrl?.let { lectureSnapUrl ->
                        if (lectureSnapUrl.isNotBlank()) {
                            imgSnap.visibility = View.VISIBLE
                            imgSnap.setImageURI(lectureSnapUrl)
                            // Without a link the listener is cleared, so a recycled row does not
                            // keep a tap handler bound to another notification's link.
                            if (!getItem.link.isNullOrEmpty()) {
                                imgSnap.setOnClickListener { ExpandLectureJob.openBannerLink(getItem, item, this@LectureNotificationVH, it) }
                            } else {
                                imgSnap.setOnClickListener(null)
                            }
                        } else {
                            imgSnap.visibility = View.GONE
                        }
                    } ?: run { imgSnap.visibility = View.GONE }
                }
                // Location, organizer and message become visible only when non-empty. Otherwise
                // they are set to GONE.
                if (getItem.location != null && getItem.location!!.isNotEmpty()) {
                    icLocation.visibility = View.VISIBLE
                    txvLocation.visibility = View.VISIBLE
                    txvLocation.text = getItem.location
                } else {
                    icLocation.visibility = View.GONE
                    txvLocation.visibility = View.GONE
                }
                if (getItem.organizer != null && getItem.organizer!!.isNotEmpty()) {
                    icSpeaker.visibility = View.VISIBLE
                    txvOrganizer.visibility = View.VISIBLE
                    txvOrganizer.text =
                        getItem.organizer
                } else {
                    icSpeaker.visibility = View.GONE
                    txvOrganizer.visibility = View.GONE
                }
                if (getItem.message != null && getItem.message!!.isNotEmpty()) {
                    txvMessage.visibility = View.VISIBLE
                    // The " ...看更多" suffix and its span are added only when there is a link to
                    // open.
                    val hasLinkLecture: Boolean =
                        getItem.link != null && getItem.link!!.isNotEmpty()
                    val readMoreString =
                        if (hasLinkLecture) " ...看更多" else ""
                    val lectureMessage =
                        if (hasLinkLecture) getItem.message + readMoreString else getItem.message

                    if (lectureMessage != null) {
                        val spannableString =
                            SpannableString.valueOf(lectureMessage)
                        if (hasLinkLecture) {
                            // The span covers only the suffix. Example: message "Hi" (2 chars)
                            // plus the 7-char suffix gives length 9, so the range is 2..9, and
                            // with SPAN_INCLUSIVE_EXCLUSIVE the span runs from index 2 up to but
                            // not including 9.
                            val spanRange =
                                spannableString.length - readMoreString.length..spannableString.length
                            spannableString.setSpan(
                                ExpandLectureJob.ReadMoreSpan(getItem, item, this@LectureNotificationVH),
                                spanRange.first,
                                spanRange.last,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        // A ClickableSpan gets taps only when the TextView has a
                        // LinkMovementMethod.
                        txvMessage.movementMethod = LinkMovementMethod()
                        txvMessage.text = spannableString
                    }
                } else {
                    txvMessage.visibility = View.GONE
                }

                // The calendar row is shown for every successfully expanded item, whatever
                // optional fields it has.
                txvCalendar.visibility = View.VISIBLE
                txvGoogle.visibility = View.VISIBLE
                txvSlash.visibility = View.VISIBLE
                txvOutlook.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Collapses at once, without any lookup, and does not change the read state.
     */
    private fun unexpandLecture(item: LectureNotificationList) {
        //展開/收合 UI
        isFold = true
        iconFold.animate().rotation(0F).start()
        txvDate.setTextColor(AppUtils.getColor(R.color.vh_notification_date))

        // Stops a pending expansion so its callback cannot undo the collapse done below.
        expandJob?.cancel()
        val constraintSet = ConstraintSet()
        constraintSet.clone(lectureLayout)
        // All four sides of both icDate and txvDate are cleared, so no expanded anchor such as
        // icDate below imgSnap survives into the collapsed layout.
        constraintSet.clear(icDate.id, ConstraintSet.TOP)
        constraintSet.clear(icDate.id, ConstraintSet.BOTTOM)
        constraintSet.clear(icDate.id, ConstraintSet.START)
        constraintSet.clear(icDate.id, ConstraintSet.END)
        constraintSet.clear(txvDate.id, ConstraintSet.TOP)
        constraintSet.clear(txvDate.id, ConstraintSet.BOTTOM)
        constraintSet.clear(txvDate.id, ConstraintSet.START)
        constraintSet.clear(txvDate.id, ConstraintSet.END)

        // Collapsed layout: txvDate sits 9dp below the title, 44dp from the parent end and 16dp
        // above the parent bottom. icDate is aligned to its top and bottom and placed 6dp before
        // its start.
        constraintSet.connect(
            icDate.id,
            ConstraintSet.TOP,
            txvDate.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            icDate.id,
            ConstraintSet.BOTTOM,
            txvDate.id,
            ConstraintSet.BOTTOM
        )

        constraintSet.connect(
            icDate.id,
            ConstraintSet.END,
            txvDate.id,
            ConstraintSet.START,
            AppUtils.dpToPx(6f).toInt()
        )

        constraintSet.connect(
            txvDate.id,
            ConstraintSet.TOP,
            bannerTitle.id,
            ConstraintSet.BOTTOM,
            AppUtils.dpToPx(9f).toInt()
        )

        constraintSet.connect(
            txvDate.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            AppUtils.dpToPx(44f).toInt()
        )

        constraintSet.connect(
            txvDate.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            AppUtils.dpToPx(16f).toInt()
        )

        constraintSet.applyTo(lectureLayout)
        //隱藏 GONE 內容
        txvCalendar.visibility = View.GONE
        txvGoogle.visibility = View.GONE
        txvSlash.visibility = View.GONE
        txvOutlook.visibility = View.GONE
        imgSnap.visibility = View.GONE
        icLocation.visibility = View.GONE
        txvLocation.visibility = View.GONE
        icSpeaker.visibility = View.GONE
        txvOrganizer.visibility = View.GONE
        txvMessage.visibility = View.GONE

        val constraintSet2 = ConstraintSet()
        constraintSet2.clone(lectureLayout)
        constraintSet2.applyTo(lectureLayout)
    }

    /**
     * Stateless holder for the row's click actions. Each action logs a NAVIGATION_CLICK event with
     * the list item's title, then starts an ACTION_VIEW intent using the context of one of the
     * holder's views.
     */
    private object ExpandLectureJob {
        /**
         * Dates are the formatted start and end joined by "/". Message, location and title are
         * URL-encoded into the query, and a missing location is left empty.
         */
        fun addToGoogleCalendar(getItem: LectureNotification, item: LectureNotificationList, vh: LectureNotificationVH, it: View) {
            // A null location becomes an empty string before encoding, so the location parameter
            // is always present.
            val url =
                ("https://calendar.google.com/calendar/render?" + "action=TEMPLATE&dates="
                        + DateTimeUtil.formatGoogleDateTime(getItem.startDatetimeMill)
                        + "/"
                        + DateTimeUtil.formatGoogleDateTime(getItem.endDatetimeMill)
                        + "&details=" + Uri.encode(getItem.message)
                        + "&location=" + Uri.encode(getItem.location ?: "")
                        + "&text=" + Uri.encode(getItem.title))
            MainApplication.getInstance().logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "通知_Google行事曆_" + item.title
            )
            vh.txvGoogle.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        fun addToOutlookCalendar(getItem: LectureNotification, item: LectureNotificationList, vh: LectureNotificationVH, it: View) {
            val formatOutlookStart =
                DateTimeUtil.formatOutlookDateTime(getItem.startDatetimeMill)
            val formatOutlookEnd =
                DateTimeUtil.formatOutlookDateTime(getItem.endDatetimeMill)
            // Body, location and subject go through Uri.encode. The start and end strings from
            // DateTimeUtil.formatOutlookDateTime are appended as returned.
            val urlLecture =
                ("https://outlook.office.com/calendar/0/deeplink/compose?body=" + Uri.encode(getItem.message) + "&enddt=" + formatOutlookEnd
                        + "&location=" + Uri.encode(getItem.location ?: "")
                        + "&path=/calendar/action/compose&rru=addevent" + "&startdt=" + formatOutlookStart
                        + "&subject=" + Uri.encode(getItem.title))
            MainApplication.getInstance().logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "通知_Outlook行事曆_" + item.title
            )
            vh.txvOutlook.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(urlLecture)
                )
            )
        }

        /**
         * Reached from the snapshot image. It shares openNotificationLink with the read-more span,
         * so both paths log the same "看更多" event.
         */
        fun openBannerLink(getItem: LectureNotification, item: LectureNotificationList, vh: LectureNotificationVH, it: View) {
            openNotificationLink(getItem, item, vh)
        }

        private fun openNotificationLink(getItem: LectureNotification, item: LectureNotificationList, vh: LectureNotificationVH) {
            // Callers attach this action only when link is non-empty: the image listener checks
            // it, and the span exists only when hasLinkLecture is true.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getItem.link))
            MainApplication.getInstance().logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "通知_看更多_" + item.title
            )
            vh.bannerTitle.context.startActivity(intent)
        }

        internal fun openLinkFromSpan(getItem: LectureNotification, item: LectureNotificationList, vh: LectureNotificationVH) {
            openNotificationLink(getItem, item, vh)
        }

        /**
         * Keeps the full notification, the list item and the holder, so a tap opens that
         * notification's link even after the text was set.
         */
        class ReadMoreSpan(
            private val getItem: LectureNotification,
            private val item: LectureNotificationList,
            private val vh: LectureNotificationVH
        ) : ClickableSpan() {

            override fun onClick(widget: View) {
                openLinkFromSpan(getItem, item, vh)
            }

            /**
             * Drawn without underline and in R.color.sys_anue_red, taken from txvMessage's
             * context.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false // Prevent underline text
                ds.color = vh.txvMessage.context.getColor(R.color.sys_anue_red)
            }
        }
    }
}
