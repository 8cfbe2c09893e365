/*
 * A divider row with an optional caption. The no-argument constructor passes an empty string,
 * which bind treats as no caption, so the label is hidden.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;

import fragment.MenuItemType;

public class DividerTextItem extends MenuItem {

    private String text;

    public DividerTextItem() {
        this("");
    } // DividerTextItem

    public DividerTextItem(String text) {
        super(MenuItemType.DIVIDER);
        this.text = text;

    } // DividerTextItem

    protected AppCompatTextView dividerTextView;

    @Override
    public void bind(View view) {
        dividerTextView = (AppCompatTextView) view.findViewById(R.id.divider_text);
        // TextUtils.isEmpty is true for both null and "". A DividerTextItem(null) therefore also
        // hides the label instead of setting null text.
        if (!TextUtils.isEmpty(text)) {
            dividerTextView.setText(text);
            dividerTextView.setVisibility(View.VISIBLE);
        } else {
            dividerTextView.setVisibility(View.GONE);
        } // if ~ else
    } // bind

} // DividerTextItem
