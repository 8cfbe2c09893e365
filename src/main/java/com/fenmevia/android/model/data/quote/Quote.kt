/*
 * Holds one quote record that Gson fills from a response keyed by numeric field names, and turns
 * its nullable raw values into rounded prices, counts, flags and display strings, where "-" stands
 * for a missing value. Live values (close, change, changePercent, tradingTime, isTrading) can be
 * rewritten later, either field by field through update() or wholesale through updateQuoteValue().
 * Every display getter reads these fields on each call, so the display strings follow the latest
 * update. quotePerformances stays empty until rectifyPerformance() is called, and it only reflects
 * the period-change fields as they were at that call.
 */
package com.fenmevia.android.model.data.quote

import analytics.AnalyticsAction
import android.text.TextUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.fragment.market.fragment.marketV20.model.data.quote.QuotePerformance
import com.google.gson.annotations.SerializedName
import app.util.DateTimeUtil
import app.util.SymbolUtils
import app.util.TextHelper
import java.util.Calendar

/**
 * QUOTE API 回傳一組quote object data
 */
data class Quote(

        /**
         * Symbol
         */
        @SerializedName("0")
        private var symbol : String = "null",

        /**
         * 收盤價
         */
        @SerializedName("6")
        private var close: Number? = null,

        @SerializedName("11")
        private var change: Number? = null,

        /**
         * 最高價
         */
        @SerializedName("12")
        private val high: Number? = null,

        /**
         * 最低價
         */
        @SerializedName("13")
        private val low: Number? =  null,

        /**
         * 開盤價
         */
        @SerializedName("19")
        private val open: Number? =  null,

        /**
         * 昨收
         */
        @SerializedName("21")
        private val lastClose: Number? =  null,

        @SerializedName("56")
        private var changePercent: Number? =  null,

        @SerializedName("22")
        private val buy: Number? =  null,

        @SerializedName("25")
        private val sell: Number? =  null,

        /**
         * 交易時間
         */
        @SerializedName("200007")
        private var tradingTime: Number? =  null,

        /**
         * 中文名稱
         */
        @SerializedName("200008")
        val chinesName: String? =  null,

        @SerializedName("200009")
        var symbolName: String = "",

        /**
         * Symbol Code
         */
        @SerializedName("200010")
        var symbolCode: String = "null",

        /**
         * English name
         */
        @SerializedName("200024")
        val engName: String? =  null,

        /**
         * Volume
         */
        @SerializedName("800001")
        private val volume: Number? =  null,

        /**
         * 交易中
         */
        @SerializedName(value = "800002", alternate = ["isTrading"])
        private var isTrading: Number? =  null,

        /**
         * 開盤時段
         */
        @SerializedName("800003")
        val session: ArrayList<ArrayList<Long>>? =  null,

        @SerializedName("800004")
        val roundingPeriod: ArrayList<Long>? =  null,

        @SerializedName("800005")
        private val hasInfo: Boolean? =  null,

        @SerializedName("800006")
        private val hasMajorInvestor: Boolean? =  null,

        @SerializedName("800007")
        private val hasRevenue: Boolean? =  null,

        @SerializedName("800008")
        private val hasMarginShort: Boolean? =  null,

        @SerializedName("800013")
        private val requestedSymbolId: String? =  null,

        @SerializedName("200061")
        val type: String? =  null,

        @SerializedName("800043")
        private val detailWebUrl: String? =  null,

        @SerializedName("200025")
        private val upOrDown: Number? =  null,

        @SerializedName("200026")
        private val formattedClose: String? =  null,

        @SerializedName("200027")
        private val formattedChange: String? =  null,

        @SerializedName("200044")
        val formattedChangePercentage: String? =  null
) {

    // The period-change fields live in the class body, not the primary constructor, so Gson fills
    // them through their serialized names but the data-class equals, hashCode, copy and toString
    // ignore them.
    @SerializedName("3378")
    private var threeMonthChange: Number? =  null

    @SerializedName("3379")
    private var sixMonthChange: Number? =  null

    @SerializedName("3380")
    private var oneMonthChange: Number? =  null

    @SerializedName("3381")
    private var oneYearChange: Number? =  null

    @SerializedName("200046")
    private var threeYearChange: Number? =  null

    @SerializedName("200048")
    private var fiveYearChange: Number? =  null

    @SerializedName("200059")
    private var tenYearChange: Number? =  null

    @SerializedName("200050")
    private var thisYearChange: Number? =  null

    /**
     * 基金主題ID
     */
    @SerializedName("800042")
    var lorbeRexId: String? =  null

    /**
     * 基金主題
     */
    @SerializedName("800040")
    var lorbeRexName: String? =  null
        // Only this class (or Gson through reflection) can assign the theme name; other code can
        // read it but not set it.
        private set

    // Always true here; it is exposed read-only through isCanEdit.
    private val canEdit: Boolean = true

    var isEnable: Boolean = false

    /**
     * Performance
     */
    val quotePerformances: ArrayList<QuotePerformance> = ArrayList()

    /**
     * 保存 Universal type (MarketCategory)
     */
    var universalType: MarketCategory = MarketCategory.OTHER

    var logLabelHeader: String? =  null
    var clickEvent: AnalyticsAction? =  null
    private var mDefault: Int = 0
    // Set by the constructor that takes groupIndex; otherwise it stays 0 unless a caller assigns
    // it.
    var groupIndex = 0

    // A missing value becomes -100f so every performance entry gets a number, e.g. null gives
    // -100f and 12.5 gives 12.5f.
    private val fiveYearChangeValue: Float
        get() = if (fiveYearChange==null) -100f else fiveYearChange!!.toFloat()

    private val isDefault: Boolean
        get() = mDefault == 1

    val isCanEdit: Boolean
        get() {
            return canEdit
        }

    private val oneMonthChangeValue: Float
        get() = if(oneMonthChange==null) -100f else oneMonthChange!!.toFloat()

    private val oneYearChangeValue: Float
        get() = if(oneYearChange==null) -100f else oneYearChange!!.toFloat()

    // Prefers requestedSymbolId when it is non-empty. For example, requestedSymbolId "" or null
    // returns the symbol field instead.
    fun getSymbol(): String? = if (!TextUtils.isEmpty(requestedSymbolId)) {
            requestedSymbolId
        } else symbol

    /**
     * 收盤
     */
    fun getClose(): Float = SymbolUtils.toRoundedPrice(close)

    /**
     * 最高價
     */
    fun getHigh(): Number = SymbolUtils.toRoundedPrice(high)

    /**
     * 最高價
     */
    val highPrice: Float
        get() = SymbolUtils.toRoundedPrice(high)

    /**
     * 最低價
     */
    fun getLow(): Number = SymbolUtils.toRoundedPrice(low)

    /**
     * 最低價
     */
    val lowPrice: Float
        get() = SymbolUtils.toRoundedPrice(low)

    /**
     * 昨收
     */
    fun getLastClose(): Float = SymbolUtils.toRoundedPrice(lastClose)

    /**
     * 昨收原始數值, 沒有則為 Float.MIN_VALUE
     */
    val lastCloseAccurate: Float
        get() = if (lastClose!=null) lastClose.toFloat() else Float.MIN_VALUE

    // Returns the same rounded value as openPrice, typed as Number instead of Float.
    fun getOpen(): Number = SymbolUtils.toRoundedPrice(open)

    val openPrice: Float
        get() = SymbolUtils.toRoundedPrice(open)

    /**
     * 漲跌值
     */
    fun getChange(): Float = SymbolUtils.toRoundedPrice(change)

    /**
     * 漲跌% value
     */
    fun getChangePercent(): Float = SymbolUtils.toRoundedPrice(changePercent)

    /**
     * 漲跌方向; 無資料時依 formattedChangePercentage 判斷 (1 上漲, 2 下跌, 0 持平), 都沒有則為 -1
     */
    fun getUpOrDown(): Int {
            // The direction code from the server wins. Only when it is absent is the direction
            // derived from the formatted percentage text.
            if(upOrDown==null || TextUtils.isEmpty(upOrDown.toString())) {
                if(formattedChangePercentage!=null) {
                    // Text that does not parse as a number, such as "abc", gives -1, the same
                    // result as having no percentage at all.
                    val value = formattedChangePercentage.toDoubleOrNull() ?: return -1;
                    // For example, "1.25" gives 1, "-0.40" gives 2 and "0.00" gives 0.
                    if(value>0)return 1;
                    else if(value<0) return 2;
                    else return 0;
                }
                return -1;
            }else return upOrDown.toInt()
        }

    /**
     * 交易時間
     */
    fun getTradingTime(): Long = if (tradingTime == null || TextUtils.isEmpty(tradingTime.toString())) {
            // A missing time becomes 0, which both time-display getters below treat as no time and
            // show as "-".
            0L
        } else tradingTime!!.toLong()

    val tradingTimeDisplayString: String
        get() = if (getTradingTime() > 0L) {
            // Calendar.getInstance() uses the device's default time zone, and that zone is passed
            // on to the formatter.
            val c = Calendar.getInstance()
            // tradingTime is held in seconds, so it is multiplied by 1000 to get the milliseconds
            // Calendar expects.
            c.timeInMillis = getTradingTime() * 1000
            DateTimeUtil.formatMonthDayTime(c.time, c.timeZone)
        } else "-"

    /**
     * 交易中顯示時間, 否則顯示日期
     */
    val tradingTimeFormat: String
        get() = if (getTradingTime() > 0L) {
            val c = Calendar.getInstance()
            c.timeInMillis = getTradingTime() * 1000
            // While trading, only the hour and minute are shown; otherwise the system date format
            // is used.
            if (isTrading()) {
                DateTimeUtil.formatHourMinute(c.time, c.timeZone)
            } else {
                DateTimeUtil.formatSystemDate(c.time)
            }
        } else "-"

    // The check ignores case, so "etf" and "Etf" also count as ETF.
    val isEtf: Boolean
        get() = !TextUtils.isEmpty(type) && type.equals("ETF", true)

    // A missing flag counts as false, and the three flag getters below follow the same rule.
    fun getHasMarginShort(): Boolean = hasMarginShort ?: false

    fun getHasMajorInvestor(): Boolean = hasMajorInvestor ?: false

    fun getHasInfo(): Boolean = hasInfo ?: false

    fun getHasRevenue(): Boolean = hasRevenue ?: false


    // A null URL stays null; otherwise the fixed ref query parameter is appended to the URL.
    fun getDetailWebUrl(): String? = if (detailWebUrl == null) {
            null
        } else detailWebUrl + "?ref=newsapp"

    /**
     * 交易中
     */
    fun isTrading(): Boolean = isTrading?.toInt() == 1

    /**
     * 交易量
     */
    fun getVolume(): Long = if (volume == null || TextUtils.isEmpty(volume.toString())) {
            // Converting with toLong() drops any fractional part, e.g. 1234.9 becomes 1234.
            0L
        } else volume.toLong()


    /**
     * 漲跌百分比 String
     */
    val changePercentDisplayString: String?
        get() = formatChangePercent(true)

    // Appends "%" to the server-formatted text, e.g. "1.25" becomes "1.25%"; null or empty text
    // gives "-".
    val formattedChangePercentageDisplayString: String?
        get() = if (!TextUtils.isEmpty(formattedChangePercentage)) {
            formattedChangePercentage + "%"
        } else "-"

    // Produces the same output as formattedChangePercentageDisplayString.
    val forexFormattedChangePercentageDisplayString: String?
        get() = if (!TextUtils.isEmpty(formattedChangePercentage)) {
            formattedChangePercentage + "%"
        } else "-"

    /**
     * 收盤 String
     */
    fun getFormattedClose(): String? = if (!TextUtils.isEmpty(formattedClose)) formattedClose else "-"

    /**
     * 漲跌 String
     */
    fun getFormattedChange(): String? = if (!TextUtils.isEmpty(formattedChange)) formattedChange else "-"

    /**
     * 昨收 String
     */
    val lastCloseDisplayString: String
        get() = SymbolUtils.formatPrice(lastClose, symbol)

    /**
     * 收盤 String
     */
    val closeDisplayString: String
        get() {
            // 取收盤價沒有就顯示昨收
            return if (getClose() != Float.MIN_VALUE) {
                // Formatting uses the raw symbol field, not getSymbol(), so requestedSymbolId has
                // no effect on the price format.
                SymbolUtils.formatPrice(close, symbol)
            } else {
                // Reached when getClose() returns the Float.MIN_VALUE marker, so the previous
                // close is shown instead.
                SymbolUtils.formatPrice(lastClose, symbol)
            }
        }

    /**
     * 漲跌 String
     */
    val changeDisplayString: String
        get() {

            // A Float.MIN_VALUE change shows as "-". Otherwise the value is shown signed, with
            // four decimals for FX symbols and the default format for all others.
            return if (getChange() == Float.MIN_VALUE) {
                "-"
            } else {
                if (SymbolUtils.getSymbolType(symbol) == MarketType.FX) {
                    TextHelper.formatSigned(getChange(), false, TextHelper.FOUR_DECIMAL_FORMAT)
                } else {
                    TextHelper.formatSigned(getChange(), false)
                }
            }
        }

    // Unlike changeDisplayString, this never switches to four decimals, even for FX symbols.
    val changePortfolioDisplayString: String?
        get() = if (getChange() == Float.MIN_VALUE) {
            "-"
        } else TextHelper.formatSigned(getChange(), false)

    // Starts from the all-default instance, then applies update(), so any null argument leaves its
    // default value in place.
    constructor(symbol: String?, symbolCode: String?, close: Float?, change: Float?, changePercent: Float?, tradingTime: Long?, isTrading: Boolean?) : this() {
        update(symbol, symbolCode, close, change, changePercent, tradingTime, isTrading)
    }

    // After update() it also sets symbolName and groupIndex, which update() does not touch.
    constructor(groupIndex: Int, symbol: String?, symbolName: String, symbolCode: String?, close: Float?, change: Float?, changePercent: Float?, tradingTime: Long?, isTrading: Boolean?) : this() {
        update(symbol, symbolCode, close, change, changePercent, tradingTime, isTrading)
        this.symbolName = symbolName
        this.groupIndex = groupIndex
    }

    // This is a partial update: each null argument leaves its field as it was, so callers can push
    // only the values that changed.
    fun update(symbol: String?, symbolCode: String?, close: Float?, change: Float?, changePercent: Float?, tradingTime: Long?, isTrading: Boolean?) {

        if (symbol != null) this.symbol = symbol
        if (symbolCode != null) this.symbolCode = symbolCode
        if (close != null) this.close = close
        if (change != null) this.change = change
        if (changePercent != null) this.changePercent = changePercent
        if (tradingTime != null) this.tradingTime = tradingTime
        // A Boolean is stored as 1 or 0 so that isTrading(), which tests for 1, reads it back
        // correctly.
        if (isTrading != null) {

            if (isTrading) {
                this.isTrading = 1
            } else if (!isTrading) {
                this.isTrading = 0
            }

        }
    }

    // Clears the list first so that repeated calls do not pile up duplicates. It then adds eight
    // entries in a fixed order: 1 month, 3 months, 6 months, year to date, 1 year, 3 years, 5
    // years and 10 years.
    fun rectifyPerformance() {
        quotePerformances.clear()
        quotePerformances.add(QuotePerformance(R.string.fund_performance_1m, oneMonthChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_3m, threeMonthChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_6m, sixMonthChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_ytd, thisYearChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_1y, oneYearChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_3y, threeYearChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_5y, fiveYearChangeValue))
        quotePerformances.add(QuotePerformance(R.string.fund_performance_10y, tenYearChangeValue))
    }

    private val threeMonthChangeValue: Float
        get() = if(threeMonthChange==null)-100f else threeMonthChange!!.toFloat()

    private val sixMonthChangeValue: Float
        get() = if(sixMonthChange==null)-100f else sixMonthChange!!.toFloat()

    private val threeYearChangeValue: Float
        get() = if(threeYearChange==null) -100f else threeYearChange!!.toFloat()

    private val tenYearChangeValue: Float
        get() = if(tenYearChange==null) -100f else tenYearChange!!.toFloat()

    private val thisYearChangeValue: Float
        get() = if(thisYearChange==null) -100f else thisYearChange!!.toFloat()

    // Unlike update(), this copies nulls as well, so a missing value in newValueQuote clears the
    // matching value here. Symbol, names and other fields are left unchanged.
    fun updateQuoteValue(newValueQuote: Quote) {
        // close is converted to Float when copied, while the other values keep their original
        // Number type.
        if (newValueQuote.close!=null) this.close = newValueQuote.close!!.toFloat()
        else this.close = null
        this.change = newValueQuote.change
        this.changePercent = newValueQuote.changePercent
        this.isTrading = newValueQuote.isTrading
        this.tradingTime = newValueQuote.tradingTime

    }

    // The only caller in this class passes true, so a percent sign is requested; a Float.MIN_VALUE
    // percentage gives "-".
    private fun formatChangePercent(includePercentSign: Boolean): String? {
        return if (getChangePercent() == Float.MIN_VALUE) {
            "-"
        } else TextHelper.formatSigned(getChangePercent(), includePercentSign)
    }


}
