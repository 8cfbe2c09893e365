/*
 * Holds the settings for a fund list header: its performance order, a sort flag, its list title
 * and whether the filter and the performance-switch controls appear. Every constructor runs the
 * two-argument one first, so any flag not passed stays true and the title stays UNDEFINED.
 */
package com.fenmevia.android.model.data.fund

import app.fund.model.FundSearchCondition.FundListType
import com.fenmevia.android.common.constant.PerformanceOrder

class FundSortHeader {
    val order: PerformanceOrder
    val sort: Boolean
    var hasFilter: Boolean

    // 是否有前中後績切換
    var hasPerformanceSwitcher: Boolean

    // 列表標題
    var titleEnum: FundListType

    constructor(order: PerformanceOrder, sort: Boolean) {
        titleEnum = FundListType.UNDEFINED
        hasPerformanceSwitcher = true
        hasFilter = true

        this.order = order
        this.sort = sort
    }

    /**
     * This overload never sets the switcher, so the switcher keeps its default of true.
     */
    constructor(
        titleEnum: FundListType,
        order: PerformanceOrder,
        sort: Boolean,
        hasFilter: Boolean
    ) : this(order, sort) {
        this.titleEnum = titleEnum
        this.hasFilter = hasFilter
    }

    constructor(
        titleEnum: FundListType,
        order: PerformanceOrder,
        sort: Boolean,
        hasFilter: Boolean,
        hasPerformanceSwitcher: Boolean
    ) : this(order, sort) {
        this.titleEnum = titleEnum
        this.hasFilter = hasFilter
        this.hasPerformanceSwitcher = hasPerformanceSwitcher
    }
}
