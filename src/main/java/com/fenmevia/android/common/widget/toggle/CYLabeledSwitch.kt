/*
 * Wraps SwitchCompat so its single checked-change listener forwards only changes that setOn didn't
 * make.
 */
package com.fenmevia.android.common.widget.toggle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch whose listener hears only the user's flips, not setOn from code.
 */
class CYLabeledSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    fun interface OnToggledListener {
        fun onSwitched(view: CYLabeledSwitch, isOn: Boolean)
    }

    private var listener: OnToggledListener? = null
    private var settingFromCode = false

    val isOn: Boolean
        get() = isChecked

    init {
        setOnCheckedChangeListener { _, checked -> if (!settingFromCode) listener?.onSwitched(this, checked) }
    }

    fun setOn(on: Boolean) {
        settingFromCode = true
        // The flag is true while this assignment fires the change callback, so the listener stays
        // silent. Setting the value the switch already has fires nothing at all.
        isChecked = on
        settingFromCode = false
    }

    fun setOnToggledListener(listener: OnToggledListener?) {
        this.listener = listener
    }
}
