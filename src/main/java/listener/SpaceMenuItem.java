package listener;

import android.view.View;

/**
 * A change in a multiple choice: the caller's flag, the option touched and its view.
 */
public interface SpaceMenuItem<T> {
    void onSelectionChanged(boolean isEmpty, T key, View view);
}
