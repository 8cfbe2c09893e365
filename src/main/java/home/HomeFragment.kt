/*
 * Hosts the main screen: a TabLayout tied to a non-swipeable ViewPager2 of tab fragments, under a
 * shared title bar whose avatar, notification and search controls change with the tab and the
 * login state. initMainView wires the pager and picks the starting tab from arguments and
 * persisted flags. Every later page change goes through onPageSelected2, which syncs the pager,
 * the tab's selected view and the title bar. onCreate consumes one-shot link arguments and joins
 * the member event bus. onResume runs the push and tutorial prompts and starts the Firebase
 * campaign listeners, which onDestroy detaches.
 */
package home

import analytics.AnalyticsAction
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.account.LinkHandler
import app.account.UserSession
import app.base.TitleBarFragment
import app.listener.TabSelectable
import app.util.BalloonHelper
import app.util.DialogHelper
import app.util.Logger2
import prefs.LocalPreferences
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.NotificationActivity
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.activity.SettingActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.model.data.bundle.CampaignChild
import com.fenmevia.android.model.data.bundle.EventCampaign
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DataSnapshot
import com.onesignal.OneSignal
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class HomeFragment : TitleBarFragment(), TabSelectable {
    /**
     * Assigned in onMainViewCreated together with pager; initMainView and onPageSelected2
     * dereference both with !!, so they must be set before either runs.
     */
    var tabLayout: TabLayout? = null
    private var pager: ViewPager2? = null
    private var avatarView: AvatarImageView? = null
    private var pagerAdapter: HomePagerAdapter? = null
    /**
     * Reset in onCreate and set when the tutorial prompt is shown, so the prompt appears at most
     * once per fragment instance even though every resume checks for it.
     */
    private var tutorialShown = false
    /**
     * Index last applied by onPageSelected2; -1 matches no MainTab, so updateTitleBarVisibility
     * leaves the bar untouched until a page is selected.
     */
    private var currentTab = -1
    /**
     * Campaign number whose database reference currently holds childCampaignListener, kept so that
     * listener can be removed on a switch or in onDestroy.
     */
    private var childCampaignNumber: String? = null

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        val preferences = LocalPreferences.getInstance(requireContext())


        pagerAdapter = HomePagerAdapter(activity)
        pager!!.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab taps and onPageSelected2. Saved state
        // is off, so the starting page always comes from the selection logic below rather than
        // from a restored position.
        pager!!.isUserInputEnabled = false
        pager!!.isSaveEnabled = false
        // attach() creates one tab per adapter page and calls bindTab on each to set its icon; the
        // custom views assigned further down depend on these tabs existing.
        TabLayoutMediator(tabLayout!!, pager!!) { tab, position ->
            bindTab(
                tab,
                position
            )
        }.attach()

        pager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {


        })

        // A returning user (isAppFirstLaunch already false) who has not been through the market
        // flow is moved to Market at once. This runs before the tab listener is added, so no
        // tab-click event is logged for it.
        if(preferences.getBoolean("isAppFirstLaunch",true) == false && preferences.getBoolean("isMarketNavigated",false) == false){

            onPageSelected2(MainTab.MarketVersOneDotOne.position)
        }



        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                // Taps are routed through onPageSelected2, so the pager, the tab's selected view
                // and the title bar all follow the tap.
                onPageSelected2(position)
                // Maps tab index to the value logged for BOTTOM_TAB_CLICK; e.g. tapping position 2
                // logs 5, and an index outside 0..4 logs nothing.
                val tabFlag = when (position) {
                    0 -> 1
                    1 -> 2
                    2 -> 5
                    3 -> 3
                    4 -> 4
                    else -> null
                }
                if (tabFlag != null) MainApplication.get().logEvent(
                    AnalyticsAction.BOTTOM_TAB_CLICK,
                    tabFlag
                )

                val statusFlag = if (position == 0) 0 else position
                // Stored in a static field on TitleBarFragment, so the value is shared by every
                // instance.
                TitleBarFragment.currentTabPosition = statusFlag

                // Once the market flow has been seen, the first tap on any tab but Market shows
                // the upgrade feedback dialog, and the persisted flag keeps it to once across
                // launches. Without a context the tap skips it and leaves the flag unset.
                if(preferences.getBoolean("isMarketNavigated",false) && position != 1) {
                    context?.let {
                        if(preferences.getBoolean("marketUpgradeFeedbackDialog",false) == false ){
                            DialogHelper.showMarketUpgradeDialog(it,"https://feedback.example/market-upgrade")
                            preferences.putBoolean("marketUpgradeFeedbackDialog", true)
                        }

                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Clears the selected state that onPageSelected2 sets on the custom view, so only
                // one tab's selector shows as active.
                if (tab.customView != null) {
                    val tabView = tab.customView!!
                    tabView.isSelected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (pagerAdapter != null) {
                    val position = pager!!.currentItem
                    pagerAdapter!!.getItem(position)
                }
            }
        })

        // set TabMyView
        var i = 0
        // Gives each tab the adapter's custom view for its index; this has to follow attach()
        // above, because the tabs only exist after it.
        val count: Int = tabLayout!!.getTabCount()
        while (i < count) {
            val tab: TabLayout.Tab? = tabLayout!!.getTabAt(i)
            if (tab != null) {
                tab.customView = pagerAdapter!!.getCustomTabView(i)
            }
            i++
        }


        // Start tab, traced: arguments asking for PORTFOLIO (3) always win. While
        // isMarketNavigated is unset, any other request, or no arguments, gives Market (1). Once
        // it is set, anything else falls back to NEWS (0), so an argument of 4 opens NEWS.
        var targetTab = MainTab.NEWS.position
        val isNotMarketVersOneNavi = preferences.getBoolean("isMarketNavigated",false) == false
        val shouldGetTardgetTabFromArgument = arguments != null
        if (shouldGetTardgetTabFromArgument) {
            val extraTabPosition = arguments!!.getInt("extra.target.tab.fragment.position", targetTab)
            if (extraTabPosition == MainTab.PORTFOLIO.position) {
                targetTab = MainTab.PORTFOLIO.position
            } else if (isNotMarketVersOneNavi) {
                targetTab = MainTab.MarketVersOneDotOne.position
            }
        }else if (isNotMarketVersOneNavi) {
            targetTab = MainTab.MarketVersOneDotOne.position
        }
        if(isNotMarketVersOneNavi  && targetTab != MainTab.PORTFOLIO.position){
            targetTab = MainTab.MarketVersOneDotOne.position
        }
        onPageSelected2(targetTab)

        // Opening with arguments counts as a finished first launch, which enables the Market jump
        // near the top of this method on later view builds.
        if(shouldGetTardgetTabFromArgument){
            preferences.putBoolean("isAppFirstLaunch",false)
        }

        // navigate to target appnews fragment
        if(shouldGetTardgetTabFromArgument){
            if(targetTab != MainTab.PORTFOLIO.position) {
                if(targetTab == MainTab.NEWS.position ) {
                    // -1 marks the extra as absent. When it is present, the index is handed to the
                    // NEWS page fragment as a fresh arguments bundle, which replaces any arguments
                    // that fragment already had.
                    val extraNextFragmentPosition = arguments!!.getInt("extra.target.news.fragment.position", -1)
                    if (extraNextFragmentPosition != -1) {
                        val currentNewsFragment = pagerAdapter!!.getItem(targetTab)
                        val bundle = Bundle()
                        bundle.putInt("extra.target.news.fragment.position",extraNextFragmentPosition)
                        currentNewsFragment!!.setArguments(bundle)
                    }
                }

            }
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_main_non_swipe
    }

    override fun getTitleResId(): Int? {
        return R.string.app_name
    }

    override fun onMainViewCreated(view: View) {
        tabLayout = view.findViewById<TabLayout>(R.id.appNavigatorTab)
        pager = view.findViewById<ViewPager2>(R.id.main_pager)

        val preferences = LocalPreferences.getInstance(requireContext())
        // The landing tooltip is scheduled once and marked as seen straight away. It starts once
        // the tab row is attached, as Balloon shows nothing on a detached anchor.
        if(preferences.getBoolean("LandingFragment",false) == false ){
            BalloonHelper().run {
                val balloon = createBalloon(requireContext(), R.drawable.tooltips1)
                tabLayout!!.post { scheduleAnimation(balloon, tabLayout!!, false, 50, -10, 0) }
            }

            preferences.putBoolean("LandingFragment", true)
        }
    }

    override fun getCurrentFragment(): TitleBarFragment? {
        return if (pagerAdapter != null) {
            pagerAdapter!!.getItem(pager!!.currentItem)
        } else {
            null
        }
    }

    /**
     * Update title bar view to particular fragment
     *
     * @param position AppNavigator position
     */
    override fun onPageSelected2(position: Int) {
        // Before the fragment is added, or before the pager is assigned, only the superclass
        // handling runs; super is called in every case.
        if (isAdded) {
            if (pager != null) {
                pager!!.setCurrentItem(position, false)
                val itemView: TabLayout.Tab?
                if (tabLayout!!.getTabAt(position).also { itemView = it } != null) {
                    if (itemView!!.customView != null) {
                        val tabView = itemView!!.customView!!
                        tabView.isSelected = true // Tied to selector
                    }
                }
                currentTab = position
                updateTitleBarVisibility()
            }
        }
        super.onPageSelected2(position)
    }

    override fun isViewPagerContainer(): Boolean {
        return true
    }

    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        tab.setIcon(pagerAdapter!!.getTabIcon(position))
    }

    /**
     * NEWS and TRADE hide the bar. Market also hides it, with only the notification icon marked
     * visible when logged in. PORTFOLIO shows the bar, the logo, the search icon and, when logged
     * in, the notification icon. SOCIAL matches PORTFOLIO but hides search, and the title text
     * stays hidden in all three.
     */
    private fun updateTitleBarVisibility() {
        if (currentTab == MainTab.NEWS.position) {
            setVisibilityIfChanged(m_rlTitleBar, View.GONE)
        } else if (currentTab == MainTab.MarketVersOneDotOne.position) {
            val isUserLogin = UserSession.hasToken()
            val visibility = if (isUserLogin) View.VISIBLE else View.GONE
            applyTitleBarVisibility(
                View.GONE,
                View.GONE,
                View.GONE,
                visibility,
                View.GONE
            )
        } else if (currentTab == MainTab.TRADE.position) {
            setVisibilityIfChanged(m_rlTitleBar, View.GONE)
        } else if (currentTab == MainTab.PORTFOLIO.position) {
            val isUserLogin = UserSession.hasToken()
            val visibility = if (isUserLogin) View.VISIBLE else View.GONE
            applyTitleBarVisibility(
                View.VISIBLE,
                View.VISIBLE,
                View.GONE,
                visibility,
                View.VISIBLE
            )
        } else if (currentTab == MainTab.SOCIAL.position) {
            val isUserLogin = UserSession.hasToken()
            val visibility = if (isUserLogin) View.VISIBLE else View.GONE
            applyTitleBarVisibility(
                View.VISIBLE,
                View.VISIBLE,
                View.GONE,
                visibility,
                View.GONE
            )
        }
    }

    /**
     * Argument order is bar, center logo, title, notification icon (m_imgRight), search icon
     * (rightImage2), matching how onTitleBarCreated wires the two icons.
     */
    private fun applyTitleBarVisibility(
        titleBarVisibility: Int,
        centerLogoVisibility: Int,
        titleVisibility: Int,
        rightImageVisibility: Int,
        rightImage2Visibility: Int
    ) {
        setVisibilityIfChanged(m_rlTitleBar, titleBarVisibility)
        setVisibilityIfChanged(centerLogoView, centerLogoVisibility)
        setVisibilityIfChanged(this.m_tvTitle, titleVisibility)
        setVisibilityIfChanged(m_imgRight, rightImageVisibility)
        setVisibilityIfChanged(rightImage2, rightImage2Visibility)
    }

    private fun setVisibilityIfChanged(targetView: View, newVisibility: Int) {
        if (newVisibility != targetView.visibility) {
            targetView.setVisibility(newVisibility)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each link extra is removed after use. Fragment arguments survive recreation, so a kept
        // extra would reopen its link every time the fragment is rebuilt.
        val args = arguments
        if (args != null) {
            val uri = args.getParcelable<Uri>("extra.key.deep.link.url")
            if (uri != null) {
                LinkHandler.getInstance().openUri(activity, uri)
                Logger2.logInfo(TitleBarFragment.TAG, "Got deeplink !!!!! Handle it!!!")
                args.remove("extra.key.deep.link.url")
            }

            // 解析LAUNCH_WEB
            val launchLink = args.getString("extra.key.launch.link", "")
            if (!TextUtils.isEmpty(launchLink)) {
                val bundle = Bundle()
                bundle.putString("WebViewUrlTag", launchLink)
                bundle.putBoolean("web.view.show.title.from.web", true)
                WebActivity.launch(activity, bundle)
                args.remove("extra.key.launch.link")
            }
        }
        // This registration is paired with unregister in onDestroy, so the login and logout
        // handlers below stay active for the fragment's whole created lifetime.
        val eventBus = MainApplication.get().memberCenter.memberManager.eventBus!!
        eventBus.register(this)
        tutorialShown = false
    }

    override fun onDestroy() {
        val eventBus = MainApplication.get().memberCenter.memberManager.eventBus!!
        eventBus.unregister(this)
        // Both Firebase listeners are detached, the child one only when a campaign number was
        // recorded; clearing the number leaves listenCampaignChild nothing stale to remove later.
        MainApplication.get().firebaseDatabaseManager.getCampaignsReference().removeEventListener(campaignListener)
        childCampaignNumber?.let { MainApplication.get().firebaseDatabaseManager.getCampaignReference(it).removeEventListener(childCampaignListener) }
        childCampaignNumber = null
        super.onDestroy()
    }


    fun onEvent(event: UserManager.EventLogin) {
        if (event.isSuccess) {
            updateTitleBarVisibility()
            refreshAvatar()
        }
    }

    fun onEventMainThread(event: UserManager.EventLogOut) {
        if (event.isSuccess) {
            updateTitleBarVisibility()
            refreshAvatar()
            // A logout caused by a failed token refresh puts a red dot on the avatar, and it stays
            // until the avatar is tapped to open settings.
            if (event.isRefreshTokenFail) {
                avatarView!!.setRedDot(true)
            }
        }
    }

    /**
     * Replaces the left container's contents with a 28dp avatar that has a 2dp white border;
     * refreshAvatar and the bus handlers dereference avatarView with !!, so they depend on this
     * having run.
     */
    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftContainer.removeAllViews()
        avatarView = AvatarImageView(context)
        val size = AppUtils.dpToPx(28f).toInt()
        avatarView!!.layoutParams = LinearLayout.LayoutParams(size, size)
        avatarView!!.setAvatarBorder(AppUtils.dpToPx(2f), AppUtils.getColor(R.color.white))
        refreshAvatar()
        avatarView!!.setOnClickListener { view -> onSettingsClick(view) }
        titleLeftContainer.addView(avatarView)
        m_imgRight.visibility = View.VISIBLE
        m_imgRight.setImageResource(R.drawable.selector_ic_notification)
        m_imgRight.setOnClickListener { view -> onNotificationClick(view) }
        rightImage2.visibility = View.VISIBLE
        rightImage2.setImageResource(R.drawable.icon_search_black)
        rightImage2.setOnClickListener { view -> onSearchClick(view) }
    }

    override fun onResume() {
        super.onResume()
        checkPushNotificationSetup()

        val preferences = LocalPreferences.getInstance(requireContext())


        // The campaigns listener is attached only while campaignReadDone is unset. The flag is
        // persisted right after, so later resumes, including on later launches, skip it.
        if(preferences.getBoolean("campaignReadDone",false) == false){
            listenCampaignEvent()
            preferences.putBoolean("campaignReadDone", true)
        }


        // Re-read on every resume, so the notification icon's selected state reflects the flag
        // cleared in onNotificationClick.
        updateSearchHint()
    }

    /**
     * Both push buttons persist PUSH_NOTIFICATION_HAS_SET, so checkPushNotificationSetup stops
     * asking and moves on to the tutorial check; they differ only in the subscription value.
     */
    private fun onPushDisableClick(v: View?) {
        OneSignal.setSubscription(false)
        PreferenceStore.getInstance().putBoolean("PUSH_NOTIFICATION_HAS_SET", "persistentFile", true)
        showTutorialIfNeeded()
    }

    private fun onPushEnableClick(v: View?) {
        OneSignal.setSubscription(true)
        PreferenceStore.getInstance().putBoolean("PUSH_NOTIFICATION_HAS_SET", "persistentFile", true)
        showTutorialIfNeeded()
    }

    private fun onSettingsClick(view: View) {
        SettingActivity.start(activity)
        MainApplication.get().logEvent(AnalyticsAction.NAVIGATION_CLICK, "設定")
        avatarView!!.setRedDot(false)
    }

    /**
     * A logged-in user clears the flag that updateSearchHint reads for the notification icon, then
     * opens notifications; anyone else is sent to login instead.
     */
    private fun onNotificationClick(view: View) {
        if (UserSession.hasToken()) {
            PreferenceStore.getInstance().putBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
            NotificationActivity.start(activity)
            MainApplication.get().logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "通知"
            )
        } else {
            LoginActivity.start(activity)
        }
    }

    private fun onSearchClick(view: View) {
        SearchActivity.start(activity, 1006, null)
        MainApplication.get().logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋")
    }

    /**
     * Fires with the node's current value and again on every change, so the dialog can reappear
     * whenever the campaign node changes. Conversion failures are caught and printed.
     */
    private val childCampaignListener = object: ValueEventListener{
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            try {
                val campaign = dataSnapshot.getValue(object : GenericTypeIndicator<CampaignChild>(){})
                if (campaign!= null){
                    showCampaignDialog(campaign)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
        }
    }
    /**
     * Watches the campaigns node; when it reports hasCampaign, listening moves to that campaign's
     * own node, whose listener shows the dialog.
     */
    private val campaignListener = object: ValueEventListener{
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            dataSnapshot.getValue(object : GenericTypeIndicator<EventCampaign>(){})?.let {
                val hasCampaign = it.hasCampaign
                if (hasCampaign) listenCampaignChild(it.campaignNumber)
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
        }
    }

    private fun listenCampaignChild(campaignNumber:String){
        // The previous campaign's listener is removed first, so at most one campaign node is
        // watched and a switched number never yields dialogs from two campaigns.
        childCampaignNumber?.let { MainApplication.get().firebaseDatabaseManager.getCampaignReference(it).removeEventListener(childCampaignListener) }
        childCampaignNumber = campaignNumber
        MainApplication.get().firebaseDatabaseManager.getCampaignReference(campaignNumber).addValueEventListener(childCampaignListener)
    }

    private fun listenCampaignEvent(){
        MainApplication.get().firebaseDatabaseManager.getCampaignsReference().addValueEventListener(campaignListener)
    }

    private fun updateSearchHint() {
        m_imgRight?.isSelected = PreferenceStore.getInstance().getBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
    }

    private fun refreshAvatar() {
        val userData = UserSession.userData
        if (userData != null) {
            avatarView!!.setUserData(userData)
        } else {
            avatarView!!.clearAvatar()
        }
    }

    private fun checkPushNotificationSetup() {
        // Until a push choice is stored, the title bar action asks the user to enable or disable
        // push; the tutorial check only starts after that choice.
        val hasDone = PreferenceStore.getInstance().getBoolean("PUSH_NOTIFICATION_HAS_SET", "persistentFile", false)
        if (hasDone) {
            showTutorialIfNeeded()
        } else {
            showTitleBarAction(
                R.drawable.img_notification,
                MainApplication.getString(R.string.push_notification_config_dialog_title),
                MainApplication.getString(R.string.push_notification_config_dialog_message),
                R.string.push_notification_config_dialog_positive_text,
                View.OnClickListener { v -> onPushEnableClick(v) },
                R.string.push_notification_config_dialog_negative_text,
                View.OnClickListener { v -> onPushDisableClick(v) }
            )
        }
    }

    private fun showTutorialIfNeeded() {
        // A missing SEEN_TUTORIAL key reads as true, so the prompt appears only when the key is
        // stored as false and tutorialShown is still unset.
        val needsToTeach = PreferenceStore.getInstance()
            .getBoolean("SEEN_TUTORIAL", "persistentFile", true)
        if (!needsToTeach && !tutorialShown) {
            tutorialShown = true
            // Passes -1 and null for the second button's text and listener, where the push prompt
            // passes its disable button.
            showTitleBarAction(
                R.drawable.tutorial_welcome_pattern,
                null,
                MainApplication.getString(R.string.tutorial_dialog_message),
                R.string.tutorial_start,
                View.OnClickListener { v -> onTutorialStartClick(v) },
                -1,
                null
            )
        }
    }

    private fun onTutorialStartClick(v: View?) {
        MainApplication.get().logEventInternal(AnalyticsAction.TUTORIAL_CLICK, 1, true)
    }

    private fun showCampaignDialog(child: CampaignChild){
        // Skips campaign data that is only partly filled, and callbacks that arrive after the
        // fragment has left its activity, since the dialog needs an activity as its host.
        if (!child.isCampaignChildInitialized()) return
        val host = activity ?: return

        DialogHelper.showCampaignDialog(host,
            child.buttonAction,
            child.imgUrl, child.buttonText,
            child.link, child.description,
            child.message, child.title,
            child.time
        )
    }

    companion object {
    }

}
