@file:JvmName("k0_2")

package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the default [CreationExtras] of [owner], or [CreationExtras.Empty] when the owner
 * does not provide any.
 */
public fun a(owner: ViewModelStoreOwner): CreationExtras {
    // Only owners that implement HasDefaultViewModelProviderFactory can supply extras.
    return if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
}
