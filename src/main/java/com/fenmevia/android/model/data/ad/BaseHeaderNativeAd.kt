/*
 * Open base type for header ad entries; neither constructor stores any state.
 */
package com.fenmevia.android.model.data.ad

import android.view.View

open class BaseHeaderNativeAd {
    constructor(itemView: View)

    constructor()
}
