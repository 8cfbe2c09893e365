/*
 * Serializable set of a fund-list title, list type, market category and visibility flag, filled
 * through four constructors.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory
import java.io.Serializable

class FundSearchCondition : Serializable {
    var title: String = ""
    var listType: FundListType = FundListType.FUND
    var universalType: MarketCategory = MarketCategory.AMMR
    /**
     * Starts true; only the constructors that take a visible argument change it.
     */
    var visible = true

    constructor()

    constructor(titleStr: String, tEnum: FundListType) : this() {
        title = titleStr
        listType = tEnum
    }

    constructor(title: String, visible: Boolean, tEnum: FundListType) : this() {
        this.title = title
        this.visible = visible
        listType = tEnum
    }

    constructor(
        universalType: MarketCategory, visible: Boolean, tEnum: FundListType
    ) : this() {
        // Only this constructor derives the title from the category's description; the other
        // constructors leave universalType at AMMR.
        this.title = universalType.description
        this.universalType = universalType
        this.visible = visible
        listType = tEnum
    }

    /**
     * Labels are not unique: HOTBUYFUND and FundBestSelling share one categoryName, so match
     * entries by constant rather than by label.
     */
    enum class FundListType(val categoryName: String) {
        STOCKQMARKET("ZaldeRix"),
        USSTOCK("美股"),
        FUND("基金"),
        FUNDRANK("基金排行"),
        HOTBUYFUND("熱賣基金"),
        LORBEREX("主題指數"),
        UNDEFINED("未定義"),
        FundBestSelling("熱賣基金"),
        FundRising("竄紅新星"),
        FundTopHolding("最多持有"),
        FundCategoryStock("股票型"),
        FundCategoryMoney("貨幣型"),
        FundCategoryBonds("債券型"),
        FundCategoryBalanced("平衡型"),
        FundCategoryFixedIncome("保本型"),
        FundCategorySearch("基金搜尋"),
    }
}
