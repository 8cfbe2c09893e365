/*
 * Holds a Bundle read once from savedStateRegistry under a fixed key and hands out its per-key
 * sub-bundles through a(), removing each as it goes. c() must run before state is read, and a()
 * calls it itself. saveState() merges any unclaimed leftovers with the non-empty bundles built
 * from viewModel's map.
 */
package androidx.lifecycle

import android.os.Bundle
import w0.c_2

class c0_2(
    private val savedStateRegistry: c_2,
    viewModelStoreOwner: m0_2
) : c_2.c_3 {
    private var restored = false
    private var restoredState: Bundle? = null
    private val viewModel: d0_2 by lazy {
        b0_2.e(viewModelStoreOwner)
    }

    fun a(key: String): Bundle? {
        c()
        val state = restoredState?.getBundle(key)
        restoredState?.remove(key)
        // Drops the whole Bundle once its last key is taken, so later lookups short-circuit on
        // null.
        if (restoredState?.isEmpty == true) restoredState = null
        return state
    }

    fun c() {
        if (!restored) {
            restoredState = savedStateRegistry.b("androidx.lifecycle.internal.SavedStateHandlesProvider")
            restored = true
            // makes sure the view model is created
            viewModel
        }
    }

    override fun saveState(): Bundle {
        val outState = Bundle()
        restoredState?.let { restoredState ->
            outState.putAll(restoredState)
        }
        for ((key, value) in viewModel.f()) {
            val savedState = value.d().saveState()
            // This compares by reference with Bundle.EMPTY, so only that shared instance is
            // skipped and a newly built empty Bundle is still stored.
            if (savedState != Bundle.EMPTY) {
                outState.putBundle(key, savedState)
            }
        }
        // Resetting the flag makes the next c() call read from savedStateRegistry again.
        restored = false
        return outState
    }
}
