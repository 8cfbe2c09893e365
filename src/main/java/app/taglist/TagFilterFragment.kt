/*
 * Fills a wrap layout with one chip per choice and finishes the activity with the tapped chip's
 * tag as the result. The current choice arrives in the arguments under the same key it is returned
 * under. A missing value there marks the "all" chip as selected.
 */
package app.taglist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.account.TagFollowManager
import app.base.TitleBarFragment
import app.news.fund.TagChipView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.WrapLayout

/**
 * Picks the followed tag that filters the followed-news list: "all" and each followed tag. The
 * choice goes back as "extra.key.selected.tag" (null for "all"), the result FollowedNewsListFragment
 * reads for request code 12343.
 */
class TagFilterFragment : TitleBarFragment() {

    override fun getMainViewLayout(): Int = R.layout.widget_popup_choose_tag_filter

    override fun getScreenName(): String = "tag_filter"

    override fun onMainViewCreated(mainView: View) {
        // The shared popup layout's edit control is hidden, because this screen only picks a tag.
        mainView.findViewById<View>(R.id.choose_tag_edit).visibility = View.GONE
        val container = mainView.findViewById<WrapLayout>(R.id.tag_filter_my_tag_container)
        val selected = arguments?.getString("extra.key.selected.tag")
        // Key -1 marks the "all" chip, and followed tags take their list index from 0 upward, so
        // the keys never clash.
        addChip(container, -1, MainApplication.getAppString(R.string.followed_tag_all), selected == null)
        TagFollowManager.getInstance().myTags.forEachIndexed { index, tag -> addChip(container, index, tag, tag == selected) }
    }

    private fun addChip(container: WrapLayout, key: Int, tag: String, selected: Boolean) {
        val chip = TagChipView(container.context)
        chip.bindTag(key, tag, selected)
        chip.setOnClickListener {
            // The "all" chip sends a null extra instead of its label, so the reader sees no tag
            // filter.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("extra.key.selected.tag", if (key != -1) tag else null))
            activity?.finish()
        }
        container.addView(chip)
    }

    /**
     * Left empty because all the setup runs in onMainViewCreated.
     */
    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {}
}
