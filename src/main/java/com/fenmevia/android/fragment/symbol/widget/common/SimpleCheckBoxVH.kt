/*
 * Binds a portfolio list row showing a name and a checkbox whose checked state the caller
 * supplies.
 */
package com.fenmevia.android.fragment.symbol.widget.common

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.R
import com.fenmevia.android.model.data.member.PortfolioList

class SimpleCheckBoxVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val checkbox: AppCompatCheckBox = itemView.findViewById(R.id.portfolio_add_checkbox)

    private val name: AppCompatTextView = itemView.findViewById(R.id.portfolio_add_name)

    fun bindData(list: PortfolioList?, checked: Boolean, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        // A null list shows an empty name.
        name.text = list?.name ?: ""

        // The listener is detached before isChecked is set, so this programmatic change doesn't
        // fire either a listener left from a recycled row or the new one.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = checked

        checkbox.setOnCheckedChangeListener(onCheckedChangeListener)
    }
}
