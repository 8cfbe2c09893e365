/*
 * Shows one news article as a RecyclerView list that is built from server data and then patched by
 * event-bus responses. onCreate reads the article id and mode from the arguments. initMainView
 * registers for events and requests the detail. The detail response starts a popular-news load,
 * and that LiveData result drives bindNewsItems, which clears listData and refills it with the
 * title, cover, ads, parsed content blocks, tags, related and popular news and a comment header.
 * Later events for reactions, comment pages, warrants and deletions insert or remove items in the
 * same listData the adapter reads. Most builders read newsDetail with !!, so they only run once a
 * detail is stored.
 */
package app.news2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import app.base.TitleBarFragment
import app.font.FontLevel
import app.font.FontSizeDialog
import app.member.MemberState
import app.news.NewsDetailAdapter
import app.news.detail.AdAmongContentItem
import app.news.detail.AreaItem
import app.news.detail.CommentItem
import app.news.detail.CountDownTimerItem
import app.news.detail.ListItem
import app.news.detail.EndQuoteItem
import app.news.detail.NewsDetailAdAboveRelatedItem
import app.news.detail.NewsDetailAdBottomItem
import app.news.detail.NewsDetailAdCryptoItem
import app.news.detail.NewsDetailAdKeywordBannerItem
import app.news.detail.NewsDetailAdKeywordNativeItem
import app.news.detail.NewsDetailAdTopItem
import app.news.detail.NewsDetailAdUnderCoverItem
import app.news.detail.NewsDetailEtfData
import app.news.detail.NewsDetailFundItem
import app.news.detail.NewsDetailHrData
import app.news.detail.NewsDetailImageData
import app.news.detail.NewsDetailItem
import app.news.detail.NewsDetailKeywordTagData
import app.news.detail.NewsDetailLoadMoreData
import app.news.detail.NewsDetailNoCommentData
import app.news.detail.NewsDetailPaidMaskData
import app.news.detail.NewsDetailPdfData
import app.news.detail.NewsDetailPostBarData
import app.news.detail.NewsSectionItem
import app.news.detail.OtherProductsItem
import app.news.detail.PopinRecommendItem
import app.news.detail.PopularNewsItem
import app.news.detail.RelatedNewsItem
import app.news.detail.TableItem
import app.news.detail.TextItem
import app.news.detail.TitleItem
import app.news.detail.WarrantItem
import app.news.detail.YoutubeItem
import app.popular.PopularNewsViewModel
import app.record.NewsViewRecorder
import app.util.Logger2
import app.util.ShareUtil
import app.util.TextHelper
import app.viewmodel.AppViewModelProvider
import analytics.AnalyticsAction
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.PreferenceStore
import com.ixvito.library.control.RecyclerView.BaseRecyclerView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.PostEditorActivity
import com.fenmevia.android.common.constant.NewsBlockType
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.common.widget.post.PostBar
import com.fenmevia.android.model.data.news.Market
import com.fenmevia.android.model.data.news.PopularNews
import com.fenmevia.android.model.data.news.PopularNewsResponse
import com.fenmevia.android.model.data.news.RecommendedNews
import com.fenmevia.android.model.data.news.RelatedNews
import com.fenmevia.android.model.data.news.detail.Ads
import com.fenmevia.android.model.data.news.detail.ContentJson
import com.fenmevia.android.model.data.news.detail.NewsDetail
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.fenmevia.android.network.manager.memberservice.manager.UserManager
import com.fenmevia.android.network.manager.reuter.manager.WarrantManager
import com.fenmevia.android.network.manager.stp.manager.PostManager
import com.fenmevia.android.network.manager.stp.manager.ReactionManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Works in two modes chosen by isNavi: as its own screen with a title bar, or inside a
 * NewsDetailPagerFragment, where no title bar is created and titles are handed to the parent.
 */
class NewsDetail2Fragment : TitleBarFragment() {

    private lateinit var recyclerView: BaseRecyclerView
    private lateinit var loadingView: LottieAnimationView

    private lateinit var postBar: PostBar

    /**
     * Banner views are looked up in onMainViewCreated. onAdLoaded makes all three visible
     * together, and the close button hides all three together.
     */
    private var adView: AdManagerAdView? = null
    private var adCloseView: AppCompatImageView? = null
    private var adTextView: AppCompatTextView? = null

    /**
     * isAdLoaded stops further load requests once a banner has arrived. isAdClosed stops them
     * after the user dismisses the banner, for the rest of this fragment instance.
     */
    private var isAdLoaded = false
    private var isAdClosed = false
    private var newsTab: NewsTab? = null
    /**
     * onCreate sets this to -1 when no id is supplied. fetchNewsDetail only requests ids above
     * zero, and every event handler compares incoming ids with this value so it can ignore
     * responses for other articles.
     */
    private var newsId: Int = 0

    /**
     * Only read through isAdCategory, to decide whether bindNewsItems appends the crypto ad item.
     * It is -1 when the argument is missing.
     */
    private var cateId: Int = 0
    /**
     * Stays false when there are no arguments at all, but reads as true when arguments exist
     * without the key.
     */
    private var isNavi: Boolean = false

    /**
     * Replaced on every successful detail response for this id. The item builders below
     * dereference it with !!.
     */
    private var newsDetail: NewsDetail? = null

    /**
     * Cursor for the next comment page. It is null after a reset or when the last page had no next
     * cursor, and a null value stops non-reset loads.
     */
    private var endCursor: String? = null
    private var postCount = 0L
    /**
     * Cached results of isPaywallLocked and isFullAccessible, where null means not yet computed.
     * onPopularNewsLoaded forces both to recompute, so a new detail or login state is in place
     * before the list is rebuilt.
     */
    private var isPaidContent: AtomicBoolean? = null
    private var isFullAccess: AtomicBoolean? = null
    /**
     * Single backing list shared with the adapter. Each change is followed by an adapter notify
     * call, either directly or through applyFontLevel.
     */
    private val listData = ArrayList<NewsDetailItem>()
    private val adapter = NewsDetailAdapter(listData, this)
    /**
     * Taken from a provider keyed on the application object, not on this fragment. The observer
     * registered in initMainView is what ties its results to this screen.
     */
    private val viewModel = AppViewModelProvider.of(MainApplication.app)
        .get(PopularNewsViewModel::class.java)

    /**
     * Three alternatives each use a lookbehind to find a run of letters, digits, '-' and '_':
     * after embed/, after v= or v/, or after youtu.be/. Capture group 1 belongs to the embed/
     * alternative.
     */
    private val youtubePattern = Pattern
        .compile("(?<=embed/)([-a-zA-Z0-9_]+)|(?<=v(=|/))([-a-zA-Z0-9_]+)|(?<=youtu.be/)([-a-zA-Z0-9_]+)")

    /**
     * Registered in onViewCreated. onPostClick checks isInitialized before launching the post
     * editor with it.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Current text size. bindNewsItems reapplies it to freshly created items, and
     * onPopularNewsLoaded then replaces it with the stored preference.
     */
    private var fontLevel: FontLevel = FontLevel.NORMAL

    private fun addTextBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ) {
        // Blockquote blocks use their own content when it is non-empty and otherwise fall back to
        // blockquoteContents. Either way the result is one AreaItem.
        if (item.content.isNullOrEmpty()) {
            data.add(AreaItem(item.blockquoteContents, marketMap))
        } else {
            data.add(AreaItem(item.content, marketMap))
        }
    }

    private fun addDivBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        adShown: Boolean,
        item: ContentJson
    ) {
        // Nested div children are translated in place and then sent back through addContentItems,
        // so their items are flattened into the same list. The recursive call receives the current
        // adShown value but starts its own paragraph counter at zero. An ad placed inside it does
        // not clear the caller's adShown.
        item.divContents?.let {
            it.forEach {
                it.translate()
            }
            addContentItems(data, item.divContents, marketMap, adShown)
        }
    }

    private fun addImageBlock(
        data: MutableList<NewsDetailItem>,
        item: ContentJson
    ) {
        // Figure blocks without a src add nothing.
        if (!item.src.isNullOrEmpty()) {
            data.add(
                NewsDetailImageData(
                    item.src,
                    item.width,
                    item.height,
                    item.caption,
                    item.link
                )
            )
        }
    }

    private fun addOrderedListBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ) {
        if (item.olContents != null) {
            for (i in 1..item.olContents.size) {
                // Single-digit numbers get a leading space so they line up with two-digit ones.
                // For example, i = 3 gives " 3." and i = 12 gives "12.".
                val num = if (i > 9) {
                    String.format(Locale.US, "%d.", i)
                } else {
                    String.format(Locale.US, " %d.", i)
                }
                val olItem = item.olContents[i - 1]
                // Blank or whitespace-only content falls back to liContents. Any other content is
                // shown as is.
                if (olItem.content.isNotBlank()) {
                    data.add(
                        ListItem(
                            num,
                            olItem.content,
                            marketMap,
                            newsDetail!!.categoryId
                        )
                    )
                } else {
                    data.add(
                        ListItem(
                            num,
                            olItem.liContents,
                            marketMap,
                            newsDetail!!.categoryId
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns 1 when the block had its own non-blank text and 0 otherwise. addContentItems adds
     * this up to place the in-content ad, so blocks that have only nested pContents never count.
     */
    private fun addParagraphBlock(
        data: MutableList<NewsDetailItem>,
        contentJsons: List<ContentJson>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ): Int {
        var txtAd = 0
        // For the paywall-bottom check below, indexOf finds the first block equal to this one, and
        // that position is compared with the last index of the list.
        if (item.content.isNotBlank()) {
            // 最後一段且文章被付費牆鎖住時標記為底部
            val isBottom =
                isPaywallLocked(false) && contentJsons.indexOf(item) == contentJsons.size - 1
            // Every TextItem built here receives the whole article's decoded content along with
            // this block's own markup.
            val content = getDecodedContent()
            data.add(
                TextItem(
                    content, item.content, marketMap, isBottom
                )
            )
            txtAd = 1
            // Nested paragraphs follow the block's own text, each as a separate TextItem.
            item.pContents?.let { addParagraphs(data, marketMap, it) }
        } else if (item.pContents != null) {
            addParagraphs(data, marketMap, item.pContents)
        }
        return txtAd
    }

    private fun addTableBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ) {
        item.tableContents?.let {
            data.add(TableItem(item.tableContents, marketMap))
        }
    }

    private fun addContentBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ) {
        // Bare text blocks need only non-null content. Unlike p blocks, they never count toward
        // the ad position and never get the bottom flag.
        if (item.content != null) {
            val content = getDecodedContent()
            data.add(
                TextItem(
                    content, item.content, marketMap
                )
            )
        }
    }

    private fun addUnorderedListBlock(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        item: ContentJson
    ) {
        if (item.ulContents != null) {
            for (ulItem in item.ulContents) {
                // Every entry uses the shared ListItem.separator as its marker. Null or empty
                // content falls back to liContents, but whitespace-only content is kept, which
                // differs from the ordered-list check.
                if (ulItem.content.isNullOrEmpty()) {
                    data.add(
                        ListItem(
                            ListItem.separator,
                            ulItem.liContents,
                            marketMap,
                            newsDetail!!.categoryId
                        )
                    )
                } else {
                    data.add(
                        ListItem(
                            ListItem.separator,
                            ulItem.content,
                            marketMap,
                            newsDetail!!.categoryId
                        )
                    )
                }
            }
        }
    }

    private fun addVideoBlock(
        data: MutableList<NewsDetailItem>,
        item: ContentJson
    ) {
        item.src?.let {
            val matcher = youtubePattern.matcher(item.src)

            // Only the first match in src is used. A src with no match adds no item.
            if (matcher.find()) {
                data.add(
                    YoutubeItem(
                        matcher.group(
                            1
                        )
                    )
                )
            }
        }
    }

    /**
     * Keeps only entries that split on ':' into exactly four parts and whose fourth part is FUND
     * in any letter case. Their first parts are joined with ';'. For example, "A1:x:y:fund",
     * "B2:x:y:stock" and "C3:x:y:FUND" give "A1;C3".
     */
    private fun addFundList(data: List<String>, listData: MutableList<NewsDetailItem>) {
        var fundIdList = ""
        for (fundId in (data)) {
            val data = fundId.split(":")
            if (data.size == 4) {
                val type = data[3].uppercase(Locale.ROOT)
                if (type == "FUND") {
                    try {
                        fundIdList += "${data[0]};"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // last() throws on an empty string, so when no fund matched the catch leaves fundIdList
        // empty. A NewsDetailFundItem is appended in every case.
        try {
            if (fundIdList.last() == ';') {
                // 移除最後的分號
                fundIdList = fundIdList.dropLast(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listData.add(NewsDetailFundItem(fundIdList))
    }

    private fun addEtfBlock(listData: MutableList<NewsDetailItem>, etf: List<String>?) {
        // ETF列表
        if (!etf.isNullOrEmpty()) {
            // An ETF item is added only when the list has at least one entry.
            listData.add(NewsDetailEtfData(etf))
        }
    }

    private fun addKeywordsBlock(
        listData: MutableList<NewsDetailItem>,
        keywords: List<String>?
    ) {
        // 相關 Tags
        if (!keywords.isNullOrEmpty()) {
            // One tag item holds the whole keyword list, and it is skipped when the list is null
            // or empty.
            listData.add(NewsDetailKeywordTagData(keywords))
        }
    }

    private fun addPopularNewsBlock(
        listData: MutableList<NewsDetailItem>,
        popular: List<PopularNews>?
    ) {
        // 焦點新聞
        if (!popular.isNullOrEmpty()) {
            listData.add(
                NewsSectionItem(
                    MainApplication.getString(R.string.lbl_common_popular_news),
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.icon_fire_on
                        )
                    }
                )
            )
            // Only indexes 0 to 3 are added after the header. return@forEachIndexed only ends the
            // current iteration, so later entries are visited but not added.
            popular.forEachIndexed { index, popularNews ->
                if (index < 4) {
                    listData.add(
                        PopularNewsItem(
                            popularNews,
                            newsTab,
                            newsDetail!!.categoryId
                        )
                    )
                } else {
                    return@forEachIndexed
                }
            }
        }
    }

    private fun addRecommendedBlock(
        listData: MutableList<NewsDetailItem>,
        recommended: List<RecommendedNews>?,
        marketMap: HashMap<String, String>,
        ads: Ads?
    ) {
        // The banner ad comes before the recommended links whenever a non-blank bannerAdUnit
        // exists, even when there are no recommendations.
        if (ads!=null && ads.app != null && ads.app.bannerAdUnit.isNotBlank()) {
            listData.add(
                NewsDetailAdKeywordBannerItem(ads.app.bannerAdUnit)
            )
        }
        // 推薦新聞
        recommended?.forEach {
            // Items with newsId 0 or a blank title are skipped. Each remaining item becomes a link
            // with the examplenews scheme that carries its newsId.
            if (it.newsId != 0 && it.title.isNotBlank()) {
                val content = String.format(
                    Locale.US,
                    "<a href=\"examplenews://%d\">%s</a>",
                    it.newsId,
                    it.title
                )
                listData.add(
                    ListItem(
                        ListItem.separator,
                        content,
                        marketMap,
                        newsDetail!!.categoryId
                    )
                )
            }
        }
        // The native ad after the links needs a non-empty recommended list, even if every entry in
        // it was skipped above.
        if (recommended != null && recommended.isNotEmpty() && ads!=null && ads.app != null && ads.app.nativeAdUnit.isNotBlank()) {
            listData.add(
                NewsDetailAdKeywordNativeItem(ads.app.nativeAdUnit)
            )
        }
    }

    private fun addNewsUrlBlock(listData: MutableList<NewsDetailItem>, newsUrl: String) {
        // Added for every article, with no check on newsUrl.
        listData.add(PopinRecommendItem(newsUrl))
    }

    private fun addRelatedNewsBlock(
        listData: MutableList<NewsDetailItem>,
        related: List<RelatedNews>?
    ) {
        // 相關新聞
        if (!related.isNullOrEmpty()) {
            listData.add(
                NewsSectionItem(
                    MainApplication.getString(R.string.symbol_detail_tab_related_news),
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.icon_nav_news_on
                        )
                    }
                )
            )
            // Up to four related items follow the header. When the article is fully accessible and
            // there are more than two related items, an under-cover ad is placed before the second
            // one. With five related items the order is related[0], ad, related[1], related[2],
            // related[3].
            related.forEachIndexed { index, relatedNews ->
                if (index < 4) {
                    if (isFullAccessible(false)) {
                        if (related.size > 2 && index == 1) {
                            listData.add(NewsDetailAdUnderCoverItem())
                        }
                    }
                    listData.add(
                        RelatedNewsItem(
                            relatedNews,
                            newsTab,
                            newsDetail!!.categoryId
                        )
                    )
                } else {
                    return@forEachIndexed
                }
            }
        }
    }

    private fun addContentItems(
        listData: MutableList<NewsDetailItem>?,
        contentJsons: List<ContentJson>?,
        marketMap: HashMap<String, String>,
        isContentAdShow: Boolean
    ) {
        // Walks the blocks in order and hands each tagType to its builder; unknown types add
        // nothing. A null or empty block list, or a null target list, adds nothing at all.
        var adShown = isContentAdShow
        var paragraphIndex = 0
        if (!contentJsons.isNullOrEmpty() && listData != null) {
            for (item in contentJsons) {

                // The check runs at the start of each block. Once three counted paragraphs are in
                // and the flag is still set, one AdAmongContentItem is added and the flag is
                // cleared, so the ad appears at most once per call. For p, p, figure, p, ul the
                // counter reaches 3 after the third p, and the ad lands before ul.
                if (isFullAccessible(false)) {
                    when {
                        adShown && paragraphIndex == 3 -> {
                            listData.add(AdAmongContentItem())
                            adShown = false
                        }
                    }
                }

                when (item.tagType) {
                    // p and pre blocks both go through addParagraphBlock and both count toward the
                    // ad position.
                    NewsBlockType.p, NewsBlockType.pre ->
                        paragraphIndex += addParagraphBlock(listData, contentJsons, marketMap, item)
                    NewsBlockType.text -> addContentBlock(listData, marketMap, item)
                    NewsBlockType.figure -> addImageBlock(listData, item)
                    NewsBlockType.blockquote -> addTextBlock(listData, marketMap, item)
                    NewsBlockType.ul -> addUnorderedListBlock(listData, marketMap, item)
                    NewsBlockType.ol -> addOrderedListBlock(listData, marketMap, item)
                    NewsBlockType.youtube -> addVideoBlock(listData, item)
                    NewsBlockType.table -> addTableBlock(listData, marketMap, item)
                    NewsBlockType.hr -> listData.add(NewsDetailHrData())
                    NewsBlockType.div -> addDivBlock(listData, marketMap, adShown, item)
                    else -> {}
                }
            }
        }
    }

    private fun addParagraphs(
        data: MutableList<NewsDetailItem>,
        marketMap: HashMap<String, String>,
        pContentJsons: List<ContentJson?>
    ) {
        // Null entries are skipped. Each remaining paragraph's content is turned into a String by
        // concatenation with an empty string.
        for (item in pContentJsons) {
            if (item != null) {
                data.add(
                    TextItem(
                        getDecodedContent(),
                        "" + item.content, marketMap
                    )
                )
            }
        }
    }

    private fun setupAdListener(fragment: NewsDetail2Fragment) {
        // Of these callbacks, only onAdLoaded changes state. It sets isAdLoaded and shows the
        // banner, close button and label together.
        fragment.adView?.adListener = object : AdListener() {

            override fun onAdLoaded() {
                TitleBarFragment.logTag
                fragment.isAdLoaded = true
                listOf(fragment.adView, fragment.adCloseView, fragment.adTextView).toTypedArray().forEach {
                    it?.visibility = View.VISIBLE
                }
            }

            override fun onAdClicked() {
                TitleBarFragment.logTag
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                TitleBarFragment.logTag
                "TabTotalFragment onAdFailedToLoad errorCode = $errorCode"
            }

            override fun onAdClosed() {
                TitleBarFragment.logTag
            }
        }

        RequestConfiguration.Builder()

        // The ad is requested with a default AdManagerAdRequest that carries no extra targeting.
        fragment.adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Wires the close button to hide all three banner views and set isAdClosed. It then requests
     * an ad if none has loaded yet. Every call made while isAdLoaded is still false replaces the
     * listener and issues another load.
     */
    private fun setupAdClose() {
        adCloseView?.setOnClickListener {
            listOf(adView, adCloseView, adTextView).toTypedArray().forEach {
                it?.visibility = View.GONE
            }
            isAdClosed = true
        }
        if (!isAdLoaded) {
            setupAdListener(this)
        }
    }

    private fun checkAdVisibility() {
        // Called from the scroll listener. It does nothing once the banner is visible or has been
        // closed.
        if (adView?.visibility != View.VISIBLE && !isAdClosed) {
            setupAdClose()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.news_tab_headline
    }

    /**
     * Only runs when a title bar was created, which createTitleBar allows only in standalone mode.
     * Sets up the back, font-size and share icons and the first title.
     */
    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        titleText.setTypeface(titleText.typeface, Typeface.BOLD)
        updateTitle()

        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener(this::onBackClick)
        titleLeftImage.visibility = View.VISIBLE

        fontSizeImage.setImageResource(R.drawable.icon_fontsize)
        fontSizeImage.setOnClickListener(this::onFontSizeClick)
        fontSizeImage.visibility = View.VISIBLE

        titleRightImage.setImageResource(R.drawable.icon_share)
        titleRightImage.setOnClickListener(this::onShareClick)
        titleRightImage.visibility = View.VISIBLE
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_news_detail2
    }

    override fun onMainViewCreated(rootView: View) {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        // setRecycleChildrenOnDetach(true) lets item views return to the view pool when the
        // RecyclerView is detached.
        recyclerView.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false).apply {
            setRecycleChildrenOnDetach(true)
        }

        loadingView = rootView.findViewById(R.id.bg_loading)

        postBar = rootView.findViewById(R.id.post_bar)
        setupPostBar()

        adView = rootView.findViewById(R.id.adView)
        adCloseView = rootView.findViewById(R.id.adClose)
        adTextView = rootView.findViewById(R.id.adTxv)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.layoutManager?.let {
                    if (it is LinearLayoutManager) {
                        // The banner is only considered when the first visible item is exactly
                        // position 2. Other positions, including positions already past it, do not
                        // trigger it.
                        if (it.findFirstVisibleItemPosition() == 2) checkAdVisibility()
                    }
                }
            }
        })
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        // Inside a pager no title bar is built, and updateTitle forwards titles to the parent
        // fragment instead.
        return when (isNavi) {
            true -> {
                super.createTitleBar(inflater)
            }
            else -> null
        }
    }

    override fun isAttachViewPager(): Boolean {
        // Attaches to the pager only in pager mode, so this is always the opposite of isNavi.
        return !isNavi
    }

    /**
     * Order matters here. The adapter is attached and the loading animation shown before any
     * response can arrive. The observer and the event buses are registered before fetchNewsDetail,
     * so the detail response has a receiver.
     */
    override fun initMainView(rootView: View, savedInstanceState: Bundle?) {
        recyclerView.adapter = adapter

        loadingView.visibility = View.VISIBLE

        // The observer is tied to this fragment's lifecycle. Each popular-news result rebuilds the
        // whole list through onPopularNewsLoaded.
        viewModel.popularNews.observe(this, Observer {
            onPopularNewsLoaded(it)
        })

        val app = MainApplication.app
        // Six event buses are registered here and the same six are unregistered in onDestroy. The
        // onEvent methods below are their receivers.
        app.fenmeviaApi.newsManager.eventBus.register(this)
        app.stpApi.reactionManager.eventBus.register(this)
        app.stpApi.postManager.eventBus.register(this)
        app.memberServiceApi.userManager.eventBus.register(this)
        app.memberApi.userManager.eventBus.register(this)
        app.reuterApi.warrantManager.eventBus.register(this)

        fetchNewsDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments

        // -1 marks a missing id. It stays -1 when there are no arguments.
        newsId = -1
        bundle?.let {
            newsTab = it.getSerializable("extra.key.news.type") as NewsTab?
            newsId =
                it.getInt("extra.key.news.id", -1)
            cateId =
                it.getInt("extra.key.news.category.id", -1)
            TitleBarFragment.logTag
            "cateId = $cateId ===> ${isAdCategory(cateId)}"

            isNavi =
                it.getBoolean("extra.key.news.process.navi", true)
        }

        // Views are recorded only in standalone mode and only for a real id. In pager mode no
        // record call is made here.
        if (isNavi) {
            if (newsId != -1) {
                NewsViewRecorder.record(newsId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // registerForActivityResult has to be called before the fragment starts, and onViewCreated
        // meets that.
        registerLoginResult()
    }

    override fun onDestroy() {
        val app = MainApplication.app
        // Unregisters the same six buses registered in initMainView, before the superclass
        // teardown.
        app.memberApi.userManager.eventBus.unregister(this)
        app.stpApi.postManager.eventBus.unregister(this)
        app.stpApi.reactionManager.eventBus.unregister(this)
        app.fenmeviaApi.newsManager.eventBus.unregister(this)
        app.memberServiceApi.userManager.eventBus.unregister(this)
        app.reuterApi.warrantManager.eventBus.unregister(this)

        super.onDestroy()
    }

    /**
     * The loading animation is hidden for every detail response, whether it succeeded or not. A
     * successful response for this id replaces newsDetail and starts the popular-news load. Its
     * LiveData result then performs the actual rebuild, and responses for other ids are ignored.
     */
    fun onEvent(event: NewsManager.EventGetNewsDetail2) {
        loadingView.visibility = View.GONE

        if (event.isSuccess) {
            if (event.newsDetail != null && event.newsDetail!!.newsId == newsId) {
                newsDetail = event.newsDetail

                viewModel.loadPopularNews()
            }
        }
    }

    fun onEvent(event: UserManager.EventUserLevelUpdated) {
        // A change in user level can change paid access, so the detail is fetched again and the
        // list is rebuilt along the same path.
        if (event.isSuccess) {
            fetchNewsDetail()
        }
    }

    fun onEvent(event: com.fenmevia.android.network.manager.member.manager.UserManager.EventLogin) {
        // After a successful login the detail is requested again, for the same reason as a level
        // change.
        if (event.isSuccess) {
            fetchNewsDetail()
        }
    }

    private fun fetchNewsDetail() {
        // Ids of zero or below, including the -1 default, never reach the network.
        if (newsId > 0) {
            MainApplication.app.fenmeviaApi.newsManager.getNewsDetail2(newsId)
        }
    }

    private fun refreshReactions() {
        // Resets comments to the first page and asks for the reply count again. Both answers come
        // back as events handled below.
        loadNewsComments(true)
        // 重新取得PostBar及Comments
        MainApplication.app.stpApi.reactionManager.getNewsReaction(newsId.toLong())
    }

    override fun getScreenName(): String {
        // For category 5, title T and id 42 this gives news_5_T_42. Without a detail the name is
        // an empty string.
        return newsDetail?.run {
            String.format(
                Locale.US,
                "news_%1\$s_%2\$s_%3\$s",
                categoryId.toString(),
                title,
                this@NewsDetail2Fragment.newsId.toString()
            )
        } ?: ""
    }

    private fun updateTitle() {
        // Starts from a default string and then the title argument. isPaidNews comes from the
        // paid-news argument, and once a detail exists it is overridden by !paidNewsType.isFree.
        // Both are only read when arguments exist.
        var title = MainApplication.getString(R.string.lbl_common_related_news)
        var isPaidNews = false
        arguments?.let {
            title = it.getString("extra.key.news.title", title)
            isPaidNews = it.getBoolean("extra.key.paid.news")
            if (newsDetail != null) isPaidNews = !newsDetail!!.paidNewsType.isFree
        }

        // Paid articles show the detail's source and others show the tab's displayName. Each is
        // used only when that value is present, otherwise the earlier title stays.
        if (isPaidNews) {
            if (newsDetail != null) title = newsDetail!!.source
        } else {
            if (newsTab != null) title = newsTab!!.displayName
        }
        if (isNavi) {
            titleText?.text = title
        } else {
            // In pager mode the title goes to the parent together with newsId. Nothing happens if
            // the parent is of another type.
            when (val fragment = parentFragment) {
                is NewsDetailPagerFragment -> {
                    fragment.updateSource(newsId, title)
                }
            }
        }
    }

    private fun onPopularNewsLoaded(data: PopularNewsResponse?) {
        // Both access flags are recomputed first because the builders called from bindNewsItems
        // only read the cached values. Both computations require newsDetail to be set.
        isFullAccessible(true)
        isPaywallLocked(true)

        updateTitle()

        // At most five popular items are passed on, and addPopularNewsBlock shows four of them.
        val popularNews = data?.run { items.popular?.take(5) }
        bindNewsItems(popularNews)

        // Falls back to NORMAL's ordinal when no level is stored.
        val font = FontLevel.getFontLevelByValue(
            PreferenceStore.getInstance().getInt(
                "FONT_LEVEL",
                "persistentFile",
                FontLevel.NORMAL.ordinal
            )
        )
        // Then requests the reply count and the first comment page, and finally logs the screen
        // view once.
        setFontLevel(font)
        // 重新取得PostBar及Comments
        MainApplication.app.stpApi.reactionManager.getNewsReaction(newsId.toLong())
        loadNewsComments(true)

        trackPageView()
    }

    fun setFontLevel(level: FontLevel) {
        applyFontLevel(level, false)
    }

    private fun bindNewsItems(popularNews: List<PopularNews>?) {
        // Clears the list and refills it in display order, without notifying the adapter itself.
        // The notify happens in applyFontLevel through the setFontLevel call at the end. With no
        // detail the list is left empty.
        listData.clear()

        newsDetail?.let { newsDetail ->
            listData.add(TitleItem(newsDetail.title, newsDetail.signatureText))

            // A video id in the detail takes the cover slot. The cover image is used only when
            // there is no video id.
            if (!newsDetail.youtubeVideoId.isNullOrBlank()) {
                listData.add(YoutubeItem(newsDetail.youtubeVideoId!!))
            } else {
                newsDetail.lCover?.let { cover ->
                    listData.add(
                        NewsDetailImageData(
                            cover,
                            newsDetail.coverCaption
                        )
                    )
                }
            }

            // 上方廣告
            addSectionSpacer(listData)

            // 限免倒數
            addRestrictedTimeItem(listData)

            newsDetail.mentionedProducts?.let {
                // The in-content ad is allowed only when the article has at least three p blocks,
                // and any exception while counting disables it. Content blocks are added only when
                // mentionedProducts is non-null, because it is passed along as the market map.
                val isContentAdShow = try {
                    newsDetail.contentJson.count { it.tagType == NewsBlockType.p } >= 3
                } catch (e: Exception) {
                    false
                }

                // 新聞主文的HTML標籤
                addContentItems(
                    listData,
                    newsDetail.contentJson,
                    it,
                    isContentAdShow
                )
            }

            try {
                val timeLimit = EndQuoteItem()
                // The end-quote item is added only when a first breadcrumb exists, and it carries
                // that breadcrumb's category id.
                newsDetail.firstBreadcrumb?.let {
                    timeLimit.updateCategoryId(it.categoryId)
                    listData.add(timeLimit)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // 特定分類的廣告位置
            if (isAdCategory(cateId)) addAdItem()

            // 付費文章鎖住的View
            addPostsHeader(listData)

            // 附件的PDF表單
            addAttachmentBlock(listData, newsDetail.attachmentUrl)

            // 推薦新聞的純文字
            addRecommendedBlock(
                listData,
                newsDetail.recommended,
                newsDetail.mentionedProducts,
                newsDetail.ads
            )

            // Tag List
            addKeywordsBlock(listData, newsDetail.keywords)

            // 相關摘要資料
            addOtherProductsBlock(newsDetail.otherProduct, listData)

            // Always adds a fund item, even one whose id list is empty.
            addFundList(newsDetail.relatedFundList, listData)

            // 相關權證
            addMarketsBlock(listData, newsDetail.markets)

            // 相關ETF
            addEtfBlock(listData, newsDetail.etf)

            // 有原生廣告且沒有推薦新聞時不加入此廣告
            val hasNativeAd = newsDetail.ads?.app?.nativeAdUnit?.isNotBlank() == true
            // Otherwise the ad above the related news is still subject to the full-access check in
            // addAdAboveRelated.
            if (!(hasNativeAd && newsDetail.recommended.isNullOrEmpty())) {
                addAdAboveRelated(listData)
            }

            // 相關新聞
            addRelatedNewsBlock(listData, newsDetail.related)

            // 新聞網址
            addNewsUrlBlock(listData, newsDetail.newsUrl)

            // 下部漂浮廣告位置的間距
            addBottomSpacer(listData)

            // 焦點新聞
            addPopularNewsBlock(listData, popularNews)

            // 評論區
            addPostSection(listData)
        }

        // Every item receives the news tab and paid state before the font pass, which also redraws
        // the rebuilt list.
        updateItemsPaidState()
        setFontLevel(fontLevel)
    }

    /**
     * Stores the level, optionally logs an analytics event labelled with it, pushes it to every
     * item and redraws the whole list. needAnalytics is true only for a choice made in the font
     * dialog, and that branch reads newsDetail with !!.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyFontLevel(level: FontLevel, needAnalytics: Boolean) {
        if (level != fontLevel) {
            this.fontLevel = level
        }

        if (needAnalytics) {
            val label = String.format(Locale.US, "字級_%s", fontLevel.label)
            val action =
                if (newsDetail!!.paidNewsType.isFree) AnalyticsAction.NEWS_ARTICLE_CLICK
            else AnalyticsAction.PAID_NEWS_ARTICLE_CLICK
            MainApplication.app.logEvent(action, label)
        }
        for (item in listData) {
            item.updateFontLevel(fontLevel)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the index of the first NewsSectionItem with isWide set, or -1. In this file only
     * addPostSection builds a section item with the extra true argument. The result is the anchor
     * for the post prompt and for scrolling to comments.
     */
    private fun findFirstHeaderIndex(): Int {
        for (item in listData) {
            if (item is NewsSectionItem && item.isWide) {
                return listData.indexOf(item)
            }
        }
        return -1
    }

    /**
     * Returns the position of the last wide header or comment, so -1 means the comment section has
     * not been built yet. indexOf returns the first equal element, so equal duplicates report the
     * earlier position.
     */
    private fun findLastPostIndex(): Int {
        var index = -1
        for (item in listData) {
            if (item is NewsSectionItem && item.isWide) {
                index = listData.indexOf(item)
            }
            if (item is CommentItem) {
                index = listData.indexOf(item)
            }
        }
        return index
    }

    private fun trackPageView() {
        // Logs at most once per instance, and only while attached to an activity and while no
        // tracking pause is counted.
        if (!trackedPage && activity != null && TitleBarFragment.trackingPauseCount == 0) {
            MainApplication.app.logScreen(activity, getScreenName())
            trackedPage = true
        }
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    private fun updateItemsPaidState() {
        // Passes newsTab and paidNewsType.isFree to every item. It requires newsDetail to be set.
        val isPaidNews = newsDetail!!.paidNewsType.isFree
        listData.forEach {
            it.updateNewsTab(newsTab)
            it.updatePaidState(isPaidNews)
        }
    }

    private fun onFontSizeClick(view: View) {
        // The dialog's callback applies the chosen level with analytics enabled.
        val dialog = FontSizeDialog(context) { level ->
            applyFontLevel(
                level,
                true
            )
        }
        dialog.showDialog()
    }

    private fun onShareClick(view: View) {
        // Shares the link, then logs an event. Free articles use a key built by TextHelper. Other
        // articles use a label made of the source, title and id joined by underscores.
        newsDetail?.let {
            ShareUtil.shareNewsLink(activity, it.title, it.newsId.toLong())

            val isPaidNews = it.paidNewsType.isFree
            if (isPaidNews) {
                MainApplication.app.logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, TextHelper.newsDetailKey(newsDetail, "分享"))
            } else {
                MainApplication.app.logEvent(
                    AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, "分享_付費新聞" + "_" +
                            it.source + "_" + it.title + "_" + it.newsId
                )
            }
        }
    }

    private fun setupPostBar() {
        // Connects the share action, the input area and the post count to their handlers below.
        postBar.setActionIconAndText(R.drawable.icon_share, R.string.news_detail_share)
        postBar.setOnClickActionListener(this::onShareActionClick)
        postBar.setOnClickInputContainerListener(this::onInputContainerClick)
        postBar.setOnClickPostCount(this::onPostCountClick)
    }

    private fun onShareActionClick(view: View) {
        // The share action in the post bar only shares. Unlike the title-bar share, it logs no
        // analytics.
        newsDetail?.let {
            ShareUtil.shareNewsLink(activity, it.title, newsId.toLong())
        }
    }

    private fun onInputContainerClick(view: View) = onPostClick()

    private fun onPostCountClick(view: View) {
        // Scrolls to the row just after the comment header. That row is the post prompt when
        // present, otherwise the first comment or the empty placeholder.
        val index = findFirstHeaderIndex()
        if (index >= 0) recyclerView.scrollToPosition(index + 1)
    }

    private fun onPostClick() {
        // Logged-in users open the post editor, and the analytics event is logged even if the
        // launcher is not registered yet. Logged-out users are sent to the login screen instead.
        val isLogined = UserSession.isLoggedIn
        if (isLogined) {
            if (::resultLauncher.isInitialized) {
                PostEditorActivity.launchWithLauncher(newsDetail, resultLauncher)
            }
            if(newsDetail != null) {
                val action =
                    if(newsDetail!!.paidNewsType.isFree) {
                        AnalyticsAction.NEWS_ARTICLE_CLICK
                    } else {
                        AnalyticsAction.PAID_NEWS_ARTICLE_CLICK
                    }
                MainApplication.app.logEvent(action, TextHelper.newsDetailKey(newsDetail, "發佈評論"))
            }

        } else {
            // Casting the RecyclerView's context to Activity requires that the views were inflated
            // with an Activity context.
            LoginActivity.start(recyclerView.context as Activity)
        }
    }

    /**
     * Receives the result of whatever was launched through resultLauncher, which in this file is
     * the post editor. On RESULT_OK it reloads comments and the reply count. The scroll is posted
     * to the main looper so it runs after the current work finishes.
     */
    private fun onLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            refreshReactions()

            Handler(Looper.getMainLooper()).post {
                scrollToFirstPost(this)
            }
        }
    }

    private fun scrollToFirstPost(fragment: NewsDetail2Fragment) {
        // Checks the index against the list bounds before scrolling to the comment header.
        val index = fragment.findFirstHeaderIndex()
        if (index >= 0 && index < fragment.listData.size) {
            fragment.recyclerView.scrollToPosition(index)
        }
    }

    private fun registerLoginResult() {
        // Every result from this launcher is routed to onLoginResult.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onLoginResult(result)
        }
    }

    private fun getDecodedContent(): String? {
        // Decodes HTML entities in the article's full content. Returns null when there is no
        // detail or no content.
        return newsDetail?.content?.let {
            TextHelper.decodeHtmlEntities(it)
        }
    }

    /**
     * Copies the player's time and fullscreen state into each YoutubeItem with a matching id and
     * marks it changed. The whole list is redrawn once per match.
     */
    fun updateYoutubeProgress(videoId: String, fullscreen: Boolean, time: Float) {
        if (newsDetail != null) {
            listData.forEach {
                when (it) {
                    is YoutubeItem -> {
                        if (it.videoId == videoId) {
                            it.updateTime(time)
                            it.updateFullscreen(fullscreen)
                            it.updateChanged(true)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page is no longer visible, every YoutubeItem leaves fullscreen and is marked
        // changed, followed by a full redraw.
        if (!isVisibleToUser) {
            if (newsDetail != null) {
                listData.forEach {
                    when (it) {
                        is YoutubeItem -> {
                            it.updateFullscreen(false)
                            it.updateChanged(true)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * 加入廣告項目
     */
    private fun addAdItem() {
        // Appended only for categories accepted by isAdCategory.
        listData.add(NewsDetailAdCryptoItem())
    }

    private fun addMarketsBlock(
        data: MutableList<NewsDetailItem>,
        markets: List<Market>?
    ) {
        TitleBarFragment.logTag
        // 相關權證
        if (!markets.isNullOrEmpty()) {
            // With markets present, requests related warrants for their symbols joined by commas;
            // symbols A and B are sent as "A,B". It also adds an empty WarrantItem that
            // onEvent(EventWarrants) later fills or uses as an anchor.
            MainApplication.app.reuterApi.warrantManager.getRelatedWarrants(
                TextUtils.join(",", marketSymbols),
                newsId
            )
            data.add(
                WarrantItem(ArrayList())
            )
        } else {
            TitleBarFragment.logTag
        }
    }

    /**
     * Rebuilt on every read from newsDetail.markets, keeping their order. It requires newsDetail
     * to be set.
     */
    private val marketSymbols: ArrayList<String>
        get()  {
            val symbols = ArrayList<String>()
            for (market in newsDetail!!.markets) {
                symbols.add(market.symbol)
            }
            return symbols
        }

    fun onEvent(event: WarrantManager.EventWarrants) {
        // Only successful, non-empty results for this article change the list.
        if ((event.newsId == newsId) && event.isSuccess) {
            if (event.warrants != null && event.warrants.isNotEmpty()) {
                // Results flagged isEmegaWarrant fill every existing WarrantItem in place. No
                // notify call is made for them here.
                if (event.isEmegaWarrant) {
                    listData.forEach {
                        when (it) {
                            is WarrantItem -> {
                                it.updateWarrants(event.warrants)
                            }
                        }
                    }
                } else {
                    TitleBarFragment.logTag
                    // Other results become a new WarrantItem right after the last existing one, so
                    // a placeholder at 20 puts the new item at 21. Without any WarrantItem nothing
                    // is inserted.
                    var index = -1
                    for ((i, item) in listData.withIndex()) {
                        when (item) {
                            is WarrantItem -> {
                                index = i + 1
                            }
                        }
                    }
                    if (index != -1) {
                        val warrantItem = WarrantItem(event.warrants)
                        listData.add(index, warrantItem)
                        adapter.notifyItemInserted(index)
                        TitleBarFragment.logTag
                        "idx = $index warrant size = ${event.warrants.size}"
                    }
                }
            }
        }
        // Every isEmegaWarrant response for this article, successful or not, triggers a second
        // request for capital warrants with the same symbols as long as markets exist.
        if (event.isEmegaWarrant && event.newsId == newsId && !newsDetail?.markets.isNullOrEmpty()) {
            MainApplication.app.reuterApi.warrantManager.getRelatedCapitalWarrants(
                TextUtils.join(",", marketSymbols),
                newsId
            )
        }
        TitleBarFragment.logTag
    }

    private fun addAdAboveRelated(data: MutableList<NewsDetailItem>) {
        // The ad above the related news appears only for fully accessible articles.
        if (isFullAccessible(false)) {
            data.add(NewsDetailAdAboveRelatedItem())
        }
    }

    private fun addSectionSpacer(data: MutableList<NewsDetailItem>?) {
        // The top ad slot appears only for fully accessible articles, and a null list is ignored.
        if (data == null) return

        if (isFullAccessible(false)) {
            data.add(NewsDetailAdTopItem())
        }
    }

    private fun addBottomSpacer(data: MutableList<NewsDetailItem>?) {
        // Reserves the slot for the floating bottom ad, again only for fully accessible articles.
        if (data == null) return

        if (isFullAccessible(false)) {
            data.add(NewsDetailAdBottomItem())
        }
    }

    /**
     * 顯示限免等資訊
     */
    private fun addRestrictedTimeItem(
        data: MutableList<NewsDetailItem>?
    ) {
        if (data == null) return

        // Limited-free articles with more than zero remaining time get a countdown. It is appended
        // to listData directly, which is the same list bindNewsItems passes in.
        if (newsDetail!!.paidNewsType === PaidNewsType.LimitFree) {
            val time = newsDetail!!.restExpiredTime
            if (time > 0) {
                listData.add(CountDownTimerItem(time))
            }
        }
    }

    /**
     * 付費內容遮罩
     */
    private fun addPostsHeader(
        data: MutableList<NewsDetailItem>
    ) {
        // The mask is added only while isPaywallLocked reports true.
        if (isPaywallLocked(false)) {
            data.add(NewsDetailPaidMaskData())
        }
    }

    /**
     * 附件的PDF表單
     */
    private fun addAttachmentBlock(
        data: MutableList<NewsDetailItem>,
        attachment: String?
    ) {
        // Blank or missing attachment URLs add no PDF item.
        if (!attachment.isNullOrBlank()) {
            data.add(
                NewsDetailPdfData(
                    attachment,
                    newsDetail!!.categoryId,
                    newsDetail!!.title,
                    newsId
                )
            )
        }
    }

    private fun addOtherProductsBlock(
        otherProduct: List<String>,
        listData: MutableList<NewsDetailItem>
    ) {
        // 相關摘要資料
        var dataList = ""
        // Keeps the first three ':'-separated parts of each entry and joins entries with ',';
        // "A:B:C:D" contributes "A:B:C". Entries with fewer than three parts throw on indexing and
        // are skipped by the catch.
        for (product in (otherProduct)) {
            val data = product.split(":")
            try {
                dataList += data[0] + ":" + data[1] + ":" + data[2] + ","
            } catch (ignore: Exception) {

            }
        }
        // The trailing comma is dropped. On an empty string last() throws, which is caught, and
        // the item is still added with an empty value.
        try {
            if (dataList.last() == ',') {
                dataList = dataList.dropLast(1)
            }
        } catch (ignore: Exception) {

        }
        listData.add(OtherProductsItem(dataList))
    }

    private fun addPostSection(listData: MutableList<NewsDetailItem>?) {
        // 評論
        if (listData != null) {
            // This header is the one findFirstHeaderIndex locates, and comments, the placeholder
            // and load-more rows are appended after it.
            listData.add(
                NewsSectionItem(
                    MainApplication.getString(R.string.news_detail_post),
                    true,
                    context?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.icon_loudly_on
                        )
                    }
                )
            )
        }
    }

    /**
     * Removes only the first placeholder found.
     */
    private fun removeEmptyCommentsItem() {
        var noCommentData: NewsDetailNoCommentData? = null
        for (item in listData) {
            if (item is NewsDetailNoCommentData) {
                noCommentData = item
                break
            }
        }
        noCommentData?.run { listData.remove(this) }
    }

    /**
     * Used to add at most one no-comments placeholder.
     */
    private fun hasEmptyCommentsItem(): Boolean {
        for (item in listData) {
            if (item is NewsDetailNoCommentData) {
                return true
            }
        }
        return false
    }

    /**
     * Reports whether the post prompt row is already in the list, so it is inserted only once.
     */
    private fun hasCommentPrompt(): Boolean {
        for (item in listData) {
            if (item is NewsDetailPostBarData) {
                return true
            }
        }
        return false
    }

    private fun loadNewsComments(isReset: Boolean) {
        // Requests pages of three comments. A reset clears the cursor and fetches the first page;
        // otherwise a page is fetched only while a cursor remains.
        CoroutineScope(Dispatchers.Main).launch {
            val postManager = MainApplication.app.stpApi.postManager
            if (isReset) {
                endCursor = null
                postManager.getNewsPosts(newsId, endCursor, 3)
            } else if (endCursor != null) {
                postManager.getNewsPosts(newsId, endCursor, 3)
            }
        }
    }

    fun onEvent(result: ReactionManager.EventGetNewsReaction) {
        // Updates the reply count shown on the post bar for this article.
        if (result.isSuccess) {
            if (result.newsId == newsId.toLong()) {
                postCount = result.reaction.reply
                postBar.setPostCount(postCount)

                // The prompt is inserted once, right after the first wide header, or at index 0 if
                // there is none. The following refreshReactions asks for the count again, and the
                // second answer stops here because hasCommentPrompt is then true.
                if ((postCount > 0) && !hasCommentPrompt()) {
                    listData.add(
                        findFirstHeaderIndex() + 1,
                        NewsDetailPostBarData { onCommentClick(it) }
                    )
                    if (hasEmptyCommentsItem()) {
                        removeEmptyCommentsItem()
                    }
                    adapter.notifyDataSetChanged()
                    refreshReactions()
                }
            }
        }
    }

    fun onEvent(result: PostManager.EventGetNewsPosts) {
        // Successful pages for this article show the post bar, and failures hide it.
        if (result.newsId == newsId) {
            if (result.isSuccess) {
                postBar.visibility = View.VISIBLE

                val index = findLastPostIndex()
                // Comments are merged only once the comment section exists.
                if (index >= 0) {

                    // A no-comments placeholder is needed only when neither this page nor the list
                    // has comments. Otherwise any existing placeholder is removed.
                    if (result.result?.items!!.isNotEmpty() || hasPostItems()) {
                        removeEmptyCommentsItem()
                    } else if (!hasEmptyCommentsItem()) listData.add(NewsDetailNoCommentData(newsDetail))

                    // On a reset page, earlier comments are dropped before the new ones are
                    // appended.
                    if (result.isReset) removePostItems()

                    // New comments are appended at the end of the list. Any whose uuid is already
                    // shown is skipped, so a repeated page adds no duplicates.
                    for (item in result.result?.items!!) {
                        var hasPost = false
                        for (previousItem in listData) {
                            if (previousItem is CommentItem && previousItem.post
                                    .uuid == item.uuid
                            ) {
                                hasPost = true
                                break
                            }
                        }
                        if (!hasPost) {
                            listData.add(CommentItem(item))
                        }
                    }
                    // The old load-more row is removed, and a new one is appended below when there
                    // is a next cursor.
                    removeLoadMoreItem()
                } else {
                    Logger2.logDebug(TitleBarFragment.logTag, " index < 0 ...")
                }
                // This step also runs when the comment section is missing.
                val next = result.result?.meta?.cursor?.next
                if (next != null) {
                    endCursor = next
                    listData.add(NewsDetailLoadMoreData())
                }
                adapter.notifyDataSetChanged()
            } else {
                postBar.visibility = View.GONE
            }
        }
    }

    fun onEvent(comment: PostManager.EventClickLoadMoreComment) {
        // A load-more tap continues from the stored cursor and does nothing when none is left.
        loadNewsComments(false)
    }

    private fun hasPostItems(): Boolean {
        for (item in listData) {
            if (item is CommentItem) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the first comment whose uuid matches the deleted post and notifies only that
     * position. Failed deletions and unknown uuids change nothing.
     */
    fun onEvent(result: PostManager.EventDeletePost) {
        if (!result.isSuccess) return

        var target: CommentItem? = null
        for (item in listData) {
            if (item is CommentItem && item.post.uuid == result.uuid) {
                target = item
                break
            }
        }
        target?.run {
            val index = listData.indexOf(this)
            listData.remove(this)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun removePostItems(): Int {
        var removeCount = 0
        // Walks the indexes from the end so removals do not shift positions still to be visited.
        // Returns the number of comments removed.
        for (index in listData.indices.reversed()) {
            val item = listData[index]
            if (item is CommentItem) {
                if (listData.remove(item)) removeCount++
            }
        }
        return removeCount
    }

    private fun removeLoadMoreItem(): Boolean {
        // Removes only the first load-more row and reports whether one was found.
        for (item in listData) {
            if (item is NewsDetailLoadMoreData) {
                return listData.remove(item)
            }
        }
        return false
    }

    /**
     * Computes !isPaidContent() || !MemberState.isLoggedIn() and caches it, and force recomputes
     * it. A free article gives true, a paid article while logged out gives true, and a paid
     * article while logged in gives false.
     */
    private fun isFullAccessible(force: Boolean): Boolean {
        if (isFullAccess == null || force) {
            isFullAccess = AtomicBoolean(false)
            val accessible = !newsDetail!!.isPaidContent() || !MemberState.isLoggedIn()
            isFullAccess!!.set(accessible)
        }
        return isFullAccess!!.get()
    }

    /**
     * Computes isPaidContent() && !MemberState.isLoggedIn(), cached the same way. Only a paid
     * article viewed while logged out counts as locked.
     */
    private fun isPaywallLocked(force: Boolean): Boolean {
        if (isPaidContent == null || force) {
            isPaidContent = AtomicBoolean(false)
            val hasMask = newsDetail!!.isPaidContent() && !MemberState.isLoggedIn()
            isPaidContent!!.set(hasMask)
        }
        return isPaidContent!!.get()
    }

    private fun onCommentClick(view: View) = onPostClick()

    companion object {
        // Category ids for which isAdCategory returns true.
        private val categoryId = intArrayOf(
            873,
            875,
            876,
            894,
            896
        )

        // Plain membership test against the array above, so -1 from a missing argument returns
        // false.
        private fun isAdCategory(cateId: Int): Boolean {
            return categoryId.contains(cateId)
        }
    }

}
