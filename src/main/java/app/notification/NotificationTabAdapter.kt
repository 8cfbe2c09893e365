/*
 * Configures the four notification tabs: push, price alert, system and lecture. At construction
 * each tab's fragment class is created once by reflection, and tabOrder and the inherited
 * fragments list are filled in step. A tab whose class cannot be created is left out of both
 * lists. Later, createFragment builds a new instance for the requested position and stores it over
 * the cached one. Titles and tab views are read from tabOrder.
 */
package app.notification

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.notification.fragment.NotificationLectureFragment
import app.notification.fragment.NotificationPriceAlertFragment
import app.notification.fragment.PushNotificationFragment
import app.notification.fragment.SystemNotificationFragment
import pager.FragmentPagerAdapterBase
import app.search.SearchAllResultFragment
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import java.util.LinkedList

class NotificationTabAdapter(fa: FragmentActivity) : FragmentPagerAdapterBase(fa) {

    /**
     * The title is resolved from its string resource each time getTitle is called, not stored as
     * text.
     */
    enum class NotificationTab(val tabClass: Class<out TitleBarFragment>, @StringRes private var titleStringRes: Int) {

        Push(PushNotificationFragment::class.java, R.string.notification_tab_push),
        PriceAlert(NotificationPriceAlertFragment::class.java, R.string.notification_tab_price_alert),
        System(SystemNotificationFragment::class.java, R.string.notification_tab_system),
        Lecture(NotificationLectureFragment::class.java, R.string.notification_tab_lecture)
        ;
        fun getTitle() = MainApplication.getString(titleStringRes)
    }

    private val tabOrder = LinkedList<NotificationTab>()

    init {
        NotificationTab.values().forEach {
            try {
                // Creating the fragment before adding the tab keeps tabOrder and fragments the
                // same length when a class fails to instantiate.
                val fragment = it.tabClass.newInstance()
                tabOrder.add(it)
                fragments.add(fragment)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Counts only tabs whose fragment was created at construction, so it can be less than four.
     */
    override fun getItemCount() = tabOrder.size

    /**
     * An out-of-range position throws IndexOutOfBoundsException, which neither catch handles.
     */
    override fun createFragment(position: Int): TitleBarFragment {
        try {
            val tab = tabOrder[position]
            val fragment = tab.tabClass.newInstance()
            fragments[position] = fragment
            return fragment
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }

        // Reached only after a reflective failure. This fragment is returned but not stored in
        // fragments.
        return SearchAllResultFragment()
    }

    /**
     * Sets the title text and the selected/unselected color selector only for valid positions;
     * otherwise the layout's default text stays.
     */
    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(MainApplication.getApp()).inflate(R.layout.widget_tab_item_text_only, null)
        if (tabOrder.size > position && position >= 0) {
            val tab = tabOrder[position]
            val textView: TextView = view.findViewById(R.id.tab_item_text)
            textView.text = tab.getTitle()
            view.findViewById<TextView>(R.id.tab_item_text).setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color))
        }
        return view
    }

    /**
     * Returns "Title" for positions outside tabOrder.
     */
    fun getTabTitle(position: Int): CharSequence {
        return if (tabOrder.size > position && position >= 0) {
            val tab = tabOrder[position]
            tab.getTitle()
        } else {
            "Title"
        }
    }

    /**
     * No range check: an invalid position throws IndexOutOfBoundsException.
     */
    fun getTabAt(position: Int): NotificationTab {
        return tabOrder[position]
    }
}
