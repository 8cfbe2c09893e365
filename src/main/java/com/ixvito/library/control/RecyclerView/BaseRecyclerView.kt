/*
 * An open RecyclerView subclass; @JvmOverloads gives Java callers both the context-only and the
 * context-and-attributes constructors.
 */
package com.ixvito.library.control.RecyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
