package app.font

import android.app.AlertDialog
import android.content.Context
import com.ixvito.library.common.PreferenceStore

/**
 * Lists the font levels with the kept one checked; a choice is kept in FONT_LEVEL and handed to
 * onSelected.
 */
class FontSizeDialog(context: Context?, private val onSelected: (FontLevel) -> Unit) {
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setSingleChoiceItems(
            FontLevel.values().map { it.label }.toTypedArray(),
            PreferenceStore.getInstance().getInt("FONT_LEVEL", "persistentFile", FontLevel.NORMAL.ordinal)
        ) { dialog, which ->
            PreferenceStore.getInstance().putInt("FONT_LEVEL", "persistentFile", which)
            onSelected(FontLevel.fromOrdinal(which))
            dialog.dismiss()
        }
        .create()

    fun show() {
        dialog.show()
    }

    fun showDialog() {
        show()
    }
}
