/*
 * Shared ViewHolder base type that both the header and row holders of this list extend.
 */
package com.fenmevia.android.fragment.edit.widget.stock

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseGalraDorVH(itemView: View) : RecyclerView.ViewHolder(itemView)
