/*
 * Applies a line spacing multiplier read from a resource to each text view built by either
 * constructor, with no extra spacing added.
 */
package com.fenmevia.android.common.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.fenmevia.android.R;
import com.google.android.material.textview.MaterialTextView;

public class CYTextView extends MaterialTextView {

    public CYTextView(Context context) {
        super(context);
        initLineSpacing();
    }

    private void initLineSpacing(){
        TypedValue typedValue = new TypedValue();
        // Passing true resolves resource references, and the value is then read as a float
        // multiplier.
        getResources().getValue(R.integer.line_spacing, typedValue, true);
        setLineSpacing(0.0F, typedValue.getFloat());
    }

    public CYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineSpacing();
    }


}
