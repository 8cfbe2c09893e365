package fragment;

import com.fenmevia.android.R;

/**
 * The kinds of settings-menu row, each with the layout its row inflates.
 */
public enum MenuItemType {
    DIVIDER(R.layout.widget_menu_item_divider),
    SMALL_DIVIDER(R.layout.widget_menu_item_small_divider),
    ITEM_GENERAL(R.layout.widget_menu_item_general),
    ITEM_CENTER_TEXT(R.layout.widget_menu_item_center_text),
    ITEM_NOTIFICATION_TOGGLE_BUTTON(R.layout.widget_menu_item_notification_toggle),
    ITEM_QUICK_LINK(R.layout.widget_menu_item_quick_link);

    public final int mRes;

    MenuItemType(int res) {
        mRes = res;
    }
}
