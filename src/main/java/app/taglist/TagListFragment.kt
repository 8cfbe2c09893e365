/*
 * Shows a paged list of news for one keyword, with a title-bar button that follows or unfollows
 * that keyword. onCreate reads the keyword, onMainViewCreated binds the views and refresh
 * listeners, and initMainView creates the adapter and posts the first reload. doRefresh picks the
 * page and launches a search whose result goes through handleTagNews. It also asks the tag manager
 * whether the keyword is tracked. Replies from the tag manager arrive at the onEvent handlers only
 * between onResume and onPause, and the follow button stays disabled with a spinner until one
 * arrives.
 */
package app.taglist

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsAction
import app.account.UserSession
import app.base.TitleBarFragment
import app.news.list.NewsListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.model.data.tag.TagNewsSeparator
import com.fenmevia.android.network.manager.fenmevia.manager.SearchManager
import com.fenmevia.android.network.manager.memberservice.manager.TagManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale

class TagListFragment : TitleBarFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: LottieAnimationView? = null

    private var emptyPage: View? = null
    private var emptyIcon: AppCompatImageView? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null

    private var adapter: NewsListAdapter? = null

    private val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private var keyword: String? = null
    /**
     * Starts at 0 until the first reset sets it to firstPage; load-more raises it by one and a
     * failed load-more lowers it again.
     */
    private var page = 0
    private val firstPage = 1
    /**
     * Sent with each search; handleTagNews drops any result that carries a different code.
     */
    private val requestCode = 0x002b67

    /**
     * With reset the page becomes 1; otherwise page 3 becomes 4. The loader is shown before the
     * request is made.
     */
    private fun doRefresh(reset: Boolean) {
        if (reset) {
            page = firstPage
        } else {
            ++page
        }

        setLoadingVisible(true)

       // The search result is handed to handleTagNews in the same coroutine on the main
       // dispatcher; no search starts when keyword is null.
       uiScope.launch {
           keyword?.let {
               val news = MainApplication.app.fenmeviaCenter.searchManager.searchTagNews(it, page, requestCode)
               handleTagNews(news)
           }
       }

        // This runs on every refresh, load-more included; its reply sets the follow button state
        // in onEvent(EventIsTrackedTag).
        MainApplication.app.memberServiceCenter.tagManager.isTrackedTag(keyword)
    }

    /**
     * The Handler posts to the current thread's looper, so the first load runs on a later pass of
     * the message loop rather than inside initMainView.
     */
    private fun doRefreshDelayed(reset: Boolean) {
        Handler().post {
            doRefresh(reset)
        }
    }

    private fun handleTagNews(news: SearchManager.EventTagNews) {
        if (news.requestCode != requestCode) {
            return
        }

        // The loader and any pull or load-more animation end whether or not the search succeeded.
        setLoadingVisible(false)
        if (news.isSuccess) {
            val items = ArrayList<Any>()
            // A reset replaces the list, so it reads as one separator followed by the page 1 news;
            // a load-more only appends.
            if (news.reset) {
                adapter?.clearItems()
                items.add(TagNewsSeparator())
            }

            items.addAll(news.news)

            adapter?.appendItems(items)
        } else if (!news.reset) {
            --page
        }
        updateEmptyView()

    }

    /**
     * Passing false disables the button and shows a rotating drawable inset by 20dp, which blocks
     * repeated taps. The tag manager event handlers pass true to restore the follow selector.
     */
    private fun updateFollowButton(acceptInput: Boolean) {
        if (acceptInput) {
            rightWideImage.setImageResource(R.drawable.selector_ic_follow_tag)
            rightWideImage.setPadding(0, 0, 0, 0)
        } else {
            val dp20 = AppUtils.dpToPx(20f).toInt()
            rightWideImage.setPadding(dp20, dp20, dp20, dp20)
            rightWideImage.setImageResource(R.drawable.loading_animation_rotate)
        }
        rightWideImage.isEnabled = acceptInput
    }

    private fun setLoadingVisible(loading: Boolean) {
        if (!loading) {
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefresh()
        }

        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Shows the empty page when the adapter has no items and the list otherwise; nothing changes
     * before the adapter exists.
     */
    private fun updateEmptyView() {
        adapter?.let {
            if (it.itemCount > 0) {
                emptyPage?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            } else {
                emptyPage?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_tag_list
    }

    override fun getTitleResId(): Int? {
        return R.string.lbl_common_related_keyword_tag
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            activity?.finish()
        }

        titleLeftImage.visibility = View.VISIBLE

        titleRightImage.visibility = View.GONE
        rightImage2.visibility = View.GONE

        // Selected means followed, as set by the event handlers. With a token, the button is
        // disabled, the keyword is deleted or added, and the action is logged with the keyword in
        // its label. Without a token the login screen opens and the button is left as it was.
        rightWideImage.setOnClickListener {
            if (UserSession.hasToken()) {
                updateFollowButton(false)
                if (rightWideImage.isSelected) {
                    val oldTagList = arrayListOf<String?>(keyword)
                    MainApplication.app.memberServiceCenter.tagManager.deleteTags(oldTagList)
                    val label = String.format(Locale.US, "取消追蹤_%s", keyword)
                    MainApplication.app.logEvent(AnalyticsAction.TAG_LIST_CLICK, label)
                } else {
                    MainApplication.app.memberServiceCenter.tagManager.addNewTag(keyword)
                    val label = String.format(Locale.US, "追蹤_%s", keyword)
                    MainApplication.app.logEvent(AnalyticsAction.TAG_LIST_CLICK, label)
                }
            } else {
                LoginActivity.start(activity)
            }
        }

        // The button starts disabled until the tracked-tag reply arrives.
        updateFollowButton(false)
    }

    override fun onMainViewCreated(mainFrame: View) {
        refreshLayout = mainFrame.findViewById(R.id.news_swipe_view)
        // pull to refresh reloads the first page
        refreshLayout?.setOnRefreshListener { doRefresh(true) }
        // load more fetches the next page
        refreshLayout?.setOnLoadMoreListener { doRefresh(false) }

        recyclerView = mainFrame.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        loadingView = mainFrame.findViewById(R.id.bg_loading)
        loadingView?.visibility = View.VISIBLE

        emptyPage = mainFrame.findViewById(R.id.empty_page)
        emptyIcon = emptyPage?.findViewById(R.id.empty_icon)
        emptyIcon?.setImageResource(R.drawable.icon_lert_gray)
        emptyIcon?.visibility = View.VISIBLE
        emptyTitle = emptyPage?.findViewById(R.id.empty_title)
        emptyTitle?.setText(R.string.news_empty_title)

        emptyMessage = emptyPage?.findViewById(R.id.empty_message)
        emptyMessage?.visibility = View.GONE
        // The keyword was already read in onCreate, so it can serve as the title here.
        titleText.text = keyword
    }

    override fun initMainView(mainFrame: View, savedInstanceState: Bundle?) {
        // recyclerView must already be bound by onMainViewCreated, or the safe call skips
        // attaching the adapter.
        adapter = NewsListAdapter(context, keyword, 1112)
        recyclerView?.adapter = adapter

        doRefreshDelayed(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The keyword stays null when the argument is missing.
            keyword = it.getString("extra.keyword")
        }
    }

    /**
     * Success selects the button only when the added tag equals this keyword. Failure shows the
     * error message if it is not empty. The button is re-enabled in both cases.
     */
    fun onEvent(event: TagManager.EventAddNewTag) {
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_add_tag)

            if (!TextUtils.isEmpty(keyword) && keyword == event.addedTag) {
                rightWideImage.isSelected = true
            }
        } else {
            event.throwable?.let {
                if (!TextUtils.isEmpty(it.message)) {
                    showToast(event.throwable.message)
                }
            }
        }
        updateFollowButton(true)
    }

    /**
     * On success the selection is cleared without comparing the deleted tags to the keyword.
     */
    fun onEvent(event: TagManager.EventDeleteTags) {
        if (event.isSuccess) {
            showToastRes(R.string.followed_tag_successfully_delete_tag)
            rightWideImage.isSelected = false
        } else {
            event.throwable?.let {
                if (!TextUtils.isEmpty(it.message)) {
                    showToast(event.throwable.message)
                }
            }
        }
        updateFollowButton(true)
    }

    /**
     * On failure the selection is left unchanged, but the button is still re-enabled.
     */
    fun onEvent(event: TagManager.EventIsTrackedTag) {
        if (event.isSuccess) {
            rightWideImage.isSelected = event.tracked
        }
        updateFollowButton(true)
    }

    override fun getScreenName(): String = "tag"

    override fun onResume() {
        super.onResume()
        // Events posted while the fragment is paused are not delivered here. The data-set
        // notification redraws the rows on return.
        MainApplication.app.memberServiceCenter.tagManager.eventBus.register(this)
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        MainApplication.app.memberServiceCenter.tagManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending search from calling handleTagNews after the
        // fragment is destroyed.
        uiScope.cancel()
        super.onDestroy()
    }
}
