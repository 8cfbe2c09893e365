/*
 * Fragment screen for managing followed tags, with three areas: the user's own tags as removable
 * chips, recommended tags as chips to follow, and a paged tag search. Each server request is sent
 * through a manager with no result returned, and the reply comes back through one of the onEvent
 * methods; these receive events only between onResume and onPause, while the buses are registered.
 * After an add or delete succeeds, the my-tag chips are rebuilt from TagFollowManager and the
 * recommended chips are re-marked. search() and the search-result handler share searchQuery and
 * searchPage, and replies for any other query are ignored. On exit, the tag list is compared with
 * a snapshot taken in onCreate, and the activity result reports whether it changed.
 */
package app.taglist

import com.fenmevia.android.common.widget.WrapLayout
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AutoRefreshSettings
import app.account.TagFollowManager
import app.account.UserSession
import app.base.TitleBarFragment
import app.listener.ResultListener
import app.news.fund.TagChipView
import app.news.list.TagAdapter
import analytics.AnalyticsAction
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import com.fenmevia.android.network.manager.memberservice.manager.TagManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

/**
 * Acts as the click listener only for the search button and the clear button; the other views use
 * lambdas.
 */
class TagManagementFragment : TitleBarFragment(), View.OnClickListener {

    private lateinit var searchButton: AppCompatTextView
    private lateinit var searchInputField: AppCompatEditText
    private lateinit var searchClearButton: AppCompatImageView

    private lateinit var searchResultContainer: SmartRefreshLayout
    private lateinit var searchResultList: RecyclerView
    /**
     * Nullable because the empty-page views are looked up only when the layout provides them.
     */
    private var emptyPage: View? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null

    private lateinit var recommendTagContainer: WrapLayout

    private lateinit var loadingView: LottieAnimationView

    private lateinit var myTagHeader: AppCompatTextView
    private lateinit var myTagHeaderExpandButton: AppCompatTextView
    private lateinit var myTagContainer: WrapLayout

    private var tagAdapter: TagAdapter? = null

    /**
     * Replaced, not edited, by refreshMyTags; drives recommended-chip selection and the change
     * check in finishWithResult.
     */
    private var myTags = ArrayList<String>()
    /**
     * Filled once in onCreate, before any add or delete, so it holds the tags the screen started
     * with.
     */
    private var originalMyTags = ArrayList<String>()
    /**
     * One-based number of the last page requested; raised before each load-more request and
     * lowered again if that request fails.
     */
    private var searchPage = 1
    /**
     * Empty means no search is active; a new search is sent only when the input differs from this
     * value.
     */
    private var searchQuery = ""

    override fun getTitleResId(): Int? {
        return R.string.followed_tag_management_title
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_tag_management
    }

    override fun getScreenName(): String {
        return "tag_manager"
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        // Starts in normal mode: management title, back icon, and search results hidden.
        exitSearchMode()
    }

    override fun onMainViewCreated(mainView: View) {
        searchButton = mainView.findViewById(R.id.search_button)
        searchButton.setOnClickListener(this)

        searchInputField = mainView.findViewById(R.id.search_input_field)
        searchInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //nothing
            }

            override fun afterTextChanged(s: Editable) {
                // The clear button is shown only while the field has text.
                searchClearButton.visibility =
                        if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //nothing
            }
        })
        // Every editor action starts a new search, and search's return value is the handled flag,
        // so empty or unchanged input leaves the action unhandled.
        searchInputField.setOnEditorActionListener { _, _, _ ->
            search(true)
        }

        searchClearButton = mainView.findViewById(R.id.search_input_field_search_clear)
        searchClearButton.setOnClickListener(this)
        searchClearButton.visibility = View.GONE
        searchResultContainer = mainView.findViewById(R.id.tag_management_search_result_container)
        searchResultContainer.setOnRefreshListener {
            // A refresh with an unchanged query sends no request, so the spinner is stopped here;
            // otherwise the search event stops it.
            if (!search(true)) searchResultContainer.finishRefresh()
        }
        searchResultContainer.setEnableLoadMore(true)
        // Asks for the next page of the current query; the spinner is stopped by the search event.
        searchResultContainer.setOnLoadMoreListener {
            search(false)
        }

        searchResultList = mainView.findViewById(R.id.tag_management_search_tag_recycler_view)
        searchResultList.layoutManager = LinearLayoutManager(requireContext())

        emptyPage = mainView.findViewById(R.id.empty_page)
        emptyPage?.let {
            emptyTitle = it.findViewById(R.id.empty_title)
            emptyMessage = it.findViewById(R.id.empty_message)
        }

        recommendTagContainer = mainView.findViewById(R.id.tag_management_recommend_tag_container)

        loadingView = mainView.findViewById(R.id.bg_loading)

        myTagHeader = mainView.findViewById(R.id.tag_management_my_tag_header)
        myTagHeaderExpandButton =
                mainView.findViewById(R.id.tag_management_my_tag_header_expand_capacity)
        myTagHeaderExpandButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("WebViewUrlTag", "https://www.news-portal.example/member/subscription-upplus?webView=1")
            // If the context is not an Activity, null is passed on.
            WebActivity.startWithBundle(context as? Activity, bundle)
        }
        myTagContainer = mainView.findViewById(R.id.tag_management_my_tag_container)
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        tagAdapter = TagAdapter()
        // The adapter's onSuccess callback asks for confirmation before deleting, while onFailure
        // follows the tag straight away; the outcome comes back as EventAddNewTag.
        tagAdapter?.setListener(object : ResultListener {
            override fun onSuccess(keyword: String) {
                confirmDeleteTag(keyword)
            }

            override fun onFailure(keyword: String) {
                MainApplication.app.memberServiceCenter.tagManager.addNewTag(keyword)
            }
        })
        searchResultList.adapter = tagAdapter

        // The capacity button appears only for a signed-in user when AutoRefreshSettings does not
        // ask for it to be hidden.
        if (UserSession.hasToken() && !AutoRefreshSettings.getInstance().isNeedHide) {
            myTagHeaderExpandButton.visibility = View.VISIBLE
        } else {
            myTagHeaderExpandButton.visibility = View.GONE
        }

        // Draws the locally known tags at once; recommended tags are requested, and the loading
        // animation runs until EventGetRecommendTags arrives.
        refreshMyTags()

        loadingView.visibility = View.VISIBLE
        MainApplication.app.fenmeviaCenter.news.getRecommendTags()
    }

    override fun onKeyboardShown() {
        super.onKeyboardShown()
        // Showing the keyboard switches the title bar into search mode.
        enterSearchMode()
    }

    override fun canGoBack(): Boolean {
        // Any back request finishes the activity with a result, even while search mode is active.
        finishWithResult()
        return false
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.search_button -> search(true)
                R.id.search_input_field_search_clear -> searchInputField.setText("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes a copy, so later adds and deletes do not change the snapshot.
        originalMyTags = ArrayList(TagFollowManager.getInstance().myTags)
    }

    fun onEvent(event: NewsManager.EventGetRecommendTags) {
        // Loading ends on both success and failure; after a failure the recommended area stays
        // empty.
        loadingView.visibility = View.GONE
        if (!event.isSuccess) return

        event.tags?.let {
            for (tag in it) {
                // The chip index is the tag's position in the returned list.
                val index = it.indexOf(tag)
                addRecommendTagView(index, tag.tag)
            }
        }
    }

    override fun onPause() {
        // Paired with the registrations in onResume, so no handler runs while the fragment is
        // paused.
        MainApplication.app.fenmeviaCenter.news.eventBus.unregister(this)
        MainApplication.app.essServiceCenter.searchManager.eventBus.unregister(this)
        MainApplication.app.memberServiceCenter.tagManager.eventBus.unregister(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.app.memberServiceCenter.tagManager.eventBus.register(this)
        MainApplication.app.fenmeviaCenter.news.eventBus.register(this)
        MainApplication.app.essServiceCenter.searchManager.eventBus.register(this)
        // Tagged with this page's id, so that the EventMyTags handler can ignore replies requested
        // by other pages.
        MainApplication.app.memberServiceCenter.tagManager.getMyTags(TitleBarFragment.pageId())
    }

    fun onEvent(event: TagManager.EventAddNewTag) {
        // On success the my-tag chips, recommended selection and search list are all redrawn; on
        // failure a toast appears only if the error carries a non-empty message, otherwise nothing
        // is shown.
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_add_tag_in_tag_management)
            refreshMyTags()
            refreshRecommendTagSelection()
            tagAdapter?.notifyDataSetChanged()
        } else {
            event.throwable?.let {
                it.message?.let { message ->
                    if (TextUtils.isEmpty(message)) return@let
                    showToast(message)
                }
            }
        }
    }

    fun onEvent(event: TagManager.EventDeleteTags) {
        // Same handling as for adding, applied to a deletion.
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_delete_tag_in_tag_management)
            refreshMyTags()
            refreshRecommendTagSelection()
            tagAdapter?.notifyDataSetChanged()
        } else {
            event.throwable?.let {
                it.message?.let { message ->
                    if (TextUtils.isEmpty(message)) return@let
                    showToast(message)
                }
            }
        }
    }

    fun onEvent(event: TagManager.EventMyTags) {
        // Replies to requests from other pages are ignored.
        if (TitleBarFragment.pageId() == event.fromPage) {
            refreshMyTags()
        }
    }

    fun onEvent(event: SearchManager.EventGetSearchTag) {
        // Failures for an old query are dropped. For the current query, a failed load-more that is
        // still the latest request rolls the page back: if page 3 fails while searchPage is 3, it
        // becomes 2, so the next load-more asks for page 3 again.
        if (!event.isSuccess) {
            if (event.queryString == searchQuery) {
                searchResultContainer.finishRefresh()
                searchResultContainer.finishLoadMore()
                if (event.page > 1 && event.page == searchPage) --searchPage
            }
            return
        }

        // Replies for an older query are dropped, so a slow response cannot overwrite newer
        // results.
        if (event.queryString == searchQuery) {
            searchResultContainer.finishRefresh()
            searchResultContainer.finishLoadMore()
            // An empty first page shows the failure message; page 1 replaces the list, and later
            // pages are appended, even when empty.
            if (event.result.isEmpty() && event.page == 1) {
                showSearchFailed(event.queryString)
            } else {
                emptyPage?.visibility = View.GONE
                if (event.page == 1) {
                    tagAdapter?.setItems(event.result)
                } else {
                    tagAdapter?.addItems(event.result)
                }
            }
        }
    }

    /**
     * Clicking a my-tag chip opens the delete confirmation rather than deleting at once.
     */
    private fun addMyTagView(index: Int, keyword: String) {
        val tagView = TagChipView(myTagContainer.context)
        tagView.setHasStatus(true)
        tagView.bind(index, keyword, false)
        tagView.setStatusImageResource(R.drawable.icon_remove_gray)
        tagView.setOnClickListener {
            confirmDeleteTag(keyword)
        }
        myTagContainer.addView(tagView)
    }

    private fun addRecommendTagView(index: Int, keyword: String) {
        val chip = TagChipView(recommendTagContainer.context)
        chip.setHasStatus(true)
        chip.bind(index, keyword, false)
        // A chip starts selected if the tag is already followed. Clicks on selected chips do
        // nothing, and a clicked chip becomes selected only after EventAddNewTag re-marks it.
        chip.isSelected = myTags.contains(keyword)
        chip.setOnClickListener {
            if (!it.isSelected) {
                MainApplication.app.memberServiceCenter.tagManager.addNewTag(keyword)
                val actionLbl = String.format(Locale.US, "追蹤_%s", keyword)
                MainApplication.app.logEvent(AnalyticsAction.TAG_MANAGER_CLICK, actionLbl)
            }
        }
        recommendTagContainer.addView(chip)
    }

    private fun finishWithResult() {
        // If the fragment is detached, nothing is done, not even hiding the keyboard.
        val activity = activity ?: return

        hideKeyboard(searchInputField)

        // Sorting both lists in place makes the check ignore order: [a, b] against [b, a] gives
        // false.
        originalMyTags.sort()
        myTags.sort()
        val intent = Intent()
        intent.putExtra("extra.key.has.changed", originalMyTags != myTags)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun hideKeyboard(target: View?) {
        target?.let {
            // Uses the application's input method service, so it needs only the view's window
            // token.
            val manager =
                MainApplication.app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Returns true only when a request was sent. A new keyword is rejected when the text is null
     * or empty, or when it matches the current query; a load-more always sends the next page of
     * the current query.
     */
    private fun search(isNewKeyword: Boolean): Boolean {
        val source = searchInputField.text ?: return false

        if (isNewKeyword) {
            // 1.與當前keyword相同時（連續的搜尋同樣keyword時）
            // 2.keyword為空時
            if (source.isEmpty() || source.toString() == searchQuery) {
                return false
            }
            // The query and page are set before the request, so the reply can be matched against
            // them.
            searchQuery = source.toString()
            searchPage = 1
            MainApplication.app.essServiceCenter.searchManager.searchTag(
                searchQuery,
                searchPage,
                TitleBarFragment.pageId()
            )
            MainApplication.app.logEvent(
                AnalyticsAction.TAG_MANAGER_CLICK,
                "新聞Tag_${searchQuery}"
            )
        } else {
            ++searchPage
            MainApplication.app.essServiceCenter.searchManager.searchTag(
                searchQuery,
                searchPage,
                TitleBarFragment.pageId()
            )
        }

        return true
    }

    /**
     * Only the title is filled in, with the keyword placed into the search-failure format string;
     * the message view is not changed.
     */
    private fun showSearchFailed(keyword: String) {
        emptyPage?.visibility = View.VISIBLE
        emptyTitle?.let {
            val msg = String.format(
                Locale.US,
                MainApplication.getString(R.string.lbl_common_search_fail),
                keyword
            )
            it.text = msg
        }
    }

    private fun enterSearchMode() {
        titleText.setText(MainApplication.getString(R.string.lbl_common_search))
        titleLeftImage.setImageResource(R.drawable.icon_navclose)
        // In search mode, the left icon closes the search and hides the keyboard instead of
        // finishing the screen.
        titleLeftImage.setOnClickListener {
            exitSearchMode()
            hideKeyboard(searchInputField)
        }
        titleLeftImage.visibility = View.VISIBLE

        setSearchResultVisible(true)
    }

    private fun exitSearchMode() {
        titleText.setText(MainApplication.getString(R.string.followed_tag_management_title))
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            finishWithResult()
        }
        titleLeftImage.visibility = View.VISIBLE

        setSearchResultVisible(false)
        // Clearing the query makes the next search of the same text count as new, and replies for
        // the old query no longer match.
        searchQuery = ""
    }

    private fun confirmDeleteTag(keyword: String) {
        val content = String.format(
            Locale.US,
            MainApplication.getString(R.string.followed_tag_delete_tag_warning_message),
            keyword
        )
        // The confirm action deletes this one tag and logs it; cancel has no action.
        showTitleBarAction(
            -1,
            null,
            content,
            R.string.btn_common_confirm,
            {
                val list = ArrayList<String>()
                list.add(keyword)
                MainApplication.app.memberServiceCenter.tagManager.deleteTags(list)
                MainApplication.app.logEvent(
                    AnalyticsAction.TAG_MANAGER_CLICK,
                    "取消追蹤_${keyword}"
                )
            },
            R.string.btn_common_cancel,
            null
        )
    }

    private fun setSearchResultVisible(visible: Boolean) {
        // Handler() is bound to the current thread's looper, so the visibility change runs on a
        // later pass of its message loop rather than immediately.
        val handler = Handler()
        handler.post {
            searchResultContainer.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun refreshMyTags() {
        myTags = TagFollowManager.getInstance().myTags

        // The header shows the followed count against the user level's limit: with 3 tags and a
        // limit of 10, both numbers go into the title format.
        var count = if (myTags.isNotEmpty()) myTags.size else 0
        val tagLimitCount = UserSession.userLevel.tagLimitCount

        val myTagTitle = String.format(
            Locale.US,
            MainApplication.getString(R.string.followed_tag_my_tag_title),
            count,
            tagLimitCount
        )
        myTagHeader.text = myTagTitle

        // All chips are rebuilt from scratch, with indices 0 to size minus 1 in list order.
        myTagContainer.removeAllViews()

        var index = 0
        for (keyword in myTags) {
            addMyTagView(index++, keyword)
        }
    }

    /**
     * Only TagChipView children are checked; each is re-marked as selected by whether its keyword
     * is now in myTags.
     */
    private fun refreshRecommendTagSelection() {
        val count = recommendTagContainer.childCount
        for (i in 0 until count) {
            val childView = recommendTagContainer.getChildAt(i)
            if (childView is TagChipView) {
                val keyword = childView.getKeyword()
                childView.isSelected = myTags.contains(keyword)
            }
        }
    }
}
