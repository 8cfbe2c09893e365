package app.listener;

import android.view.View;

/**
 * A choice made in a group of options: whether it changed, the chosen value and the group's view.
 */
public interface OnItemSelectedListener<T> {
    void onItemSelected(boolean changed, T item, View view);
}
