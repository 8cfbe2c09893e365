/*
 * Shows a count in a header row by formatting a string resource with the count passed to bindData.
 */
package com.fenmevia.android.fragment.edit.widget.stock

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

import java.util.Locale

class GalraDorHeaderVH(itemView: View) : BaseGalraDorVH(itemView) {

    private val countTv: AppCompatTextView = itemView.findViewById(R.id.portfolio_edit_header_tv)

    fun bindData(count: Int) {
        // Locale.US keeps digit formatting fixed whatever the device locale is, and the format
        // string receives the count followed by the constant 100.
        countTv.text = java.lang.String
                .format(Locale.US,
                        MainApplication.getString(R.string.portfolio_edit_title),
                        count, 100)
    }
}
