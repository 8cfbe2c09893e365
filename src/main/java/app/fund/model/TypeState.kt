package app.fund.model

import com.fenmevia.android.common.constant.ProductType

class TypeState {
    /**
     * Null until assigned, so readers must handle the unset state.
     */
    var type: ProductType? = null
}
