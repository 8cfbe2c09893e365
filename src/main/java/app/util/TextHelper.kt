package app.util

import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.config.ApiUrls
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.detail.NewsDetail
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Pattern

object TextHelper {
    /**
     * DecimalFormat rounds HALF_EVEN and uses the default locale's symbols, so 0.125 gives "0.12".
     */
    private val TWO_DECIMAL_FORMAT = DecimalFormat("0.00")
    @JvmField
    var FOUR_DECIMAL_FORMAT = DecimalFormat("0.0000")
    /**
     * Groups thousands and keeps up to six decimals without trailing zeros, so 1234567.5 gives
     * "1,234,567.5".
     */
    private var GROUPED_FORMAT = DecimalFormat("#,###.######")
    @JvmField
    var GROUPED_3_FORMAT = DecimalFormat("#,###.###")

    /**
     * remove tag <mark></mark>.
     *
     * @param oriString (content)
     * @return removed tag string
     */
    @JvmStatic
    fun removeMarkTags(oriString: String): String {
        return oriString.replace("<mark>", "").replace("</mark>", "")
    }

    @JvmStatic
    fun decodeHtmlEntities(target: String): String {
        var target = target
        initSpecialCharacters()
        for (key in SPECIAL_CHARACTERS.keys) {
            if (key != "&amp;") target = target.replace(key, SPECIAL_CHARACTERS[key]!!)
        }
        target = target.replace("&amp;", SPECIAL_CHARACTERS["&amp;"]!!)
        return target
    }

    /**
     * Extract Last Number from a String (number can be positive, negative, float).
     */
    @JvmStatic
    fun extractLastNumber(str: String): String? {
        var number: String? = null
        // Each match overwrites the previous one, so the last one wins; "a -1.5 b 3" gives "3",
        // and no match gives null.
        val p = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
        val m = p.matcher(str)
        while (m.find()) {
            number = m.group()
        }
        return number
    }

    /**
     * Remove trailing zero for a double, with up to 8 decimal places.
     *
     * @param d input double value
     * @return formatted string
     */
    @JvmStatic
    fun formatDouble(d: Double): String {
        // English symbols force '.' as the separator; up to 8 fraction digits are kept and
        // trailing zeros dropped, so 1.50 gives "1.5".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val formatter =
                android.icu.text.DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            formatter.maximumFractionDigits = 8 // increase the max if necessary
            return formatter.format(d)
        } else {
            // This path also keeps up to eight decimals without trailing zeros, so 1.5 gives "1.5",
            // and Float.MIN_VALUE gives "-".
            return formatWithOptions(
                d,
                addSign = false,
                showPercentage = false,
                DecimalFormat("0.########", java.text.DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            )
        }
    }

    @JvmStatic
    fun codePointToString(codePoint: Int): String {
        // Supplementary code points become two chars; an invalid code point makes toChars throw
        // IllegalArgumentException.
        val codePoints = Character.toChars(codePoint)
        return String(codePoints)
    }

    @JvmStatic
    fun formatTwoDecimals(target: Number): String {
        return formatNumber(target, TWO_DECIMAL_FORMAT)
    }

    @JvmStatic
    fun formatNumber(target: Number, f: DecimalFormat): String {
        // 1.401298464324817E-45 (Float.MIN_VALUE) stands for a missing value
        if (target.toDouble() == 1.401298464324817E-45) {
            return "-"
        }
        return f.format(target)
    }

    /* ------------------------------------------------------------------- */
    // news_key section start
    @JvmStatic
    fun newsKey(news: News?, blockName: String?): String? {
        // A missing item gives null here, while newsDetailKey gives an empty string.
        return if (news == null) {
            null
        } else joinKey(
            blockName,
            news.categoryId.toString(),
            news.title,
            news.newsId.toString()
        )
    }

    @JvmStatic
    fun newsDetailKey(newsDetail: NewsDetail?, blockName: String?): String? {
        return if (newsDetail == null) {
            ""
        } else joinKey(
            blockName,
            newsDetail.categoryId.toString(),
            newsDetail.title,
            newsDetail.newsId.toString()
        )
    }

    @JvmStatic
    fun joinKey(blockName: String?, categoryId: String?, title: String?, newsId: String?): String {
        // Null parts print as "null"; block "top", category 5, title "A", id 9 give "top_5_A_9".
        return String.format(Locale.US, "%1\$s_%2\$s_%3\$s_%4\$s", blockName, categoryId, title, newsId)
    }

    // news_key section end
    /* ------------------------------------------------------------------- */
    /**
     * @param count input number
     * @return 10000 or more turns to 9999
     */
    @JvmStatic
    fun capCount(count: Long): String {
        // 12345 gives "9999"; negative counts pass through unchanged.
        return (if (count >= 10000) 9999 else count).toString()
    }

    /**
     * reads text from file inside assets folder
     *
     * @param json json file path;
     */
    @JvmStatic
    fun readAssetText(json: String?): String {
        val sb = StringBuilder()
        var br: BufferedReader? = null
        try {
            val assets = MainApplication.getContext().assets
            br = BufferedReader(InputStreamReader(assets.open(json!!)))
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (ioE: IOException) {
            ioE.printStackTrace()
        } finally {
            CloseUtils.closeQuietly(br)
        }
        return sb.toString()
    }

    /**
     * @param url url that may carry the query anueOpenNewWebView=1
     * @return open in new container
     */
    @JvmStatic
    fun shouldOpenInNewWebView(url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val uri: Uri = Uri.parse(url.replace("/#/", "/"))
        return try {
            // getQueryParameter throws for opaque URIs such as "mailto:x", which the catch turns
            // into false.
            val isOpenNewWebView = uri.getQueryParameter("anueOpenNewWebView")
            "1" == isOpenNewWebView
        } catch (e: Exception) {
            false
        }
    }

    /** highlight input text
     * @param ori text to highlight in
     * @param highlightString word to highlight, clickable and colored
     * @param color changed color
     * @param listener called when a highlighted word is clicked
     * @param underlined whether the highlighted word is underlined
     * @return Spannable string for setText
     */
    @JvmStatic
    fun highlight(
        ori: String,
        highlightString: String,
        color: Int,
        listener: View.OnClickListener?,
        underlined: Boolean
    ): Spannable {
        val wordToSpan: Spannable = SpannableString(ori)
        // An empty highlightString must return early: indexOf("") matches at the start position,
        // so the loop would never advance.
        if (TextUtils.isEmpty(ori) || highlightString.isEmpty()) return wordToSpan
        var find = ori.indexOf(highlightString, 0)
        while (find >= 0) {
            val endIndex = find + highlightString.length
            wordToSpan.setSpan(
                if (underlined) {
                    // The plain ClickableSpan draws an underline. A null listener leaves the word
                    // colored but makes its clicks do nothing.
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener?.onClick(widget)
                        }
                    }
                } else {
                    object : NoUnderlineClickableSpan() {
                        override fun onClick(widget: View) {
                            listener?.onClick(widget)
                        }
                    }
                }, find, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            wordToSpan.setSpan(
                ForegroundColorSpan(color), find, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Searching resumes after the match, so matches never overlap; "aa" in "aaa" spans
            // only 0..2.
            find = ori.indexOf(highlightString, endIndex)
        }
        return wordToSpan
    }

    /**
     * check url host for login page.
     * @param url for webView open url
     * @return boolean
     */
    @JvmStatic
    fun isLoginUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val uri: Uri = Uri.parse(url)
        // True only when the URL has a non-empty host that ApiUrls.loginUrl contains.
        return (!(uri == null || TextUtils.isEmpty(uri.host))
                && ApiUrls.loginUrl.contains(uri.host!!))
    }

    private val SPECIAL_CHARACTERS: MutableMap<String, String> = HashMap()

    private fun initSpecialCharacters() {
        // The map is filled once, on the first decode call; later calls see it non-empty and skip.
        if (SPECIAL_CHARACTERS.isEmpty()) {
            SPECIAL_CHARACTERS["&amp;"] = "&" // ampersand
            SPECIAL_CHARACTERS["&lt;"] = "<" // less-than
            SPECIAL_CHARACTERS["&gt;"] = ">" // greater-than
            SPECIAL_CHARACTERS["&quot;"] = "\"" // quotation mark
            SPECIAL_CHARACTERS["&apos;"] = "'" // apostrophe
            SPECIAL_CHARACTERS["&nbsp;"] = " " // non-breaking space
            SPECIAL_CHARACTERS["&bull;"] = "•" // bullet
            SPECIAL_CHARACTERS["&middot;"] = "·" // middle dot
            SPECIAL_CHARACTERS["&ldquo;"] = "“" // left double quotation marks
            SPECIAL_CHARACTERS["&rdquo;"] = "”" // right double quotation marks
            SPECIAL_CHARACTERS["&lsquo;"] = "‘" // left single quotation marks
            SPECIAL_CHARACTERS["&rsquo;"] = "’" // right single quotation marks
            SPECIAL_CHARACTERS["&mdash;"] = "—" // em dash
        }
    }

    /* ------------------------------------------------------------------- */
    /*  Formatter                                                          */
    /* ------------------------------------------------------------------- */
    @JvmStatic
    @JvmOverloads
    fun formatWithOptions(
        target: Number,
        addSign: Boolean,
        showPercentage: Boolean,
        f: DecimalFormat = TWO_DECIMAL_FORMAT
    ): String {
        var display: String = formatNumber(target, f)
        // "-" marks a missing value and gets no sign or percent sign. Only values above zero get
        // "+", so formatSigned(1.234, true) gives "+1.23%".
        if (!"-".equals(display, ignoreCase = true)) {
            if (addSign && (target.toDouble() > 0)) {
                display = "+$display"
            }
            if (showPercentage) {
                display = "$display%"
            }
        }
        return display
    }

    /** A rate as callers show it by default: two decimals and a percent sign, "+" when asked. */
    @JvmStatic
    @JvmOverloads
    fun formatWithDefaults(target: Number, withPrefix: Boolean, showPercentage: Boolean = true): String {
        return formatWithOptions(target, withPrefix, showPercentage)
    }

    @JvmStatic
    @JvmOverloads
    fun formatSigned(target: Number, percentage: Boolean, f: DecimalFormat = TWO_DECIMAL_FORMAT): String {
        return formatWithOptions(target, true, percentage, f)
    }

    @JvmStatic
    fun getUserAgent(): String {
        return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Safari/537.36"
    }

    fun getGroupedFormat(): DecimalFormat {
        return GROUPED_FORMAT
    }
}
