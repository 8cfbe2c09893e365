/*
 * Placeholder holder that keeps the base no-op binding, so binding never changes its view.
 */
package com.fenmevia.android.fragment.trade.widget.myasset

import android.view.View

class EmptyMyAssetVH(itemView: View) : BaseMyAssetVH(itemView)
