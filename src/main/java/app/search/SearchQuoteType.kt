/*
 * Lists the quote filter choices offered in the search popup, each pairing a string resource for
 * its label with the product categories sent with the search request.
 */
package app.search

import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ProductType

/**
 * ALL's list holds the category of every other constant except ETF. Each list is built once, when
 * the enum is initialized.
 */
enum class SearchQuoteType(
    private val displayString: Int,
    private val categoryType: ArrayList<ProductType>
) {
    // 全部行情
    ALL(
        displayString = R.string.search_quote_type_all,
        categoryType = arrayListOf(
            ProductType.TW, // 臺股
            ProductType.US, // 美股
            ProductType.CHK, // 港股/陸股
            ProductType.FUND, // 基金
            ProductType.INDEX, // 指數
            ProductType.FUTURE, // 期貨
            ProductType.CC,
            ProductType.EOD
        ),
    ),

    // 臺股
    TW_STOCK(
        displayString = R.string.search_quote_type_tw_stock,
        categoryType = arrayListOf(ProductType.TW)
    ),

    // 美股
    US_STOCK(
        displayString = R.string.search_quote_type_us_stock,
        categoryType = arrayListOf(ProductType.US)
    ),

    // 港股/陸股
    CN_HKS(
        displayString = R.string.search_quote_type_cn_hks_stock,
        categoryType = arrayListOf(ProductType.CHK)
    ),

    // 基金
    FUND(
        displayString = R.string.search_quote_type_fund,
        categoryType = arrayListOf(ProductType.FUND)
    ),

    // ETF
    ETF(
        displayString = R.string.search_quote_type_etf,
        categoryType = arrayListOf(ProductType.ETF)
    ),

    // 指數
    INDEX(
        displayString = R.string.search_quote_type_index,
        categoryType = arrayListOf(ProductType.INDEX)
    ),

    // 期貨
    FUTURES(
        displayString = R.string.search_quote_type_futures,
        categoryType = arrayListOf(ProductType.FUTURE)
    ),

    CC(
        displayString = R.string.search_quote_type_cc,
        categoryType = arrayListOf(ProductType.CC)
    ),

    EOD(
        displayString = R.string.search_quote_type_eod,
        categoryType = arrayListOf(ProductType.EOD)
    ),
    ;

    /**
     * These getters expose the private constructor values read-only. categoryTypes returns the
     * same ArrayList object each time, not a copy.
     */
    val displayStringRes: Int
        get() = displayString

    val categoryTypes: ArrayList<ProductType>
        get() = categoryType
}
