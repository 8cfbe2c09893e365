/*
 * Section header row in the category edit list: bindData copies the header object's separatorTitle
 * into the title view and binds nothing else.
 */
package com.fenmevia.android.fragment.setting.widget

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import com.fenmevia.android.model.data.EditNewsCategoryHeaderObject

class EditHeaderVH(itemView: View) : BaseEditVH(itemView) {

    private val titleTv: AppCompatTextView = itemView.findViewById(R.id.news_category_header_title)

    @SuppressLint("ResourceType")
    fun bindData(separator: EditNewsCategoryHeaderObject) {
        titleTv.text = separator.separatorTitle
    }
}
