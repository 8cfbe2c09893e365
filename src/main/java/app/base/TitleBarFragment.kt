/*
 * Base for screens with a shared title bar: createTitleBar inflates one layout, binds the
 * inherited and own view fields, makes the left image open or close the main activity's drawer,
 * then calls onTitleBarCreated to apply the subclass title and size the left icon. Screen tracking
 * has three entry points, onResume, setUserVisibleHint and onPageSelected, which pass a screen
 * name to MainApplication.trackScreenView and skip empty names. Pager containers that implement
 * TabSelectable report their current child page rather than themselves. The dialog, loading and
 * toast helpers act only when the host activity is a DialogActivity. The companion holds state
 * shared by every instance and many accessors for one tag string.
 */
package app.base

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.dialog.DialogActivity
import app.market.util.TypeSelectListener
import app.resources.ids.AppApplication
import app.resources.ids.BaseFragment
import com.ixvito.library.common.AppUtils
import com.ixvito.library.control.ImageView.AutoBgImageView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import app.listener.TabSelectable

abstract class TitleBarFragment: BaseFragment() {
    /**
     * Assigned in createTitleBar; reading this field, or any getter below that uses it, before
     * then throws UninitializedPropertyAccessException.
     */
    protected lateinit var m_ivCenterLogo: AppCompatImageView
    protected lateinit var m_imgRightWide: AutoBgImageView
    protected lateinit var m_imgRight2: AutoBgImageView
    private lateinit var centerContainer: RelativeLayout

    // The title bar's views under the other names subclasses use.
    protected val m_rlTitleBar: RelativeLayout get() = titleBar
    protected val m_tvTitle: TextView get() = titleText
    protected val centerLogoView: AppCompatImageView get() = m_ivCenterLogo
    protected val m_imgRight: AutoBgImageView get() = titleRightImage
    protected val rightImage: AutoBgImageView get() = titleRightImage
    protected val rightImage2: AutoBgImageView get() = m_imgRight2
    protected val leftImage: AutoBgImageView get() = titleLeftImage
    protected val titleLeftButton: AutoBgImageView get() = titleLeftImage
    protected val rightWideImage: AutoBgImageView get() = m_imgRightWide
    protected val fontSizeImage: AutoBgImageView get() = m_imgRight2

    /** Set by the screens that log their screen view once. */
    protected var trackedPage = false
    protected var screenViewLogged = false

    /**
     * True for a fragment that hosts pages; trackScreenOnResume then also reports the hosted
     * page's name through logPageEvent.
     */
    protected open fun isViewPagerContainer(): Boolean {
        return false
    }

    /**
     * True for a fragment shown as a page of another fragment's pager; trackScreenOnResume then
     * skips its own name, leaving the container to report it through logPageEvent.
     */
    protected open fun isAttachViewPager(): Boolean {
        return false
    }

    /**
     * 回傳螢幕名稱, 回傳空字串將不記錄螢幕事件
     * @return Screen name
     */
    protected open fun getScreenName(): String? {
        // A null from an override is skipped too, because callers test the name with
        // TextUtils.isEmpty.
        return ""
    }

    /**
     * Runs as the last step of createTitleBar, so titleText and titleLeftImage are already bound.
     * The title is set only when a subclass returns a resource id; otherwise the layout's own text
     * stays.
     */
    override fun onTitleBarCreated() {
        if (getTitleResId() != null) {
            titleText.setText(getTitleResId()!!)
        }
        // 16dp of padding on every side, with FIT_CENTER, shrinks the icon inside the image's
        // bounds while the whole view stays the touch target for the drawer toggle.
        val padding = AppUtils.dpToPx(16f).toInt()
        titleLeftImage.setPadding(padding, padding, padding, padding)
        titleLeftImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        // Inflated with a null root, so the view is not attached here and the root's layout
        // attributes are left to the container it is later added to.
        val view = inflater.inflate(R.layout.widget_anue_title_bar_text, null)
        titleBar = view.findViewById(R.id.title_bar) // Title bar
        centerContainer = view.findViewById(R.id.title_bar_center_container)
        titleText = view.findViewById(R.id.title_bar_tv_title) // Title
        m_ivCenterLogo = view.findViewById(R.id.title_bar_logo)
        titleRightText = view.findViewById(R.id.title_bar_tv_right) // Right text
        titleLeftText = view.findViewById(R.id.title_bar_tv_left) // Left text
        titleLeftContainer = view.findViewById(R.id.title_bar_img_left_container) // Left container
        titleLeftImage = view.findViewById(R.id.title_bar_img_left) // Left image id
        titleLeftImage.visibility = View.VISIBLE
        // Each tap flips the drawer through toggleSetting.
        titleLeftImage.setOnClickListener{ toggleSetting(it) }
        titleRightImage = view.findViewById(R.id.title_bar_img_right) // Right image id
        m_imgRight2 = view.findViewById(R.id.title_bar_img_right_2) // Right image id 2
        m_imgRightWide = view.findViewById(R.id.title_bar_img_right_wide) // Right wide image
        // Called after all lookups because it reads titleText and titleLeftImage.
        onTitleBarCreated() // Callback
        return view
    }

    /**
     * Toggles the setting state
     * @param v = titleLeftImage
     */
    private fun toggleSetting(v: View) {
        // Reads the drawer state from the main activity's view manager and writes its negation, so
        // repeated taps alternate between open and closed.
        val enable = AppApplication.getInstance().mainActivity.viewManager.isDrawerOpen()
        AppApplication.getInstance().mainActivity.viewManager.setDrawerOpen(!enable)
    }

    /**
     * Null means onTitleBarCreated sets no title.
     */
    protected open fun getTitleResId(): Int? {
        return null
    }

    /**
     * Hides the host's loading indicator. Does nothing when the host is not a DialogActivity,
     * including when the fragment is detached and activity is null.
     */
    protected fun refreshActivity() {
        val activity = activity
        if (activity is DialogActivity) {
            activity.hideLoading()
        }
    }

    /**
     * Reports screenName only when shouldOpen is true; unlike the other tracking paths it does not
     * skip an empty name.
     */
    fun logScreenEvent(shouldOpen: Boolean, screenName: String?) {
        if (shouldOpen) {
            "SVEventLogger: $screenName"
            MainApplication.instance.trackScreenView(activity, screenName)
        }
    }

    /**
     * Subclasses can override either method; the default chain ends in onPageSelected2, which
     * reports the current child page of a TabSelectable container.
     */
    protected open fun onPageSelected(position: Int) = onPageSelected2(position)

    protected open fun onPageSelected2(position: Int) {
        // Skipped while the fragment is not added, so trackScreenView is not handed a null
        // activity.
        if (isAdded) {
            logPageEvent(this)
        }
    }

    /**
     * Call activity's show dialog
     */
    protected fun showTitleBarAction(iconId: Int, lTitle: String?, message: String?, positiveText: Int, positiveListener: View.OnClickListener?, negativeText: Int, negativeListener: View.OnClickListener?) {
        // Shorthand with a null subtitle.
        showTitleBarActionWithSubtitle(iconId, lTitle, message, positiveText, positiveListener, negativeText, negativeListener, null)
    }

    fun showTitleBarActionWithSubtitle(iconId: Int, lTitle: String?, message: String?, positiveText: Int, positiveListener: View.OnClickListener?, negativeText: Int, negativeListener: View.OnClickListener?, subtitle: String?) {
        val activity = activity
        if (activity is DialogActivity) {
            // Every dialog shown this way passes true as the last argument; nothing happens if the
            // host is not a DialogActivity.
            activity.showAlertDialog(iconId, lTitle, message, positiveText, positiveListener, negativeText, negativeListener, subtitle, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Screens that implement TypeSelectListener get onIndexChanged with the shared resumeMode
        // and skip trackScreenOnResume; only the other screens run it.
        if (this is TypeSelectListener) {
            (this as TypeSelectListener).onIndexChanged(resumeMode)
        } else {
            trackScreenOnResume()
        }
    }

    /**
     * Shows the host's loading indicator; same DialogActivity check as refreshActivity.
     */
    protected fun goBack() {
        val activity = activity
        if (activity is DialogActivity) {
            activity.showLoading()
        }
    }

    @SuppressLint("ShowToast")
    protected fun showToastRes(resId: Int) {
        // Resolves the string through MainApplication, then shows it as showToast does.
        showToast(MainApplication.getStringById(resId))
    }

    @SuppressLint("ShowToast")
    protected fun showToast(message: String?) {
        val activity = activity
        if (activity is DialogActivity) {
            activity.showToastMessage(message)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three conditions must hold. Returning true from isViewPagerContainer() requires
        // implementing TabSelectable, or the cast below throws ClassCastException.
        if (isViewPagerContainer() && isAttachViewPager() && isVisibleToUser) {
            // Reports this container's current page first. The second call logs only when that
            // page is itself TabSelectable and resumed, which covers a pager nested inside a page.
            logPageEvent(this)
            val pagerFragment = (this as TabSelectable).currentFragment
            logPageEvent(pagerFragment)
        }
    }

    /**
     * Logs the screen name of fragment's current page, not of fragment itself. It logs only when
     * fragment is TabSelectable, is resumed and has a current page, and that page's name is
     * non-empty. Example: a resumed container whose current page returns "news_list" makes one
     * trackScreenView call with "news_list"; a paused container makes none.
     */
    private fun logPageEvent(fragment: TitleBarFragment) {
        if (fragment is TabSelectable) {
            val pagerFragment = fragment.currentFragment
            if (pagerFragment != null
                    && fragment.isResumed && !TextUtils.isEmpty(pagerFragment.getScreenName())) {
                MainApplication.instance.trackScreenView(activity, pagerFragment.getScreenName())
            }
        }
    }

    @JvmField
    protected var pagerAttached = false

    /**
     * Example: getScreenName() = "home" with isAttachViewPager() = false logs "home". The same
     * fragment with isAttachViewPager() = true logs nothing itself, and an empty name logs nothing
     * either way.
     */
    private fun trackScreenOnResume() {
        val screenName = getScreenName()
        val attachViewPager = isAttachViewPager()
        val attachText = when (attachViewPager) {
            true -> "true"
            false -> "false"
        }
        "${javaClass.simpleName} isAttachViewPager = $attachText"
        if (!isAttachViewPager() && !TextUtils.isEmpty(screenName)) {
            pagerAttached = true
            MainApplication.instance.trackScreenView(activity, screenName)
        }
        // A container logs its current page in addition to its own name, or in place of it.
        if (isViewPagerContainer()) {
            logPageEvent(this)
        }
    }

    companion object {
        var statusFlag = 0
        /**
         * typeName is the simple name of the Kotlin String class, and every tag accessor below
         * returns that same value.
         */
        val typeName: String = String::class.simpleName!!
        private val tag = typeName
        /**
         * Passed to onIndexChanged on each resume of a TypeSelectListener screen; it starts at 1
         * and any caller can change it.
         */
        var resumeMode = 1

        /** The bottom tab in front, as the main screen last set it. */
        var currentTabPosition = 0

        private var lastSelectedIndex = 0

        /**
         * The tag that screens send as the source of their requests and compare with the source of
         * the events that come back, under each name the screens use.
         */
        @JvmField
        val TAG: String = tag

        /**
         * The JvmName gives Java a getter named logTagValue(). Without it, this property's getter
         * would compile to getLogTag(), the same JVM signature as the getLogTag() function below.
         */
        @get:JvmName("logTagValue")
        val logTag: String get() = tag

        val requestFrom: String get() = tag

        val searchFrom: String get() = tag

        /**
         * All of these return tag and differ only in the name callers use.
         */
        fun getLogTag(): String = tag
        fun logTag(): String = tag
        fun getCallerTag(): String = tag
        fun pageId(): String = tag
        fun getPageTag(): String = tag
        fun getEventSource(): String = tag
        fun eventSource(): String = tag
        fun getRequestSource(): String = tag
        fun driverProfileKey(): String = tag
        fun today(): String = tag

        /** The market page last chosen, restored when the market screen is built again. */
        fun setLastSelectedIndex(index: Int) {
            // Any Int is stored as given and returned unchanged by getLastSelectedIndex.
            lastSelectedIndex = index
        }

        fun getLastSelectedIndex(): Int = lastSelectedIndex

        /** Nothing listens for these; the screens call them when the app bar, a page or content changes. */
        fun onAppBarStateChanged() {}
        fun notifyPageSelected() {}
        fun notifyContentLoaded() {}

        /** Screen tracking runs while this is 0. */
        var trackingPauseCount = 0

        /** Shared page cache the market pages clear when they rebuild their lists. */
        val cacheMap = HashMap<String, Any>()
        fun clearCache() = cacheMap.clear()
        /**
         * reset does the same as clearCache.
         */
        fun reset() = clearCache()

        /** The request-source tag as the screens read it: logger.tag(), logger.getTag(), requestInfo.create(), pageSource.current(). */
        object RequestTag {
            fun tag(): String = tag
            fun getTag(): String = tag
            fun create(): String = tag
            fun current(): String = tag
        }
        /**
         * All three properties return the same RequestTag object.
         */
        val logger get() = RequestTag
        val requestInfo get() = RequestTag
        val pageSource get() = RequestTag
    }
}
