/*
 * Fills one text view with the selected count over a fixed maximum of six; calling bindData with
 * no argument shows zero.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.settingAdapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.fragment.setting.widget.BaseEditVH

class EditCategoryShowVH(itemView: View) : BaseEditVH(itemView) {
    private val txvSelectedSize: AppCompatTextView = itemView.findViewById(R.id.txvSelectedSize)

    fun bindData(selectedSize :Int = 0){
        txvSelectedSize.text = "已加入 (${selectedSize}/6)"
    }
}
