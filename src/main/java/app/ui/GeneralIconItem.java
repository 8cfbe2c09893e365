/*
 * A menu row built from resource ids given at construction: an icon on its own background, a text
 * label and a divider. bind copies these onto the inflated row's views, attaches the click
 * listener when one is given, and shows or collapses the divider.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevia.android.R;

import fragment.MenuItemType;

public class GeneralIconItem extends MenuItem {

    private int iconResId;
    private int textResId;
    private int backgroundResId;
    private View.OnClickListener clickListener;
    private boolean dividerVisible;

    /**
     * Overwritten by each bind. If one item is bound to several views, this field points only at
     * the latest one.
     */
    private ImageView iconView;
    private View dividerView;

    /**
     * Shorthand that always shows the divider. Note that the argument order here puts
     * clickListener before backgroundResId.
     */
    public GeneralIconItem(int iconResId, int textResId, View.OnClickListener clickListener
            , int backgroundResId) {
        this(iconResId, textResId, clickListener, backgroundResId, true);
    } // GeneralIconItem

    public GeneralIconItem(int iconResId, int textResId, View.OnClickListener clickListener
            , int backgroundResId, boolean dividerVisible) {
        super(MenuItemType.ITEM_GENERAL);
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.clickListener = clickListener;
        this.backgroundResId = backgroundResId;
        this.dividerVisible = dividerVisible;

    } // GeneralIconItem

    @Override
    public void bind(View view) {
        View itemIconBg = view.findViewById(R.id.item_menu_general_icon_background);
        // The background goes on a separate view behind the icon, not on the whole row.
        itemIconBg.setBackgroundResource(backgroundResId);

        iconView = (ImageView) view.findViewById(R.id.item_menu_general_icon);
        iconView.setImageResource(iconResId);

        TextView textView = (TextView) view.findViewById(R.id.item_menu_general_text);
        textView.setText(textResId);

        // With a null listener the row keeps whatever click handler it already had.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        } // if

        dividerView = view.findViewById(R.id.divider);
        dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
    } // bind

} // GeneralIconItem
