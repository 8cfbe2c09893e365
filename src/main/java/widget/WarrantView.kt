package widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.model.data.news.detail.Warrant

/**
 * One related warrant of an article, shown by its description; a tap opens the warrant's mobile
 * page (URLM) in the in-app web view.
 */
class WarrantView(context: Context) : LinearLayout(context) {

    private val nameView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_inline_quote_label, this, true)
        nameView = findViewById(R.id.quote_name)
    }

    fun setData(name: String, warrant: Warrant, isFree: Boolean) {
        nameView.text = name
        setOnClickListener { WebActivity.start(context as Activity, warrant.getURLM()) }
    }
}
