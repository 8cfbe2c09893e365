/*
 * Base for menu rows. The type's layout resource drives inflate, and each subclass fills that
 * layout's views in bind.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import fragment.MenuItemType;

public abstract class MenuItem {
    public MenuItemType type;

    public MenuItem(MenuItemType type) {
        MenuItemType divider = MenuItemType.DIVIDER;
        this.type = type;
    }

    public View inflate(Context context) {
        return View.inflate(context, type.mRes, null);
    } // inflate
    
    public abstract void bind(View view);
}
