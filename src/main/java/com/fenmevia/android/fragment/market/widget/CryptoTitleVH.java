/*
 * View holder that hands its row view to BaseQuoteVH and binds nothing itself.
 */
package com.fenmevia.android.fragment.market.widget;

import android.view.View;

import androidx.annotation.NonNull;

public class CryptoTitleVH extends BaseQuoteVH {

    public CryptoTitleVH(@NonNull View itemView) {
        super(itemView);
    }

}
