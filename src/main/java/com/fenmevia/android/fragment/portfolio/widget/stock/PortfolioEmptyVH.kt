/*
 * Declares a holder type that adds no members to BaseMyStockVH.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import android.view.View

class PortfolioEmptyVH(itemView: View)
    : BaseMyStockVH(itemView)
