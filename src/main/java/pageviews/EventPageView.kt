package pageviews

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmevia.android.model.data.bundle.EventPage

/**
 * One page of an event: its title, message and description, a close mark that skips the event
 * and a button that goes to the next page, or on the last page ends the event.
 */
class EventPageView(context: Context, eventNumber: String?, page: EventPage) : LinearLayout(context) {

    private var isLast = false
    private var onSkip: OnClickListener? = null
    private var onNext: OnClickListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The pager matches pages by their content description, so each page gets its own.
        contentDescription = "event$eventNumber/${System.identityHashCode(this)}"
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { onSkip?.onClick(it) }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        for (text in listOf(page.title, page.message, page.description)) {
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }
        addView(Button(context).apply {
            this.text = page.buttonText
            setOnClickListener { (if (isLast) onSkip else onNext)?.onClick(it) }
        })
    }

    fun setIsLast(last: Boolean) {
        isLast = last
    }

    fun setOnClickSkipListener(listener: OnClickListener) {
        onSkip = listener
    }

    fun setOnClickNextListener(listener: OnClickListener) {
        onNext = listener
    }
}
