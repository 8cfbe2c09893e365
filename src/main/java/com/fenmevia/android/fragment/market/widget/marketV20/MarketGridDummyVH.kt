/*
 * Adds no fields or behavior to BaseQuoteVH; it only wraps the view.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

class MarketGridDummyVH(itemView: View) : BaseQuoteVH(itemView)
