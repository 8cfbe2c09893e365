package app.listener;

import android.view.View;

/** Told which item of a list was clicked. */
public interface OnItemClickListener {
    void onItemClick(View view, Object object);
}
