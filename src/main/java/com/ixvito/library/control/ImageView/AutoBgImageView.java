/*
 * Keeps every AppCompatImageView behaviour unchanged; its two constructors serve creation in code
 * and inflation from layout XML.
 */
package com.ixvito.library.control.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoBgImageView extends AppCompatImageView {

    public AutoBgImageView(Context context) {
        super(context);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
