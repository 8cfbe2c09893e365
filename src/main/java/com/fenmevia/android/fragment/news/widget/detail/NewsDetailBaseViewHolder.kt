/*
 * Turns tagged article text into a styled, clickable SpannableStringBuilder for news detail
 * holders and handles clicks on the links it makes. checkLink stores the product map in
 * mentionedProduct, then runs a fixed sequence of scanners. Each scanner strips one tag kind from
 * the builder in place and attaches a LinkSpan, or size and bold spans, to the inner text that
 * remains. Product tags become URLs whose scheme is one of the companion constants and whose host
 * is the tag text. onSpanClicked, the SpanClickListener callback, parses a clicked URL and
 * dispatches on its scheme to open a web page, mail composer, news article or product screen,
 * resolving product ids through the same mentionedProduct map.
 */
package com.fenmevia.android.fragment.news.widget.detail

import analytics.AnalyticsAction
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import com.ixvito.library.common.AppUtils
import com.ixvito.library.control.RecyclerView.holder.BaseHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.GarroLioActivity
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.activity.NewsActivity
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.model.type.NewsDetailItemType
import app.news.detail.NewsDetailItem
import app.util.Logger2
import app.util.TextHelper
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Subclasses bind a NewsDetailItem subtype, and each holder passes itself as the SpanClickListener
 * of the LinkSpans it creates.
 */
abstract class NewsDetailBaseViewHolder<T : NewsDetailItem?> : BaseHolder<T>, SpanClickListener {
    /**
     * Holds the simple name of the runtime subclass, not of this base class.
     */
    override var TAG: String = javaClass.simpleName
    /**
     * Maps tag inner text or link host to the id used to open a product screen. It is replaced on
     * each checkLink or setMentionedProduct call and read both while building spans and later on
     * click. When it is null, no product tag gets a link and product clicks do nothing.
     */
    private var mentionedProduct: HashMap<String, String>? = null

    constructor(view: View) : super(view)

    /**
     * Passes the layout id of the item type to the base holder.
     */
    constructor(parent: ViewGroup, type: NewsDetailItemType) : super(parent, type.layoutId)

    // the flag is not forwarded; the base holder always receives true
    constructor(flag: Boolean, parent: ViewGroup, type: NewsDetailItemType) : super(true, parent, type.layoutId)

    /**
     * Replaces each anchor that has an href with its inner text and links that text to the quoted
     * href value. `in` mirrors the builder's text so indexOf can locate the match; e.g. "x <a
     * href='u'>Go</a>" becomes "x Go" with a span over 2..4 carrying url u.
     */
    protected fun checkLinkA(input: SpannableStringBuilder): SpannableStringBuilder {
        var `in` = input.toString()
        var m = patternHref.matcher(`in`)
        while (m.find()) {
            val matchStr = m.group(0)
            val href = m.group(1)
            val str = m.group(2)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            `in` = before + str + after
            input.replace(start, start + matchStr.length, str)
            input.setSpan(LinkSpan(href, str, this), start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Rebuilding the matcher on the shortened text restarts the search, because earlier
            // offsets have shifted, so each pass handles the leftmost anchor still left; the loop
            // ends when none remains.
            m = patternHref.matcher(`in`)
        }
        return input
    }

    /**
     * Strips named anchors (<a name=...>) down to their inner text and marks that text with a
     * no-argument LinkSpan; no href is read.
     */
    protected fun checkLinkName(input: SpannableStringBuilder): SpannableStringBuilder {
        var `in` = input.toString()
        var m = patternName.matcher(`in`)
        while (m.find()) {
            val matchStr = m.group(0)
            val str = m.group(1)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            `in` = before + str + after
            input.replace(start, start + matchStr.length, str)
            input.setSpan(LinkSpan(), start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            m = patternName.matcher(`in`)
        }
        return input
    }

    /**
     * Strips <em> tags and styles the inner text with a LinkSpan given the common_black_54 colour
     * and true; no URL is attached.
     */
    private fun checkLinkEm(input: SpannableStringBuilder): SpannableStringBuilder {
        var `in` = input.toString()
        var m = patternEm.matcher(`in`)
        while (m.find()) {
            val matchStr = m.group(0)
            val str = m.group(1)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            `in` = before + str + after
            input.replace(start, start + matchStr.length, str)
            input.setSpan(
                LinkSpan(R.color.common_black_54, true),
                start,
                start + str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            m = patternEm.matcher(`in`)
        }
        return input
    }

    private fun checkLinkFenmevia(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLink(input, patternFenmevia, "fenmevia")

    /**
     * Each product kind from here down uses its own tag pattern and its companion scheme constant.
     */
    private fun checkLinkStock(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternStock, fenmeviaStock)

    private fun checkLinkForex(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternForex, fenmeviaForex)

    private fun checkLinkCrypto(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternCrypto, fenmeviaCrypto)

    private fun checkLinkIndex(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternIndex, fenmeviaIndex)

    private fun checkLinkFutures(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternFutures, fenmeviaFutures)

    private fun checkLinkEtf(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternEtf, fenmeviaEtf)

    private fun checkLinkEod(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternEod, fenmeviaEod)

    private fun checkLinkFund(input: SpannableStringBuilder): SpannableStringBuilder =
        checkSimpleLinkWithInMentionedProducts(input, patternFund, fenmeviaFund)

    /**
     * Strips <h1> to <h6> tags, making the text bold and adding a per-level dp amount to fontSize,
     * which is in pixels because AbsoluteSizeSpan(int) takes pixels: 20, 12, 8, 6, 4 and 2 dp for
     * levels 1 to 6.
     */
    private fun checkHeading(input: SpannableStringBuilder, fontSize: Int): SpannableStringBuilder {
        var h: String?
        var m = patternHeading.matcher(input.toString())
        while (m.find()) {
            val `in` = input.toString()
            val matchStr = m.group(0)
            h = m.group(1)
            val str = m.group(2)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            input.replace(start, start + matchStr.length, str)
            // Level 4 keeps this default; the pattern only captures 1 to 6, so no other value
            // reaches the when.
            var span = 6.0f
            when (h) {
                "1" -> span = 20.0f
                "2" -> span = 12.0f
                "3" -> span = 8.0f
                "5" -> span = 4.0f
                "6" -> span = 2.0f
            }
            // E.g. level 2 with fontSize 40: if dpToPx(12f) returns 36, the span size is 76.
            val headingSize = fontSize + AppUtils.dpToPx(span).toInt()
            val fontSizeSpan = AbsoluteSizeSpan(headingSize)
            val boldSpan = StyleSpan(Typeface.BOLD)
            input.setSpan(fontSizeSpan, start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            input.setSpan(boldSpan, start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // before + str + after equals the builder's text after the replace, so the next search
            // sees the shortened text.
            m = patternHeading.matcher(before + str + after)
        }
        return input
    }

    private fun checkSimpleLink(
        input: SpannableStringBuilder,
        p: Pattern,
        scheme: String,
    ): SpannableStringBuilder {
        var m = p.matcher(input.toString())
        while (m.find()) {
            val `in` = input.toString()
            val matchStr = m.group(0)
            val str = m.group(1)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            val result = before + str + after
            input.replace(start, start + matchStr.length, str)
            val url = String.format("%s://%s", scheme, str)
            input.setSpan(LinkSpan(url, str, this), start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            m = p.matcher(result)
        }
        return input
    }

    private fun checkSimpleLinkWithInMentionedProducts(
        input: SpannableStringBuilder,
        p: Pattern,
        scheme: String,
    ): SpannableStringBuilder {
        var m = p.matcher(input.toString())
        while (m.find()) {
            val `in` = input.toString()
            val matchStr = m.group(0)
            val str = m.group(1)
            val start = `in`.indexOf(matchStr)
            val before = `in`.substring(0, start)
            val after = `in`.substring(start + matchStr.length)
            val result = before + str + after
            input.replace(start, start + matchStr.length, str)
            // forex tags, and products missing from mentionedProduct, stay plain text
            if (p != patternForex) {
                if (mentionedProduct != null && !TextUtils.isEmpty(mentionedProduct!![str])) {
                    val url = String.format("%s://%s", scheme, str)
                    input.setSpan(
                        LinkSpan(url, str, this),
                        start,
                        start + str.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            m = p.matcher(result)
        }
        return input
    }

    /**
     * Returns null for null text; otherwise returns the new builder with every tag kind processed
     * in this order. The map is stored first because the product scanners read it, and headings
     * run last so their ranges are computed after the other tags are gone. Each step edits input
     * in place, so the return values are ignored.
     */
    fun checkLink(
        textStr: String?,
        product: HashMap<String, String>?,
        fontSize: Int,
    ): SpannableStringBuilder? {
        if (textStr == null) {
            return null
        }
        mentionedProduct = product
        val input = SpannableStringBuilder(textStr)
        checkLinkEm(input)
        checkLinkName(input)
        checkLinkA(input)
        checkLinkFenmevia(input)
        checkLinkStock(input)
        checkLinkForex(input)
        checkLinkCrypto(input)
        checkLinkIndex(input)
        checkLinkFutures(input)
        checkLinkEtf(input)
        checkLinkEod(input)
        checkLinkFund(input)
        checkHeading(input, fontSize)
        return input
    }

    /**
     * Lets subclasses set the map used by click handling without rebuilding any text.
     */
    protected fun setMentionedProduct(mentionedProduct: HashMap<String, String>?) {
        this.mentionedProduct = mentionedProduct
    }

    /**
     * Forwards to onSpanClickedInternal, which subclasses can also call directly.
     */
    override fun onSpanClicked(urlString: String, text: String?) {
        onSpanClickedInternal(urlString, text)
    }

    /**
     * Chooses a handler by URL scheme, ignoring case. An empty URL or a URL without a scheme does
     * nothing, and unknown schemes fall through with no action.
     */
    protected fun onSpanClickedInternal(urlString: String, text: String?) {
        Logger2.logDebug("jdoe  ", "clicked - ", urlString, " :: text - ", text)
        if (AppUtils.isEmpty(urlString)) {
            return
        }
        val uri = Uri.parse(urlString)
        val scheme = uri.scheme
        val host = uri.host
        if (AppUtils.isEmpty(scheme)) {
            return
        }

        if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
            handleWebLink(urlString)
        } else if (scheme.equals("mailto", ignoreCase = true)) {
            val query = uri.encodedQuery
            val sbIndex = urlString.indexOf(scheme!!) + scheme.length + 1
            var mailTo = urlString.substring(sbIndex)
            // need substring query part, or mailTo will have query info...
            if (!AppUtils.isEmpty(query)) {
                mailTo = mailTo.substring(0, mailTo.indexOf(query!!))
            }
            // A URL ending in a bare "?" has an empty query, so only this trim removes its "?".
            if (mailTo.endsWith("?")) {
                mailTo = mailTo.substring(0, mailTo.length - 1)
            }
            var subject: String? = null
            var body: String? = null

            // Uses the decoded query, so subject and body are already unescaped; "subject=Hi"
            // gives subject "Hi".
            val queryStr = uri.query
            if (!AppUtils.isEmpty(queryStr)) {
                // Pairs are split on a literal "&amp;" only, so a plain "&" stays inside one pair.
                // Any piece without exactly one "=" is skipped.
                var splitStr = queryStr!!.split("&amp;").toTypedArray()

                for (str in splitStr) {
                    splitStr = str.split("=").toTypedArray()
                    if (splitStr.size != 2) {
                        continue
                    }
                    if ("subject".equals(splitStr[0], ignoreCase = true)) {
                        subject = splitStr[1]
                    } else if ("body".equals(splitStr[0], ignoreCase = true)) {
                        body = splitStr[1]
                    }
                }
            }
            handleMailLink(mailTo, subject, body)
        } else if (scheme.equals("news", ignoreCase = true) ||
            scheme.equals("examplenews", ignoreCase = true)
        ) {
            // The host must be a numeric news id; text is the clicked link text and is used only
            // for analytics.
            handleNewsLink(host, text)
        } else if (scheme.equals("fenmevia", ignoreCase = true)) {
            // Only hosts with exactly one "-" are opened as stocks. All other fenmevia hosts are
            // ignored.
            if (host!!.split("-").toTypedArray().size == 2) {
                // E.g. host "ABC-1" opens the stock screen, while "ABC" and "A-B-C" do nothing;
                // the host must also be a key in mentionedProduct.
                handleStockLink(host)
            }
        } else if (scheme.equals(fenmeviaStock, ignoreCase = true)) {
            // Every product scheme except crypto and fund opens the symbol screen through the same
            // lookup.
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaIndex, ignoreCase = true)) {
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaFutures, ignoreCase = true)) {
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaEtf, ignoreCase = true)) {
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaEod, ignoreCase = true)) {
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaForex, ignoreCase = true)) {
            handleStockLink(host)
        } else if (scheme.equals(fenmeviaCrypto, ignoreCase = true)) {
            handleCryptoLink(host)
        } else if (scheme.equals(fenmeviaFund, ignoreCase = true)) {
            handleFundLink(host)
        }
    }

    /**
     * Opens a mail composer for mailTo with optional subject and body extras; the cast requires
     * itemView's context to be an Activity.
     */
    private fun handleMailLink(mailTo: String, subject: String?, body: String?) {
        Logger2.logInfo("jdoe  ", "handleMailLink - mailTo - $mailTo")
        Logger2.logInfo("jdoe  ", "handleMailLink - subject - $subject")
        Logger2.logInfo("jdoe  ", "handleMailLink - body - $body")
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mailTo"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        (itemView.context as Activity).startActivity(intent)
    }

    /**
     * Opens the news article whose id is the host, titled with the more-news label. A non-numeric
     * or null host throws NumberFormatException, which is caught, so the click opens nothing and
     * logs no event.
     */
    private fun handleNewsLink(host: String?, text: String?) {
        Logger2.logInfo("jdoe  ", "handleNewsLink - $host")
        try {
            val newsId = Integer.valueOf(host)
            NewsActivity.startWithTitle(
                itemView.context as Activity,
                newsId,
                null,
                MainApplication.getString(R.string.lbl_common_more_news),
            )
            // Analytics fire only from a NewsDetailListVH whose categoryId isn't -1. Free and paid
            // articles log different actions under the same key, joined from the fixed label, the
            // category, the link text and the host.
            if (this is NewsDetailListVH) {
                val categoryId = this.categoryId
                if (categoryId != -1) {
                    if (this.isFreeNews) {
                        MainApplication.getApp().logEvent(
                            AnalyticsAction.NEWS_ARTICLE_CLICK,
                            TextHelper.joinKey("延伸閱讀", categoryId.toString(), text, host),
                        )
                    } else {
                        MainApplication
                            .getApp()
                            .logEvent(
                                AnalyticsAction.PAID_NEWS_ARTICLE_CLICK,
                                TextHelper.joinKey("延伸閱讀", categoryId.toString(), text, host),
                            )
                    }
                }
            }
        } catch (err: NumberFormatException) {
            err.printStackTrace()
        }
    }

    /**
     * Opens the symbol screen for the id that mentionedProduct maps stockCode to; a null map or a
     * missing or empty id does nothing.
     */
    private fun handleStockLink(stockCode: String?) {
        Logger2.logInfo("jdoe  ", "handleStockLink - $stockCode")
        if (mentionedProduct == null) {
            return
        }
        val quoteMasterId = mentionedProduct!![stockCode]
        if (!TextUtils.isEmpty(quoteMasterId)) {
            SymbolDetailLandingActivity.startWithFlags(itemView.context, quoteMasterId, "")
        }
    }

    /**
     * Opens the in-app web view on the URL and asks it to take the title from the page.
     */
    private fun handleWebLink(urlString: String) {
        Logger2.logInfo("jdoe  ", "handleWebLink - $urlString")
        val bundle = Bundle()
        bundle.putString("WebViewUrlTag", urlString)
        bundle.putBoolean("web.view.show.title.from.web", true)
        WebActivity.startWithBundle(itemView.context as Activity, bundle)
    }

    /**
     * @param fenmeviaCode as str, used in clicked link, to find the
     * <br></br>
     * fundId from mentionedProduct
     */
    private fun handleFundLink(fenmeviaCode: String?) {
        // fenmeviaCode to fundId
        if (mentionedProduct == null) {
            return
        }
        // The mapped value has every colon removed, so "AB:12" becomes "AB12"; a missing or blank
        // result opens nothing. The raw code is passed along as backupCode.
        val codeCleanTemp = mentionedProduct!![fenmeviaCode]
        val codeClean = codeCleanTemp?.replace(":", "")

        // check the code
        val backupCode = if (fenmeviaCode == null) "" else fenmeviaCode
        if (!codeClean.isNullOrBlank()) {
            FundDetailActivity.startFundDetailFromId(
                itemView.context as Activity,
                codeClean,
                false,
                backupCode,
            )
        }
    }

    /**
     * Opens the crypto screen with whatever id mentionedProduct maps cryptoId to.
     */
    private fun handleCryptoLink(cryptoId: String?) {
        Logger2.logInfo("jdoe  ", "handleCryptoLink - $cryptoId")
        if (mentionedProduct == null) {
            return
        }
        val cryptoCode = mentionedProduct!![cryptoId]
        GarroLioActivity.startGarroLio(itemView.context as Activity, cryptoCode, "", "")
    }

    /**
     * Every pattern uses DOTALL, so tag content may span lines, and a reluctant (.+?), so a match
     * ends at the first closing tag after its content starts.
     */
    companion object {
        private val patternName = Pattern.compile(
            "<a\\sname=(?:.*?)(?:\\s*?)>(.+?)<\\/a>",
            Pattern.DOTALL,
        )
        /**
         * Group 1 is the first quoted value after href= and group 2 is the inner text: <a href='u'
         * target='t'>Go</a> gives u and Go.
         */
        private val patternHref = Pattern.compile(
            "<a\\shref=(?:.*?)['\"]([^'\"]*?)['\"](?:\\s*?)(?:.*?)(?:\\s*?)>(.+?)<\\/a>",
            Pattern.DOTALL,
        )
        private val patternEm = Pattern.compile(
            "<em(?:\\s*?)>(.+?)<\\/em>",
            Pattern.DOTALL,
        )
        private val patternFenmevia = Pattern.compile(
            "<cnyes(?:\\s*?)>(.+?)<\\/cnyes>",
            Pattern.DOTALL,
        )
        private val patternStock = Pattern.compile(
            "<stock(?:\\s*?)>(.+?)<\\/stock>",
            Pattern.DOTALL,
        )
        private val patternForex = Pattern.compile(
            "<forex(?:\\s*?)>(.+?)<\\/forex>",
            Pattern.DOTALL,
        )
        private val patternCrypto = Pattern.compile(
            "<crypto(?:\\s*?)>(.+?)<\\/crypto>",
            Pattern.DOTALL,
        )
        private val patternIndex = Pattern.compile(
            "<index(?:\\s*?)>(.+?)<\\/index>",
            Pattern.DOTALL,
        )
        private val patternFutures = Pattern.compile(
            "<futures(?:\\s*?)>(.+?)<\\/futures>",
            Pattern.DOTALL,
        )
        private val patternEtf = Pattern.compile(
            "<etf(?:\\s*?)>(.+?)<\\/etf>",
            Pattern.DOTALL,
        )
        private val patternEod = Pattern.compile(
            "<eod(?:\\s*?)>(.+?)<\\/eod>",
            Pattern.DOTALL,
        )
        private val patternFund = Pattern.compile(
            "<fund(?:\\s*?)>(.+?)<\\/fund>",
            Pattern.DOTALL,
        )
        /**
         * The closing tag must repeat the opening level through \1, though the h may differ in
         * case on each side, so <h2>T</H2> matches.
         */
        private val patternHeading = Pattern.compile(
            "<[hH]([1-6])(?:\\s*?)>(.+?)</[hH]\\1>",
            Pattern.DOTALL,
        )

        /**
         * These schemes are written into product links and matched again, ignoring case, when a
         * link is clicked.
         */
        const val fenmeviaFund = "fenmeviaFund"
        const val fenmeviaCrypto = "fenmeviaCrypto"
        const val fenmeviaEod = "fenmeviaEod"
        const val fenmeviaIndex = "fenmeviaIndex"
        const val fenmeviaStock = "fenmeviaStock"
        const val fenmeviaEtf = "fenmeviaEtf"
        const val fenmeviaFutures = "fenmeviaFutures"
        const val fenmeviaForex = "fenmeviaForex"
    }
}
