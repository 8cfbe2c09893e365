/*
 * Backs a ListView-style list with a list of MenuItem rows, each of which supplies its own layout
 * and binding. A row's view type is the ordinal of its MenuItemType, and the type count is the
 * number of MenuItemType constants. BaseAdapter therefore hands back a recycled view only to a row
 * of the same type. getView reuses such a view or has the item inflate one, and then the item
 * binds itself to it.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.ui.MenuItem;
import fragment.MenuItemType;

/**
 * The settings menu's rows: each item inflates the layout of its type and binds itself to it.
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Held as given, not copied, so changes the caller makes show after the list view is told to
     * refresh.
     */
    private final List<MenuItem> items;

    public MenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MenuItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = items.get(position);
        // A recycled view already has this row's layout, since getItemViewType keys on the type
        // ordinal, so only a missing view needs inflating.
        View view = convertView != null ? convertView : item.inflate(parent.getContext());
        item.bind(view);
        return view;
    }
}
