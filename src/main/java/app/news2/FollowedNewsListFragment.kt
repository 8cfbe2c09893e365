/*
 * Shows news for the tags a logged-in user follows, either merged across all followed tags or
 * filtered to one selected tag, with pull-to-refresh, paging, a filter popup and a
 * recommended-tags screen when nothing is followed. Every reload goes through reloadNews, which
 * asks the tag manager for the user's tags; the EventMyTags reply then starts a searchTagNews
 * coroutine whose result handleTagNewsResult appends to the adapter before updateListState picks
 * which of the list, empty view or no-tags view is shown. The page counter, isLoadingMore flag,
 * followedTags and selectedTag are shared by all of these steps, and selectedTag is also written
 * back to TagFollowManager. A database listener, attached while logged in, toggles a banner that
 * jumps back to the unfiltered list.
 */
package app.news2

import com.fenmevia.android.common.widget.WrapLayout
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.TagFollowManager
import app.account.UserSession
import app.base.TitleBarFragment
import app.news.fund.TagChipView
import app.news.list.NewsListAdapter
import app.util.Logger2
import app.util.PopupUtils
import analytics.AnalyticsAction
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.TagManagementActivity
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.fenmevia.android.network.manager.fenmevia.manager.SearchManager
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.fenmevia.android.network.manager.memberservice.manager.TagManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.firebase.database.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Fragment with no title bar of its own. Event-bus handlers and the database listener drive it
 * alongside the view callbacks, so it registers in onCreate and must unregister in onDestroy.
 */
class FollowedNewsListFragment : TitleBarFragment() {

    private lateinit var headerContainerRl: RelativeLayout
    private lateinit var filterContainerLl: LinearLayout
    private lateinit var selectedTagTv: AppCompatTextView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loading: LottieAnimationView
    /**
     * Banner shown when the database flag watched by tagEventListener is true; tapping it clears
     * the filter and reloads.
     */
    private var newNewsContainer: View? = null

    /**
     * Empty view for a search that returned nothing. Its icon, title, message and button are
     * reused by showNoTagsView, so each of the two methods resets every widget it depends on.
     */
    private lateinit var emptyView: View
    private var emptyIcon: AppCompatImageView? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null
    private var emptyButton: AppCompatButton? = null

    /**
     * Screen shown when the user follows no tags, filled with chips from the recommended-tags
     * request.
     */
    private lateinit var emptyViewNoTag: View
    private var recommendTagsContainer: WrapLayout? = null
    private var noTagButton: AppCompatButton? = null

    private var filterPopup: PopupWindow? = null

    private lateinit var tagNewsAdapter: NewsListAdapter
    /**
     * Page requested by the next search: reloadNews(true) sets it to 1, loadMore increments it,
     * and a failed page above 1 rolls it back.
     */
    private var page: Int = 0
    /**
     * Set by loadMore and cleared only in handleTagNewsResult, so a second load-more gesture is
     * ignored until the current search answers.
     */
    private var isLoadingMore = false

    /**
     * Null means all followed tags; otherwise the single tag the list is filtered by.
     */
    private var selectedTag: String? = null
    /**
     * Starts as an empty list and is replaced from TagFollowManager.myTags each time EventMyTags
     * arrives for this page.
     */
    private var followedTags: ArrayList<String>? = ArrayList()
    /**
     * Consumed once in onResume; set on first view creation and after login or logout so the list
     * is rebuilt when the page is next shown.
     */
    private var needsReload = false
    private var tagUpdatesQuery: Query? = null
    /**
     * Runs the suspend searches on the main thread so their results can touch views directly. The
     * SupervisorJob keeps one failed search from cancelling the others, and onDestroy cancels the
     * scope.
     */
    private val searchScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun getTitleResId(): Int? {
        return 0
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_followed_news_list
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun getScreenName(): String {
        return "news_follow"
    }

    /**
     * Binds the views and wires refresh, load-more, filter, empty-state and banner clicks. The
     * loading animation starts visible and is hidden by finishRefresh or by the recommended-tags
     * reply.
     */
    override fun onMainViewCreated(view: View) {
        headerContainerRl = view.findViewById(R.id.followed_news_header_container)
        filterContainerLl = view.findViewById(R.id.followed_news_filter_container)
        filterContainerLl.setOnClickListener {
            showFilterPopup()
        }
        selectedTagTv = view.findViewById(R.id.followed_news_selected_tag_name)

        swipeRefreshLayout = view.findViewById(R.id.news_swipe_view)
        swipeRefreshLayout.setOnRefreshListener {
            reloadNews(true)
        }
        swipeRefreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        recyclerView = view.findViewById(R.id.recycler_view)
        loading = view.findViewById(R.id.bg_loading)
        loading.visibility = View.VISIBLE

        emptyView = view.findViewById(R.id.empty_page)
        emptyIcon = emptyView.findViewById(R.id.empty_icon)
        emptyIcon?.visibility = View.GONE
        emptyTitle = emptyView.findViewById(R.id.empty_title)
        emptyTitle?.visibility = View.GONE
        emptyMessage = emptyView.findViewById(R.id.empty_message)
        emptyMessage?.setText(R.string.followed_tag_message)
        emptyButton = emptyView.findViewById(R.id.empty_button)
        emptyButton?.setOnClickListener {
            openTagManagement()
        }
        emptyButton?.setText(R.string.followed_tag_management_title)

        emptyViewNoTag = view.findViewById(R.id.empty_page_no_tags)
        recommendTagsContainer = emptyViewNoTag.findViewById(R.id.recommend_tags_container)
        noTagButton = emptyViewNoTag.findViewById(R.id.empty_button)
        // When logged in, this only acts once the user follows at least one tag: it reloads and
        // drops the news-bus registration made by showNoTagsView, since recommended tags are no
        // longer needed.
        noTagButton?.setOnClickListener {
            if (UserSession.isLoggedIn) {
                val tagList = TagFollowManager.getInstance().myTags
                if (tagList.isNotEmpty()) {
                    reloadNews(true)

                    val context = MainApplication.getInstance()
                    context.getFenmeviaRepositoryProvider().newsManager.getEventBus().unregister(this)

                    context.trackEvent(AnalyticsAction.NEWS_LIST_CLICK, "初次追蹤_設定完成")
                }
            } else activity?.let { LoginActivity.start(it) }
        }

        newNewsContainer = view.findViewById(R.id.followed_news_new_news_container)
        // Clears the filter and reloads, then posts the scroll and hide to the main looper so they
        // run after the reload has started rather than during the click.
        newNewsContainer?.setOnClickListener {
            setSelectedTag(null)
            reloadNews(true)
            Handler(Looper.getMainLooper()).post {
                scrollToTop()
                newNewsContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Restores the last selected tag from TagFollowManager and defers the first load to onResume
     * via needsReload.
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        tagNewsAdapter = NewsListAdapter(context, null)

        recyclerView.setItemViewCacheSize(20)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = tagNewsAdapter

        setSelectedTag(TagFollowManager.getInstance().getSelectedTag())

        needsReload = true
    }

    /**
     * Registration happens here rather than in view setup so login, logout and tag-change events
     * reach the fragment for its whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MainApplication.getInstance().getRepositoryProvider().getTagManager().getEventBus().register(this)
        MainApplication.getInstance().getMemberRepositoryProvider().userManager.getEventBus().register(this)

        subscribeTagUpdates()

        isLoadingMore = false
    }

    /**
     * Cancelling searchScope before the views go away stops pending searches from delivering
     * results to a destroyed fragment.
     */
    override fun onDestroy() {
        MainApplication.getInstance().getMemberRepositoryProvider().userManager.getEventBus().unregister(this)
        MainApplication.getInstance().getRepositoryProvider().getTagManager().getEventBus().unregister(this)
        MainApplication.getInstance().getFenmeviaRepositoryProvider().newsManager.getEventBus().unregister(this)
        searchScope.cancel()

        unsubscribeTagUpdates()

        super.onDestroy()
    }

    /**
     * The adapter is refreshed on every resume, while a full reload only runs when needsReload was
     * set.
     */
    override fun onResume() {
        super.onResume()

        if (needsReload) {
            needsReload = false
            postReload(true)
        }

        tagNewsAdapter.notifyDataSetChanged()
    }

    /**
     * 54321 is the request code openTagManagement uses for TagManagementActivity. If the followed
     * tags changed and the selected tag is no longer among them (or the list is null), the filter
     * falls back to all tags before reloading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            54321 -> if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("extra.key.has.changed", false)) {
                val tags = TagFollowManager.getInstance().myTags
                if (tags == null || !tags.contains(selectedTag)) {
                    setSelectedTag(null)
                }

                reloadNews(true)
            }
            // Result carrying a newly chosen tag. An unchanged choice returns early, e.g.
            // selectedTag "A" and extra "A", or both null, so no reload happens.
            12343 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val newTagKey = data.getStringExtra("extra.key.selected.tag")

                if ((selectedTag == null && newTagKey == null) || (selectedTag != null && selectedTag == newTagKey)) {
                    return
                }

                setSelectedTag(newTagKey)

                reloadNews(true)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * On successful login, the list is rebuilt on next resume and the database listener is
     * attached for the new user.
     */
    fun onEvent(event: UserManager.EventLogin) {
        if (event.isSuccess) {
            needsReload = true
            subscribeTagUpdates()
        }
    }

    /**
     * On logout the database listener is removed and the banner hidden, so it cannot reappear for
     * a signed-out user.
     */
    fun onEventMainThread(event: UserManager.EventLogOut) {
        if (event.isSuccess) {
            needsReload = true
            unsubscribeTagUpdates()

            newNewsContainer?.visibility = View.GONE
        }
    }

    /**
     * Single-use reply to the request made in showNoTagsView: unregistering here means later
     * recommended-tag events are not handled until showNoTagsView registers again.
     */
    fun onEvent(event: NewsManager.EventGetRecommendTags) {
        loading.visibility = View.GONE

        MainApplication.getInstance().getFenmeviaRepositoryProvider().newsManager.getEventBus().unregister(this)

        if (event.isSuccess && event.tags != null) {
            recommendTagsContainer?.removeAllViews()

            // indexOf returns the first match, so duplicate recommended tags share the index of
            // their first occurrence.
            for (recommendTag in event.tags!!) {
                val index = event.tags!!.indexOf(recommendTag)
                addRecommendTag(index, recommendTag.tag)
            }
        }
    }

    /**
     * Second half of reloadNews. Replies requested by other pages are dropped by comparing
     * fromPage with this page tag, ignoring case. Without a filter all followed tags are joined
     * with commas, e.g. ["A", "B"] becomes "A,B". With a filter only selectedTag is searched, and
     * in both cases the current page is sent. If followedTags is null, no search is launched.
     */
    fun onEvent(event: TagManager.EventMyTags) {
        if (!TitleBarFragment.getPageTag().equals(event.fromPage, true)) return

        followedTags = TagFollowManager.getInstance().myTags
        updateSelectedTagLabel()

        if (selectedTag == null) {
            followedTags?.let {
                searchScope.launch {
                    val searchNewsEvent = MainApplication.getInstance().getFenmeviaRepositoryProvider().searchManager.searchTagNews(TextUtils.join(",", it), page, 12345)
                    handleTagNewsResult(searchNewsEvent)
                }
            }
        } else {
            searchScope.launch {
                val searchNewsEvent = MainApplication.getInstance().getFenmeviaRepositoryProvider().searchManager.searchTagNews(selectedTag!!, page, 12345)
                handleTagNewsResult(searchNewsEvent)
            }
        }
    }

    /**
     * On success the recommended chips are resynced with myTags. On failure a toast is shown only
     * when the error has a non-empty message.
     */
    fun onEvent(event: TagManager.EventAddNewTag) {
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_add_tag_in_tag_management)

            updateTagSelection()
        } else {
            val throwable = event.throwable
            if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
                showToast(event.throwable.message)
            }
        }
    }

    /**
     * Handled the same way as EventAddNewTag, with the delete message.
     */
    fun onEvent(event: TagManager.EventDeleteTags) {
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_delete_tag_in_tag_management)

            updateTagSelection()
        } else {
            val throwable = event.throwable
            if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
                showToast(event.throwable.message)
            }
        }
    }

    /**
     * Chip on the no-tags screen that is selected when the tag is already followed. A click asks
     * the tag manager to follow or unfollow based on the chip's current state, or opens login when
     * signed out. The chips are then resynced from myTags, and again when the add or delete event
     * succeeds.
     */
    private fun addRecommendTag(index: Int, tag: String) {
        val tagButton = TagChipView(recommendTagsContainer?.context)
        tagButton.setHasStatus(true)
        tagButton.bindTag(index, tag, false)
        tagButton.isSelected = TagFollowManager.getInstance().myTags.contains(tag)
        tagButton.setOnClickListener { v ->
            val followTag : Boolean

            if (UserSession.isLoggedIn) {
                followTag = !v.isSelected

                if (followTag) {
                    MainApplication.getInstance().getRepositoryProvider().getTagManager().addNewTag(tag)
                } else {
                    MainApplication.getInstance().getRepositoryProvider().getTagManager().deleteTags(arrayListOf(tag))
                }
            } else {
                activity?.let { LoginActivity.start(it) }
            }

            updateTagSelection()
        }
        recommendTagsContainer?.addView(tagButton)
    }

    /**
     * Builds a fresh popup on every open. The first chip is the "all" entry with key -1, followed
     * by one chip per followed tag keyed by its index. The popup is focusable, can be dismissed by
     * an outside touch and is sized to half the screen height.
     */
    @SuppressLint("InflateParams")
    private fun showFilterPopup() {
        MainApplication.getInstance().trackEvent(AnalyticsAction.NEWS_LIST_CLICK, "追蹤_篩選")

        val inflater = LayoutInflater.from(requireContext())
        val contentView = inflater.inflate(R.layout.widget_popup_choose_tag_filter, null)
        contentView.findViewById<AppCompatTextView>(R.id.choose_tag_edit).setOnClickListener {
            openTagManagement()

            MainApplication.getInstance().trackEvent(AnalyticsAction.NEWS_LIST_CLICK, "分類設定_編輯")

            filterPopup?.dismiss()
        }
        val tagsContainer = contentView.findViewById<WrapLayout>(R.id.tag_filter_my_tag_container)
        tagsContainer.removeAllViews()

        addFilterTagChip(tagsContainer, -1, MainApplication.getAppString(R.string.followed_tag_all))

        followedTags?.let { tags ->
            for (tag in tags) {
                addFilterTagChip(tagsContainer, tags.indexOf(tag), tag)
            }
        }

        filterPopup = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        filterPopup?.contentView = contentView
        filterPopup?.height = MainApplication.getScreenHeight() / 2
        filterPopup?.isOutsideTouchable = true
        filterPopup?.showAsDropDown(filterContainerLl, 0, 0, Gravity.CENTER)

        PopupUtils.setupPopup(filterPopup)
    }

    /**
     * Chip for the filter popup whose key -1 means "all". A click maps it back to a null selection
     * (any other key selects its keyword), logs an analytics click, reloads from page 1 and closes
     * the popup.
     */
    private fun addFilterTagChip(tagsContainer: WrapLayout, key: Int, tagText: String) {
        val tagButton = TagChipView(tagsContainer.context)

        tagButton.setHasStatus(false)
        tagButton.bindTag(key, tagText, false)
        // The "all" chip (key -1) is selected when no tag is chosen
        tagButton.isSelected = (selectedTag == null && key == -1) || tagText == selectedTag
        tagButton.setOnClickListener {
            if (it is TagChipView) {
                setSelectedTag(if (it.getKey() != -1) it.getKeyword() else null)

                val context = MainApplication.getInstance()
                context.trackEvent(AnalyticsAction.NEWS_LIST_CLICK, if (it.getKey() != -1) "分類設定_" + it.getKeyword() else "分類設定_全部")

                reloadNews(true)
                filterPopup?.dismiss()
            }
        }
        tagsContainer.addView(tagButton)
    }

    /**
     * Single place that changes the filter: it keeps the field, TagFollowManager's stored
     * selection and the header label in step.
     */
    private fun setSelectedTag(tagKey: String?) {
        selectedTag = tagKey
        TagFollowManager.getInstance().setSelectedTag(selectedTag)
        updateSelectedTagLabel()
    }

    private fun updateSelectedTagLabel() {
        // A null or empty selection shows the "all" label.
        selectedTagTv.text = if (!TextUtils.isEmpty(selectedTag)) selectedTag else MainApplication.getAppString(R.string.followed_tag_all)
    }

    /**
     * Sets each recommended chip's selected state from myTags; returns at once if the no-tags
     * screen was never bound.
     */
    private fun updateTagSelection() {
        val container = recommendTagsContainer ?: return
        val childCount = container.childCount

        for (index in 0 until childCount) {
            val childView = container.getChildAt(index)

            if (childView is TagChipView) {
                childView.isSelected = TagFollowManager.getInstance().myTags.contains(childView.getKeyword())
            }
        }
    }

    /**
     * Signed-out users are sent to login instead of tag management.
     */
    private fun openTagManagement() {
        if (UserSession.isLoggedIn) {
            TagManagementActivity.startForResult(this, 54321)
            MainApplication.getInstance().trackEvent(AnalyticsAction.NEWS_LIST_CLICK, "新聞分類_追蹤管理")
        } else {
            LoginActivity.start(activity)
        }
    }

    /**
     * Empty state for a search with no results: it shows icon and title and hides the button, so
     * showNoTagsView has to restore the button later.
     */
    private fun showEmptyNews() {
        emptyIcon?.visibility = View.VISIBLE
        emptyIcon?.setImageResource(R.drawable.icon_nav_news_off)
        emptyTitle?.visibility = View.VISIBLE
        emptyTitle?.setText(R.string.news_empty_title)

        emptyMessage?.setText(R.string.news_tag_empty_message)

        emptyButton?.visibility = View.GONE

        emptyView.visibility = View.VISIBLE
        emptyViewNoTag.visibility = View.GONE
    }

    /**
     * Switches to the no-tags screen and hides the header. It registers on the news bus and
     * requests recommended tags; the reply arrives in onEvent(EventGetRecommendTags), which
     * unregisters again.
     */
    private fun showNoTagsView() {
        emptyIcon?.visibility = View.GONE
        emptyTitle?.visibility = View.GONE

        emptyMessage?.setText(R.string.followed_tag_message)

        emptyButton?.setOnClickListener { openTagManagement() }
        emptyButton?.setText(R.string.followed_tag_management_title)
        emptyButton?.visibility = View.VISIBLE

        emptyView.visibility = View.GONE
        headerContainerRl.visibility = View.GONE

        emptyViewNoTag.visibility = View.VISIBLE

        val context = MainApplication.getInstance()

        context.getFenmeviaRepositoryProvider().newsManager.getEventBus().register(this)
        context.getFenmeviaRepositoryProvider().newsManager.getRecommendTags()
    }

    /**
     * Picks which view is visible from followedTags and the adapter's contents. Example: after a
     * reset with no followed tags, hasTags is false and enableLoadMore true, so refresh stays
     * enabled and the list stays visible, but the no-tags screen is shown and load-more is turned
     * off. With tags but an empty adapter, the empty-news view is shown instead.
     */
    private fun updateListState(enableLoadMore: Boolean) {
        if (!isAdded) return

        val hasTags = followedTags?.isNotEmpty() ?: false
        val visibility = if (hasTags || enableLoadMore) View.VISIBLE else View.GONE

        swipeRefreshLayout.setEnableRefresh(hasTags || enableLoadMore)
        recyclerView.visibility = visibility

        if (!hasTags) {
            showNoTagsView()
            swipeRefreshLayout.setEnableLoadMore(false)
        } else {
            swipeRefreshLayout.setEnableLoadMore(true)

            // hasTags() here checks whether the adapter holds any item, not whether tags are
            // followed.
            if (!hasTags()) {
                showEmptyNews()
            } else {
                headerContainerRl.visibility = View.VISIBLE
                emptyViewNoTag.visibility = View.GONE
                emptyView.visibility = View.GONE
            }
        }
    }

    /**
     * A reset reloads from page 1 and shows the loading animation. A non-reset reload keeps the
     * page that loadMore just incremented. Signed-out users only get a view update and no request.
     */
    private fun reloadNews(reset: Boolean) {
        if (reset) {
            page = 1
            loading.visibility = View.VISIBLE
        }

        updateListState(reset)

        // The news request is sent once the followed tags arrive in onEvent(EventMyTags)
        if (UserSession.isLoggedIn) {
            MainApplication.getInstance().getRepositoryProvider().getTagManager().getMyTags(TitleBarFragment.getPageTag())
        }
    }

    /**
     * Posted to the main looper so the reload runs after the current resume work finishes.
     * Signed-out users get only a view update.
     */
    private fun postReload(reset: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (UserSession.isLoggedIn) {
                reloadNews(reset)
            } else {
                updateListState(false)
            }
        }
    }

    /**
     * Example: on page 2 the next page requested is 3; if that search fails, handleTagNewsResult
     * rolls it back to 2.
     */
    private fun loadMore() {
        if (isLoadingMore) return
        isLoadingMore = true

        page++
        reloadNews(false)
    }

    /**
     * Ends both the refresh and load-more indicators, since the same result handler serves both
     * gestures.
     */
    private fun finishRefresh() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loading.visibility == View.VISIBLE) {
            loading.visibility = View.GONE
        }
    }

    /**
     * Only results tagged with request code 12345, the code passed by onEvent(EventMyTags), are
     * handled. Load-more availability follows hasNext. The adapter's keyword is set to the current
     * filter before items are appended. A reset result clears the old items first, and when
     * unfiltered it also cancels the in-web notification. Failure only rolls the page back, and
     * the view state is refreshed in every handled case.
     */
    private fun handleTagNewsResult(searchNewsEvent: SearchManager.EventTagNews) {
        if (searchNewsEvent.requestCode != 12345) return

        finishRefresh()
        isLoadingMore = false

        if (searchNewsEvent.isSuccess) {
            swipeRefreshLayout.setEnableLoadMore(searchNewsEvent.hasNext)

            val newNewsArray = ArrayList<Any>()

            tagNewsAdapter.setKeyword(selectedTag)
            newNewsArray.addAll(searchNewsEvent.news)

            if (searchNewsEvent.reset) {
                tagNewsAdapter.clearItems()

                if (selectedTag == null) {
                    val context = MainApplication.getInstance()
                    context.getRepositoryProvider().getTagManager().cancelInWebNotification()
                }
            }

            tagNewsAdapter.appendItems(newNewsArray)
        } else if (page > 1) {
            page--
        }

        updateListState(false)
    }

    private fun hasTags(): Boolean {
        return tagNewsAdapter.getItemCount() > 0
    }

    /**
     * Removes any existing listener first, so repeated login events never leave two listeners
     * attached.
     */
    private fun subscribeTagUpdates() {
        unsubscribeTagUpdates()
        if (UserSession.isLoggedIn) {
            // The reference is kept so unsubscribing removes the listener from the same one.
            val query = MainApplication.getInstance().firebaseDatabaseManager.getInWebNotifyReference(UserSession.identityId)
            query.addValueEventListener(tagEventListener)
            tagUpdatesQuery = query
        }
    }

    /**
     * Safe to call when nothing is subscribed, because the stored query is null then.
     */
    private fun unsubscribeTagUpdates() {
        tagUpdatesQuery?.removeEventListener(tagEventListener)
        tagUpdatesQuery = null
    }

    // Shows or hides the new-news banner whenever the user's flag in the database changes
    private val tagEventListener = object : ValueEventListener {
        // The value is read as a Boolean; a missing or non-Boolean value gives null and leaves the
        // banner unchanged. The change is posted to the main looper before touching the view.
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val refreshTime = dataSnapshot.getValue(Boolean::class.java)

            if (refreshTime != null)
                Handler(Looper.getMainLooper()).post {
                    newNewsContainer?.visibility = if (refreshTime) View.VISIBLE else View.GONE
                }
        }

        // Cancellation is only logged under this page tag; the banner keeps its last state.
        override fun onCancelled(databaseError: DatabaseError) {
            Logger2.logError(TitleBarFragment.getPageTag(), databaseError.getMessage(), null)
        }
    }

    companion object
}
