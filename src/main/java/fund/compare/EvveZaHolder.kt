/*
 * Base for comparison rows: it keeps the viewType it is given, looks it up as a string for title,
 * and formats return values for subclasses.
 */
package fund.compare

import app.util.TextHelper.formatWithDefaults
import resources.StringResources
import com.ixvito.library.control.RecyclerView.holder.PositionHolder
import com.fenmevia.android.model.type.EvveZaHolderType

open class EvveZaHolder(private val viewType: Int) : PositionHolder() {

    // the constructor's value is the row's title string
    val title: String get() = StringResources.getStr(viewType)

    private val holderType = EvveZaHolderType.Unknown

    fun formatReturn(value: Float): String {
        return formatReturnValue(value, true)
    }

    // -100 marks a missing value
    fun formatReturnValue(value: Float, showPercent: Boolean): String {
        // For example formatReturn(-100f) gives "-", while any other value goes to
        // formatWithDefaults, with showPercent true when called through formatReturn.
        return if (value == -100f) "-"
        else formatWithDefaults(value, false, showPercent)
    }

    open fun getHolderType(): EvveZaHolderType {
        return holderType
    }
    fun getViewType(): Int {
        return viewType
    }
}
