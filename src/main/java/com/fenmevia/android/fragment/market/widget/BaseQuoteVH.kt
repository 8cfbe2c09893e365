/*
 * Shared base type for the market list's view holders.
 */
package com.fenmevia.android.fragment.market.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseQuoteVH(itemView: View) : RecyclerView.ViewHolder(itemView)
