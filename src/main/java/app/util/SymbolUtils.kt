/*
 * Reads and rewrites colon-separated symbol ids, whose first segment names the market type, second
 * the code and third the category, and formats prices, volumes and change colors for them.
 * toCurrentSymbolId and toLegacySymbolId convert between the current and legacy market prefixes
 * and FUTURE spellings. The Taiwan and USS checks normalize through toCurrentSymbolId before
 * reading the segments. Float.MIN_VALUE serves as the no-price marker shared by toRoundedPrice,
 * formatPrice and getChangeColor.
 */
package app.util

import android.text.TextUtils
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.common.constant.MarketType2
import java.util.Locale
import kotlin.math.roundToLong

object SymbolUtils {

    @JvmStatic
    fun getSymbolType(symbolId: String): MarketType {
        val marketType: MarketType

        val splitSymbolId = symbolId.split(":").toTypedArray()
        if (splitSymbolId.isNotEmpty()) {
            // Only the first segment decides the type, whatever follows it.
            marketType = MarketType.fromServerString(splitSymbolId[0])

        } else {
            marketType = MarketType.UNKNOWN
        }
        return marketType
    }

    @JvmStatic
    fun getSymbolCategory(symbolId: String?): MarketType2 {
        val category: MarketType2
        val splitSymbolId = symbolId?.split(":")?.toTypedArray()

        // The category is the third segment, so a null id or one like "A:B" gives UNKNOWN. So does
        // a segment that fromServerString cannot map.
        category = if (splitSymbolId != null && splitSymbolId.size >= 3) {
            MarketType2.fromServerString(splitSymbolId[2]) ?: MarketType2.UNKNOWN
        } else {
            MarketType2.UNKNOWN
        }

        return category
    }

    @JvmStatic
    fun toCurrentSymbolId(oldSymbolId: String): String {
        var currentSymbolId = oldSymbolId
        val splitSymbolId = currentSymbolId.split(":").toTypedArray()
        // Prefixes are rewritten only when the first segment matches, but replace swaps every
        // occurrence of the prefix anywhere in the id.
        if (splitSymbolId.isNotEmpty()) {
            val key = splitSymbolId[0]

            // Convert to new type
            if ("TSE".equals(key, ignoreCase = true)) {
                currentSymbolId = currentSymbolId.replace("TSE:", "TWS:")
            } else if ("OTC".equals(key, ignoreCase = true)) {
                currentSymbolId = currentSymbolId.replace("OTC:", "TWS:")
            } else if ("TFE".equals(key, ignoreCase = true)) {
                currentSymbolId = currentSymbolId.replace("TFE:", "TWF:")
            }
        }

        // 將 FUTURE 相關代碼從單數改為複數 FUTURES
        if (!currentSymbolId.contains("FUTURES")) {
            currentSymbolId = currentSymbolId.replace("FUTURE", "FUTURES")
        }

        // 處理小寫版本
        if (!currentSymbolId.contains("futures")) {
            currentSymbolId = currentSymbolId.replace("future", "futures")
        }

        return currentSymbolId
    }

    @JvmStatic
    fun toLegacySymbolId(newSymbolId: String): String {
        var outdateSymbolId = newSymbolId
        val splitSymbolId = outdateSymbolId.split(":").toTypedArray()
        // TSE and OTC both map to TWS going forward, so the reverse trip restores TSE. For
        // example, "TWS:X:FUTURES" becomes "TSE:X:FUTURE".
        if (splitSymbolId.isNotEmpty()) {
            val key = splitSymbolId[0]

            // Convert to old type
            if ("TWS".equals(key, ignoreCase = true)) {
                outdateSymbolId = outdateSymbolId.replace("TWS:", "TSE:")
            } else if ("TWF".equals(key, ignoreCase = true)) {
                outdateSymbolId = outdateSymbolId.replace("TWF:", "TFE:")
            }
        }

        // 將 FUTURES 相關代碼從複數改為單數
        if (outdateSymbolId.contains("FUTURES")) {
            outdateSymbolId = outdateSymbolId.replace("FUTURES", "FUTURE")
        }

        // 處理小寫版本
        if (outdateSymbolId.contains("futures")) {
            outdateSymbolId = outdateSymbolId.replace("futures", "future")
        }

        return outdateSymbolId
    }

    @JvmStatic
    fun getMarketType(symbolId: String): SecurityType {
        // An id with no colon, such as "ABC", is treated as a fund. Otherwise Taiwan markets give
        // STOCK and everything else gives GLOBAL_STOCK.
        return when {
            symbolId.split(":").size < 2 -> SecurityType.FUND
            isTaiwanStockSymbol(symbolId) -> SecurityType.STOCK
            else -> SecurityType.GLOBAL_STOCK
        }
    }

    @JvmStatic
    fun getChangeColor(change: Float): Int {
        return when {
            // Float.MIN_VALUE is the smallest positive float and marks a missing value. It must be
            // tested before change > 0, or it would get the rise color.
            change == Float.MIN_VALUE -> R.color.sys_anue_even_grey
            change > 0 -> R.color.sys_anue_rise_red
            change < 0 -> R.color.sys_anue_fall_green
            else -> R.color.sys_anue_even_grey
        }.run { AppUtils.getColor(this) }
    }

    @JvmStatic
    fun toRoundedPrice(price: Number?): Float {
        var safePrice = Float.MIN_VALUE
        // Null, or an empty string form, yields the Float.MIN_VALUE marker.
        if (price != null && !TextUtils.isEmpty(price.toString())) {
            if (price.toDouble() >= 0.01f) {
                // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, then becomes
                // 3.14. Values below 0.01, negatives included, pass through unrounded.
                val roundedPrice = (price.toDouble() * 100).roundToLong() / 100.0
                safePrice = roundedPrice.toFloat()
            } else {
                safePrice = price.toFloat()
            }
        }

        return safePrice
    }

    @JvmStatic
    fun formatPrice(price: Number?, symbolId: String): String {
        var formattedPrice: String? = "-"
        if (price != null && !TextUtils.isEmpty(price.toString())) {
            val safePrice = price.toFloat()

            // toRoundedPrice runs first in every branch, so prices of 0.01 or more reach the
            // formatter already cut to two decimals. Forex then gets four-decimal output and CC a
            // grouped format.
            if (safePrice != Float.MIN_VALUE) {
                formattedPrice = when {
                    isForexSymbol(symbolId) -> {
                        TextHelper.formatWithOptions(toRoundedPrice(price), false, false, TextHelper.FOUR_DECIMAL_FORMAT)
                    }
                    isCcSymbol(symbolId) -> {
                        TextHelper.formatWithOptions(
                            toRoundedPrice(price),
                            false,
                            false,
                            TextHelper.getGroupedFormat()
                        )
                    }
                    else -> {
                        TextHelper.formatWithOptions(toRoundedPrice(price), false, false)
                    }
                }
            }
        }

        return formattedPrice ?: "-"
    }

    @JvmStatic
    fun formatVolume(volume: Int, isTaiwanSecurity: Boolean): String {
        return if (isTaiwanSecurity) {
            // Taiwan volumes are divided by 100000 before two-decimal formatting, so 250000 gives
            // 2.5. Other volumes are grouped in threes.
            val volumeInLot = volume / 100000.0f
            TextHelper.formatTwoDecimals(volumeInLot)
        } else {
            TextHelper.formatNumber(volume, TextHelper.GROUPED_3_FORMAT)
        }
    }

    @JvmStatic
    fun getSymbolCode(symbolId: String?): String {
        var symbolCode = ""
        if (!TextUtils.isEmpty(symbolId)) {
            val splitSymbol = symbolId?.split(":")?.toTypedArray()

            // Returns the second segment, so "A:B:C" gives "B". A null, empty or colon-free id
            // gives an empty string.
            symbolCode = if (splitSymbol!!.size >= 2) {
                splitSymbol[1]
            } else {
                ""
            }
        }

        return symbolCode
    }

    @JvmStatic
    fun formatSymbolTitle(symbolName: String, symbolId: String): String {
        var safeName = symbolName
        if (!safeName.startsWith("$")) {
            // 無 $ 字號時加上
            safeName = "$$safeName"
        }

        // With name "Foo" and id "X:Y" this yields "[$Foo](X:Y) ", trailing space included.
        // Locale.US keeps the formatting independent of the device locale.
        return String.format(Locale.US, "[%1\$s](%2\$s) ", safeName, symbolId)
    }

    /**
     * isCcSymbol and isEodSymbol test the raw first segment without normalizing, while the forex,
     * futures, index and stock checks read the third segment.
     */
    @JvmStatic
    fun isCcSymbol(symbolId: String): Boolean {
        return getSymbolType(symbolId) == MarketType.CC
    }

    @JvmStatic
    fun isEodSymbol(symbolId: String): Boolean {
        return getSymbolType(symbolId) == MarketType.EOD
    }

    @JvmStatic
    fun isForexSymbol(symbolId: String): Boolean {
        return getSymbolCategory(symbolId) == MarketType2.FOREX
    }

    @JvmStatic
    fun isFuturesSymbol(symbolId: String): Boolean {
        return getSymbolCategory(symbolId) == MarketType2.FUTURES
    }

    @JvmStatic
    fun isIndexSymbol(symbolId: String): Boolean {
        return getSymbolCategory(symbolId) == MarketType2.INDEX
    }

    @JvmStatic
    fun isStockSymbol(symbolId: String): Boolean {
        return getSymbolCategory(symbolId) == MarketType2.STOCK
    }

    @JvmStatic
    fun isTaiwanStockSymbol(symbolId: String): Boolean {
        // Normalizing first turns legacy TSE, OTC and TFE prefixes into TWS or TWF before the type
        // is read.
        val marketType = getSymbolType(toCurrentSymbolId(symbolId))

        return when (marketType) {
            MarketType.TWS,
            MarketType.TWF,
            MarketType.TWG -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 判斷 symbol 是否屬於台灣市場 (TWS、TWF、TWG) 且類別為股票
     */
    @JvmStatic
    fun isTaiwanStockType(symbolId: String): Boolean {
        val currentSymbolId = toCurrentSymbolId(symbolId)
        val marketType = getSymbolType(currentSymbolId)
        // Both market and category must match, so a Taiwan id without a third segment is not
        // counted.
        val category = getSymbolCategory(currentSymbolId)

        return when (marketType) {
            MarketType.TWS,
            MarketType.TWF,
            MarketType.TWG -> {
                category == MarketType2.STOCK
            }
            else -> {
                false
            }
        }
    }

    @JvmStatic
    fun isUssStockSymbol(symbolId: String): Boolean {
        val currentSymbolId = toCurrentSymbolId(symbolId)
        val marketType = getSymbolType(currentSymbolId)
        val category = getSymbolCategory(currentSymbolId)

        // Requires the USS market and the STOCK category together on the normalized id.
        return marketType == MarketType.USS && category == MarketType2.STOCK
    }
}
