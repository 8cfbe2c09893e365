/*
 * Empty-state row holder with no binding logic beyond the inherited no-op.
 */
package com.fenmevia.android.fragment.trade.asset.widget.transaction

import android.view.View

class EmptyTransactionVH(itemView: View) : BaseTransactionVH(itemView)
