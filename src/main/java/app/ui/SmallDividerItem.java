/*
 * A spacer row that gets its look only from its layout. bind has nothing to fill in, so it does
 * nothing.
 */
package app.ui;

import android.view.View;

import fragment.MenuItemType;

public class SmallDividerItem extends MenuItem {

    public SmallDividerItem() {
        super(MenuItemType.SMALL_DIVIDER);
    } // SmallDividerItem

    @Override
    public void bind(View view) {
        // empty
    } // bind

} // SmallDividerItem
