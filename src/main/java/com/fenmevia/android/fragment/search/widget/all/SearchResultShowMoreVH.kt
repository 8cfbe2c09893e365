/*
 * Shows a "show more" row for a search key and opens the full result screen for that key on tap.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SearchAllResultActivity
import com.fenmevia.android.model.data.search.SearchShowMore
import java.util.Locale

class SearchResultShowMoreVH(itemView: View) : BaseSearchResultVH(itemView) {

    private val showMoreTv: AppCompatTextView = itemView.findViewById(R.id.show_more_text_view)

    override fun bindData(data: Any?) {
        // Other data leaves the previous text and click handler in place.
        if (data !is SearchShowMore) return

        // Locale.US fixes the format conventions whatever the device locale is; the key fills the
        // resource string's placeholder.
        val showMoreString = String.format(
            Locale.US,
            MainApplication.getString(R.string.search_show_more_result),
            data.key
        )
        showMoreTv.text = showMoreString

        itemView.setOnClickListener {
            SearchAllResultActivity.start(itemView.context as Activity, data.key)
        }

    }
}
