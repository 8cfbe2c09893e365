/*
 * Footer row holder with no binding logic beyond the inherited no-op.
 */
package com.fenmevia.android.fragment.trade.asset.widget.target

import android.view.View

class TargetFundFooterVH(itemView: View) : BaseTargetFundVH(itemView)
