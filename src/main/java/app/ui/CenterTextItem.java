/*
 * A menu row that shows a centred string resource. It can take a click handler, and its divider is
 * either shown or collapsed, as chosen per item.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.fenmevia.android.R;

import fragment.MenuItemType;

public class CenterTextItem extends MenuItem {

    private int textResId;
    private View.OnClickListener clickListener;
    private boolean dividerVisible;

    private View dividerView;

    public CenterTextItem(int textResId, View.OnClickListener clickListener, boolean dividerVisible) {
        super(MenuItemType.ITEM_CENTER_TEXT);
        this.textResId = textResId;
        this.clickListener = clickListener;
        this.dividerVisible = dividerVisible;

    } // CenterTextItem

    @Override
    public void bind(View view) {
        TextView centerTextView = (TextView) view.findViewById(R.id.item_menu_center_text);
        centerTextView.setText(textResId);

        // A null listener leaves the view's current click handler as it is; it is not cleared.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        } // if

        dividerView = view.findViewById(R.id.divider);
        // GONE rather than INVISIBLE, so a hidden divider takes up no layout space.
        dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
    } // bind

} // CenterTextItem
