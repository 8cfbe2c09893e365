/*
 * Builds the settings screen: a header with the signed-in user's name, avatar and follow,
 * portfolio and tag counts, or a sign-in prompt when there is no session, above a list of menu
 * entries. initMainView fills menuItems and gives that list to MenuAdapter. While UserSession has
 * a token, a logout entry and a divider are appended to the end of the list; confirming logout
 * removes those last two entries. Counts arrive asynchronously: each load method registers the
 * fragment on a manager's event bus and starts a request, and the matching onEvent overload writes
 * the result into a count view. The view fields are lateinit, so onMainViewCreated must bind them
 * before refreshUserInfo or any count update runs.
 */
package fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.account.AutoRefreshSettings
import app.account.TagFollowManager
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.ui.CenterTextItem
import app.ui.DividerTextItem
import app.ui.GeneralIconItem
import app.ui.MenuItem
import app.ui.NotificationToggleItem
import app.ui.QuickLinkItem
import app.ui.SmallDividerItem
import app.util.Navigator
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.CategorySettingActivity
import com.fenmevia.android.activity.InterfaceSettingActivity
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.NotificationActivity
import com.fenmevia.android.activity.TagManagementActivity
import com.fenmevia.android.activity.UserProfileActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.FragmentRoute
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.model.data.UserData
import com.fenmevia.android.network.manager.member.manager.UserManager.EventLogin
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.fenmevia.android.network.manager.memberservice.manager.TagManager
import com.fenmevia.android.network.manager.memberservice.manager.UserManager
import com.fenmevia.android.network.manager.stp.manager.MemberManager
import adapter.MenuAdapter

class SettingFragment : TitleBarFragment() {
    private lateinit var backButton: AppCompatImageView
    private lateinit var notificationButton: AppCompatImageView

    private lateinit var nameView: AppCompatTextView
    private lateinit var userInfoContainer: View
    private lateinit var avatarImageView: AvatarImageView
    private lateinit var profileButton: LinearLayout
    private lateinit var levelView: AppCompatTextView
    private lateinit var levelBadgeView: AppCompatImageView

    private lateinit var userServiceContainer: View
    private lateinit var followCountView: AppCompatTextView
    private lateinit var portfolioCountView: AppCompatTextView
    private lateinit var portfolioLimitView: AppCompatTextView
    private lateinit var tagCountView: AppCompatTextView
    private lateinit var tagLimitView: AppCompatTextView

    private lateinit var notLoginContainer: View
    private lateinit var notLoginButton: AppCompatButton

    /**
     * Stays null until initMainView builds it, so every notifyDataSetChanged call checks for null
     * first.
     */
    private var menuAdapter: MenuAdapter? = null
    private var menuList: ListView? = null

    /**
     * Kept as a field so the notification toggle entry can be referenced after the list is built.
     * In this class it is only created and added.
     */
    private var notificationItem: NotificationToggleItem? = null
    /**
     * Cached by getLogoutItem so the same instance is reused. refreshMenu relies on that to find
     * it with contains and avoid adding a second logout entry.
     */
    private var logoutItem: CenterTextItem? = null
    /**
     * The adapter displays this list. After any change to it, notifyDataSetChanged must be called
     * or the list view shows stale rows. The logout entry and its divider must stay the last two
     * elements, because onLogoutConfirmed removes by position.
     */
    private val menuItems: MutableList<MenuItem> = mutableListOf<MenuItem>()

    private fun onLogoutClicked(
        fragment: SettingFragment,
        view: View
    ) {
        // A logout click with no session does nothing: no analytics event and no dialog.
        if (UserSession.hasToken()) {
            MainApplication.getApp().logEvent(
                AnalyticsAction.SETTING_CLICK,
                "\u767b\u51fa"
            )
            val activity = fragment.getActivity()
            // The dialog needs an Activity context. If the fragment is detached, the click is
            // dropped silently.
            if (activity != null) {
                AlertDialog.Builder(
                    activity
                )
                    .setTitle(R.string.menu_title_logout)
                    .setMessage(R.string.logout_description)
                    .setPositiveButton(R.string.btn_common_confirm) { di, i ->
                        onLogoutConfirmed(
                            fragment,
                            di,
                            i
                        )
                    }
                    .setNegativeButton(R.string.btn_common_cancel) { di, i ->
                        onLogoutCancelled(
                            fragment,
                            di,
                            i
                        )
                    }
                    .show()
            }
        }
    }

    private fun onLogoutConfirmed(
        fragment: SettingFragment,
        di: DialogInterface,
        i: Int
    ) {
        // Clears the session first so that refreshUserInfo below sees no token and switches the
        // header to the signed-out layout.
        UserSession.logout()
        // Drop the logout item and the divider after it
        fragment.menuItems.removeAt(fragment.menuItems.size - 1)
        fragment.menuItems.removeAt(fragment.menuItems.size - 1)
        // Example: with the member center entry shown, the list has 12 entries (10 menu entries
        // plus logout and divider). After the two removals it has 10 and ends with
        // SmallDividerItem.
        fragment.refreshUserInfo()
        if (fragment.menuAdapter != null) {
            fragment.menuAdapter!!.notifyDataSetChanged()
        }
    }

    private fun onLogoutCancelled(
        fragment: SettingFragment,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // Cancelling only closes the dialog. The session and the menu are left unchanged.
        dialogInterface.dismiss()
    }

    /**
     * Brings the menu in line with the session. With a token, it appends logout and a divider if
     * they are missing. Without a token, it leaves the list alone, because onLogoutConfirmed has
     * already trimmed it. In both cases the header is then refreshed.
     */
    private fun refreshMenu() {
        if (UserSession.hasToken()) {
            logoutItem = getLogoutItem()
            if (logoutItem != null) {
                // Guards against duplicates when refreshMenu runs repeatedly from onResume,
                // onHiddenChanged and login events.
                if (!menuItems.contains(logoutItem!!)) {
                    menuItems.add(logoutItem!!)
                    menuItems.add(DividerTextItem())
                }
                if (menuAdapter != null) {
                    menuAdapter!!.notifyDataSetChanged()
                }
            }
        }
        refreshUserInfo()
    }

    private fun onBackClicked(
        fragment: SettingFragment,
        view: View
    ) {
        val activity = fragment.getActivity()
        if (activity != null) {
            activity.finish()
        }
    }

    private fun onNotificationClicked(
        fragment: SettingFragment,
        view: View
    ) {
        val activity = fragment.getActivity()
        if (activity != null) {
            NotificationActivity.start(activity)
        }
    }

    private fun onProfileClicked(
        fragment: SettingFragment,
        view: View
    ) {
        val userSession = UserSession
        if (userSession.hasToken()) {
            // The profile screen is opened for the session's identityId, so it always shows the
            // current user's own profile.
            UserProfileActivity.start(fragment.getActivity(), userSession.identityId)
            MainApplication.getApp().logEvent(
                AnalyticsAction.SETTING_CLICK,
                "\u500b\u4eba\u5c08\u9801"
            )
            return
        }
        // With no session, the profile area acts as a sign-in button and logs the event through
        // logEventInternal rather than logEvent.
        LoginActivity.startLoginOnly(fragment.getActivity(), true)
        MainApplication.getApp().logEventInternal(
            AnalyticsAction.SETTING_CLICK,
            "\u767b\u5165",
            true
        )
    }

    /**
     * Creates the logout entry on first use and returns the cached one afterwards. Its click
     * handler opens the confirmation dialog through onLogoutClicked.
     */
    private fun getLogoutItem(): CenterTextItem? {
        if (logoutItem == null) {
            logoutItem = CenterTextItem(R.string.menu_title_logout, { view ->
                onLogoutClicked(
                    this,
                    view
                )
            }, false)
        }
        return logoutItem
    }

    /**
     * Registers for TagManager events before starting the request so the reply cannot arrive
     * unheard. The request is tagged with pageSource.current(), which the EventMyTags handler
     * compares to pick out its own reply.
     */
    private fun loadMyTags() {
        if (UserSession.hasToken()) {
            MainApplication.getApp().memberServiceCenter.tagManager.eventBus.register(this)
            MainApplication.getApp().memberServiceCenter.tagManager.getMyTags(pageSource.current())
        }
    }

    /**
     * Same pattern as loadMyTags: register, then request every security type, tagged with the
     * current page source so EventGetPortfolio can match the reply.
     */
    private fun loadPortfolio() {
        if (UserSession.hasToken()) {
            MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.register(this)
            MainApplication.getApp().memberServiceCenter.portfolioManager.getPortfolio(
                null,
                SecurityType.ALL,
                pageSource.current()
            )
        }
    }

    /**
     * Requests the user's reaction data. The registration here is undone in onPause, so a reply
     * that arrives while the fragment is paused is not delivered.
     */
    private fun loadUserReaction() {
        val userSession = UserSession
        if (userSession.hasToken()) {
            MainApplication.getApp().stpCenter.memberManager.eventBus.register(this)
            MainApplication.getApp().stpCenter.memberManager.getUserReaction(userSession.identityId)
        }
    }

    private fun onMemberCenterClicked(
        fragment: SettingFragment,
        view: View
    ) {
        if (UserSession.hasToken()) {
            val bundle = Bundle()
            // The member center opens in WebActivity, and the page address is passed under the key
            // WebViewUrlTag.
            bundle.putString(
                "WebViewUrlTag",
                "https://www.news-portal.example/member/membership?webView=1"
            )
            WebActivity.startWithBundle(
                fragment.getContext() as? Activity,
                bundle
            )
            MainApplication.getApp().logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "\u6703\u54e1\u4e2d\u5fc3"
            )
            return
        }
        // With no session, the user is sent to sign in instead of the member center.
        LoginActivity.startLoginOnly(fragment.getActivity(), true)
    }

    private fun onCategorySettingClicked(
        fragment: SettingFragment,
        view: View
    ) {
        CategorySettingActivity.start(fragment.getActivity())
        MainApplication.getApp().logEventInternal(
            AnalyticsAction.SETTING_CLICK,
            "\u5206\u985e\u8a2d\u5b9a",
            true
        )
    }

    private fun onTagManagementClicked(
        fragment: SettingFragment,
        view: View
    ) {
        if (UserSession.hasToken()) {
            TagManagementActivity.start(fragment.getActivity())
            MainApplication.getApp().logEventInternal(
                AnalyticsAction.SETTING_CLICK,
                "\u8ffd\u8e64\u8a2d\u5b9a",
                true
            )
            return
        }
        // Signed-out users are sent to LoginActivity.start, not startLoginOnly as in the other
        // sign-in paths.
        LoginActivity.start(fragment.getActivity())
    }

    private fun onInterfaceSettingClicked(
        fragment: SettingFragment,
        view: View
    ) {
        InterfaceSettingActivity.start(fragment.getActivity())
    }

    private fun onCopyrightClicked(
        fragment: SettingFragment,
        view: View
    ) {
        MainApplication.openFragment(FragmentRoute.COPYRIGHT_FRAGMENT, Bundle())
    }

    private fun onAboutClicked(
        fragment: SettingFragment,
        view: View
    ) {
        MainApplication.openFragment(FragmentRoute.ABOUT_FRAGMENT, null)
    }

    private fun onFeedbackClicked(
        fragment: SettingFragment,
        view: View
    ) {
        val activity = fragment.getActivity()
        if (activity != null) {
            Navigator.openFeedbackForm(activity)
            MainApplication.getApp().logEvent(
                AnalyticsAction.SETTING_CLICK,
                "\u610f\u898b\u56de\u994b"
            )
        }
    }

    /**
     * The limit is the number of portfolio groups times the per-group capacity. For example, 5
     * groups of 20 gives a limit shown as 100. The count comes from PortfolioRepository, not from
     * the event payload.
     */
    private fun updatePortfolioCounts() {
        portfolioCountView.setText(
            PortfolioRepository.getInstance().count.toString()
        )
        portfolioLimitView.setText(
            (UserSession.userLevel.portfolioGroupCount * UserSession.userLevel
                .portfolioLimitPerGroupCount).toString()
        )
    }

    /**
     * Shows how many tags TagFollowManager currently follows next to the level's tag limit.
     */
    private fun updateTagCounts() {
        tagCountView.setText(
            TagFollowManager.getInstance().getFollowedTags().size.toString()
        )
        tagLimitView.setText(
            UserSession.userLevel.tagLimitCount.toString()
        )
    }

    /**
     * Switches between the signed-in and signed-out header layouts. The name, avatar and counts
     * are filled only when userData is present, so a token without profile data shows the
     * containers with their previous or initial text.
     */
    private fun refreshUserInfo() {
        val hasToken = UserSession.hasToken()
        if (hasToken) {
            nameView.setVisibility(View.VISIBLE)
            notificationButton.setVisibility(View.VISIBLE)
            userInfoContainer.setVisibility(View.VISIBLE)
            userServiceContainer.setVisibility(View.VISIBLE)
            val userData: UserData? = UserSession.userData
            UserSession.userLevel

            if (userData != null) {
                nameView.setText(userData.name)
                avatarImageView.setUserData(userData)
                // The level badge is hidden whenever user data is shown.
                levelBadgeView.setVisibility(View.GONE)
                updatePortfolioCounts()
                updateTagCounts()
            }
            notLoginContainer.setVisibility(View.GONE)
        } else {
            nameView.setVisibility(View.GONE)
            notificationButton.setVisibility(View.GONE)
            userInfoContainer.setVisibility(View.GONE)
            userServiceContainer.setVisibility(View.GONE)
            notLoginContainer.setVisibility(View.VISIBLE)
        }
    }

    override fun getScreenName(): String {
        return "setting"
    }


    override fun getTitleResId(): Int? {
        return R.string.menu_title_setting
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        // Returning null means this fragment supplies no separate title bar view. Its back and
        // notification buttons come from the main layout.
        return null
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_setting
    }

    /**
     * Binds every lateinit view and attaches click handlers. It has to run before initMainView,
     * which calls refreshUserInfo and reads these fields.
     */
    override fun onMainViewCreated(view: View) {
        backButton = view.findViewById(R.id.setting_back)
        backButton.setOnClickListener { view1 ->
            onBackClicked(
                this,
                view1
            )
        }

        notificationButton = view.findViewById(R.id.setting_notification)
        notificationButton.setOnClickListener { view1 ->
            onNotificationClicked(
                this,
                view1
            )
        }

        nameView = view.findViewById(R.id.setting_user_name)
        userInfoContainer = view.findViewById(R.id.setting_user_information_container)
        avatarImageView = view.findViewById(R.id.setting_user_avatar)
        profileButton = view.findViewById(R.id.setting_user_go_to_user_profile)
        profileButton.setOnClickListener { view1 ->
            onProfileClicked(
                this,
                view1
            )
        }
        levelView = view.findViewById(R.id.setting_user_level)
        levelBadgeView = view.findViewById(R.id.setting_user_level_badge)

        userServiceContainer = view.findViewById(R.id.setting_user_service_container)
        followCountView = view.findViewById(R.id.setting_user_service_follow_count_tv)
        portfolioCountView = view.findViewById(R.id.setting_user_service_portfolio_count_tv)
        portfolioLimitView = view.findViewById(R.id.setting_user_service_portfolio_limit_count_tv)
        tagCountView = view.findViewById(R.id.setting_user_service_tag_count_tv)
        tagLimitView = view.findViewById(R.id.setting_user_service_tag_limit_count_tv)

        menuList = view.findViewById(R.id.menu_list)
        if (menuList != null) {
            // Both are cleared so the list draws no separators of its own. Spacing comes from the
            // divider items in menuItems.
            menuList!!.divider = null
            menuList!!.dividerHeight = 0
        }

        notLoginContainer = view.findViewById(R.id.setting_user_not_login_container)
        notLoginButton = view.findViewById(R.id.setting_user_not_login_button)
        // Captured by isRapidClick below. Because it starts at 0, the first click passes once the
        // device has been up for at least a second.
        var lastClickTime = 0L
        // Ignores a click that comes within one second of the previous one
        fun isRapidClick(): Boolean {
            // A rejected click does not update lastClickTime, so the window is measured from the
            // last accepted click. Example: clicks at 5000, 5600 and 6100 ms are accepted, ignored
            // and accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return true
            }
            lastClickTime = SystemClock.elapsedRealtime()
            return false
        }
        notLoginButton.setOnClickListener {
            if (!isRapidClick()) {
                LoginActivity.startLoginOnly(getActivity(), true)
                MainApplication.getApp().logEventInternal(
                    AnalyticsAction.SETTING_CLICK,
                    "\u767b\u5165",
                    true
                )
            }
        }

        // Placeholders until the asynchronous count requests answer.
        followCountView.setText("0")
        portfolioCountView.setText("0")
        portfolioLimitView.setText("0")
        tagCountView.setText("0")
        tagLimitView.setText("0")
    }

    /**
     * Rebuilds menuItems from scratch on every call, so calling it again does not duplicate
     * entries. Order matters: the logout entry and its divider must be appended last for
     * onLogoutConfirmed.
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        refreshUserInfo()

        menuItems.clear()
        menuItems.add(QuickLinkItem(getActivity()))
        // The member center entry is added only when AutoRefreshSettings says not to hide it, so
        // the list has 9 or 10 entries before the logout pair.
        if (!AutoRefreshSettings.getInstance().isNeedHide()) {
            menuItems.add(
                GeneralIconItem(
                    R.drawable.icon_my_white,
                    R.string.setting_member_center,
                    { view1 ->
                        onMemberCenterClicked(
                            this,
                            view1
                        )
                    },
                    R.drawable.bg_shape_circle_counter
                )
            )
        }
        menuItems.add(
            GeneralIconItem(R.drawable.icon_newstypes_white, R.string.menu_title_news_category,
            { view1 ->
                onCategorySettingClicked(
                    this,
                    view1
                )
            }, R.drawable.bg_shape_circle_counter)
        )
        menuItems.add(
            GeneralIconItem(R.drawable.icon_tag_white, R.string.followed_tag_management_title,
                { view1 ->
                    onTagManagementClicked(
                        this,
                        view1
                    )
                }, R.drawable.bg_shape_circle_counter)
        )
        menuItems.add(
            GeneralIconItem(R.drawable.icon_watchlist_white, R.string.setting_user_interface_setup,
                { view1 ->
                    onInterfaceSettingClicked(
                        this,
                        view1
                    )
                }, R.drawable.bg_shape_circle_counter)
        )

        notificationItem =
            NotificationToggleItem(R.drawable.icon_bell_white, R.drawable.bg_shape_circle_counter, R.string.menu_title_notification)
        menuItems.add(notificationItem!!)
        menuItems.add(
            GeneralIconItem(R.drawable.icon_copyright, R.string.menu_title_copyright,
                { view1 ->
                    onCopyrightClicked(
                        this,
                        view1
                    )
                }, R.drawable.bg_setting_shape_circle_black)
        )
        menuItems.add(
            GeneralIconItem(R.drawable.icon_info, R.string.menu_title_about,
                { view1 ->
                    onAboutClicked(
                        this,
                        view1
                    )
                }, R.drawable.bg_setting_shape_circle_black)
        )
        menuItems.add(
            GeneralIconItem(R.drawable.icon_comment_white, R.string.menu_title_feedback,
                { view1 ->
                    onFeedbackClicked(
                        this,
                        view1
                    )
                }, R.drawable.bg_setting_shape_circle_black)
        )
        menuItems.add(SmallDividerItem())

        if (UserSession.hasToken()) {
            logoutItem = getLogoutItem()
            if (logoutItem != null) {
                menuItems.add(logoutItem!!)
                menuItems.add(DividerTextItem())
            }
        }

        // The adapter is given menuItems itself, so later add and remove calls on the list change
        // what it shows once it is notified.
        menuAdapter = MenuAdapter(menuItems)

        if (menuList != null) {
            menuList!!.setAdapter(menuAdapter)
        }

        // Only the reaction count is requested here. Portfolio and tag counts are loaded after an
        // EventLogin success.
        loadUserReaction()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration lasts from onCreate to onDestroy, unlike those made in onResume, which
        // are dropped in onPause.
        MainApplication.getApp().memberCenter.userManager.eventBus.register(this)
    }

    override fun onDestroy() {
        MainApplication.getApp().memberCenter.userManager.eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Profile results requested in onResume end up here, and a successful one re-renders the
     * header.
     */
    fun onEvent(event: UserManager.EventMyProfile) {
        if (event.isSuccess) {
            refreshUserInfo()
        }
    }

    /**
     * A fragment shown again after being hidden does not get onResume, so the menu and header are
     * refreshed here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshMenu()
        }
    }

    override fun onPause() {
        MainApplication.getApp().stpCenter.memberManager.eventBus.unregister(this)
        MainApplication.getApp().memberServiceCenter.userManager.eventBus.unregister(this)

        super.onPause()
    }

    /**
     * Registers for events before asking for the profile, so the EventMyProfile reply can be
     * received.
     */
    override fun onResume() {
        super.onResume()

        MainApplication.getApp().memberServiceCenter.userManager.eventBus.register(this)
        MainApplication.getApp().stpCenter.memberManager.eventBus.register(this)

        refreshMenu()

        if (UserSession.hasToken()) {
            MainApplication.getApp().memberServiceCenter.userManager.getUserProfile(pageSource.current())
        }
    }

    /**
     * After a successful sign-in, it adds the logout entry, updates the header, and starts all
     * three count requests.
     */
    fun onEvent(event: EventLogin) {
        if (event.isSuccess) {
            refreshMenu()

            loadUserReaction()
            loadPortfolio()
            loadMyTags()
        }
    }

    fun onEvent(event: MemberManager.EventGetUserReaction) {
        if (event.isSuccess) {
            // The follow count is taken from the event payload, unlike the portfolio and tag
            // counts, which are read from local stores.
            followCountView.setText(event.reaction.getFollowingCount().toString())
        }
    }

    fun onEvent(event: PortfolioManager.EventGetPortfolio) {
        // Replies to requests from other pages are ignored. A matching reply unregisters the
        // fragment, so each loadPortfolio call is answered once, whether it succeeds or fails.
        if (pageSource.current() == event.from) {
            MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.unregister(this)

            if (event.isSuccess) {
                updatePortfolioCounts()
            }
        }
    }

    fun onEvent(event: TagManager.EventMyTags) {
        // Same matching as the portfolio handler, compared on fromPage. The counts are updated
        // only on success, but the fragment unregisters in either case.
        if (pageSource.current() == event.fromPage) {
            MainApplication.getApp().memberServiceCenter.tagManager.eventBus.unregister(this)

            if (event.isSuccess) {
                updateTagCounts()
            }
        }
    }
}
