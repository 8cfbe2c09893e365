/*
 * Holds a Generate comparison row as a list of title and two-value entries, and builds one
 * PerformanceRow view for each entry whenever items is assigned.
 */
package fund.compare

import android.view.View
import resources.StringResources
import com.fenmevia.android.R
import com.fenmevia.android.fragment.compare.widget.PerformanceRow
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaGenerateHolder2(viewType: Int) : EvveZaHolder(viewType) {

    private val holderType = EvveZaHolderType.Generate
    val infoViews = ArrayList<PerformanceRow>()

    override fun getHolderType(): EvveZaHolderType {
        return holderType
    }

    data class GenerateDataItem(val title: String, val info1: String, val info2: String) {
        override fun toString(): String {
            return "EvveZaGenerateDataItem(title=$title, info1=$info1, info2=$info2)"
        }
    }

    var items = ArrayList<GenerateDataItem>()
        set(value) {
            // Only assigning items rebuilds the views: infoViews is cleared and refilled here, so
            // changing the list in place leaves the views stale.
            infoViews.clear()
            value.forEachIndexed { index, dataItem ->
                val itemView =
                    View.inflate(
                        StringResources.getContext(),
                        R.layout.widget_fund_compare_info_item,
                        null
                    )
                // Odd indexes pass true, so rows 0, 1, 2 get false, true, false.
                val itemHolder = PerformanceRow(itemView, dataItem.title, index % 2 == 1)
                itemHolder.info1.text = dataItem.info1
                itemHolder.info2.text = dataItem.info2
                infoViews.add(itemHolder)
            }

            field = value
        }
}
