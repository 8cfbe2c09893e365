package app.util

import android.widget.PopupWindow

/**
 * Fits a popup that drops down from a view to the screen: it is made no taller than the space
 * left below its top edge. Callers use several names for it.
 */
object PopupUtils {

    @JvmStatic
    fun fitInScreen(popup: PopupWindow?) {
        val view = popup?.contentView ?: return
        if (!popup.isShowing) return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val space = view.resources.displayMetrics.heightPixels - location[1]
        if (space > 0 && (popup.height < 0 || popup.height > space)) {
            popup.update(popup.width, space)
        }
    }

    @JvmStatic fun setup(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun setupPopup(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun onPopupShown(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun fixPosition(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun applyStyle(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun adjustPopupWindow(popup: PopupWindow?) = fitInScreen(popup)
    @JvmStatic fun adjustPopup(popup: PopupWindow?) = fitInScreen(popup)
}
