/*
 * Adds nothing to BaseQuoteVH; it only wraps the given item view.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

class MarketProductMarginVH(itemView: View) : BaseQuoteVH(itemView)
// TODO: 看哪邊會用到
