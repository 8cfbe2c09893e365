package app.util

import android.content.Context
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Shown popups dim what lies behind them.
 */
object PopupUtils {

    @JvmStatic
    fun setupPopup(popup: PopupWindow?) {
        val root = popup?.contentView?.rootView ?: return
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.3f
        (root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(root, params)
    }
}
