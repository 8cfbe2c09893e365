/*
 * Abstract RecyclerView holder that inflates a layout, wires views through findViews and binds
 * PositionHolder items through fillData.
 */
package com.ixvito.library.control.RecyclerView.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<T : PositionHolder?> (itemView: View): RecyclerView.ViewHolder(itemView){

    /** Constructor  */
    constructor(parent: ViewGroup, layoutId: Int) : this(LayoutInflater.from(parent.context).inflate(layoutId, null, false)) {
        // findViews runs before subclass property initializers, which would overwrite values it
        // assigns.
        findViews(itemView);
    }

    /**
     * Passing parent without attaching applies the root's layout params; the other constructor
     * drops them, and flag only selects this overload.
     */
    constructor(flag: Boolean, parent: ViewGroup, layoutId: Int) : this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        findViews(itemView);
    }


    protected open var TAG = "BaseHolder"


    /**
     * 將View與項目連接
     * @param itemView 已轉為View的view
     */
    protected abstract fun findViews(itemView: View?)

    /**
     * 將項目內容與Control連接
     * @param data 內容項目
     */
    abstract fun fillData(data: T, position: Int)
}
