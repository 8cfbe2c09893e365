/*
 * Common holder supertype for edit-list rows, adding nothing to RecyclerView.ViewHolder.
 */
package com.fenmevia.android.fragment.setting.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseEditVH(itemView: View) : RecyclerView.ViewHolder(itemView)
