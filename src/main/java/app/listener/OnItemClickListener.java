package app.listener;

import android.view.View;

/**
 * A tap on a list row: the view tapped and the row's item.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object object);
}
