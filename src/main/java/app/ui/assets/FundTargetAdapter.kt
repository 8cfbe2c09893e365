/*
 * Shows a mixed list of investment-target items in a RecyclerView. For each item,
 * getDisplayType(Object) picks a FundInvestmentTargetItemType, and that type's ordinal becomes the
 * view type. onCreateViewHolder turns the ordinal back into a type with getDisplayType(Int) and
 * builds the type's view holder by reflection. FundData rows shown by a TargetFundVH also receive
 * the current driverName.
 */
package app.ui.assets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.util.Logger2

import com.fenmevia.android.fragment.trade.asset.widget.target.BaseTargetFundVH
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundEmptyVH
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundVH
import com.fenmevia.android.model.data.fund.FundData
import com.fenmevia.android.model.type.FundInvestmentTargetItemType

import java.lang.reflect.InvocationTargetException

/**
 * driverName can be changed through setDriverName, which does not notify the adapter, so rows
 * already bound keep the old name until they are rebound.
 */
class FundTargetAdapter(private var driverName: String) : RecyclerView.Adapter<BaseTargetFundVH>() {

    private val investmentTargets = ArrayList<Any>()

    override fun onBindViewHolder(holder: BaseTargetFundVH, position: Int) {
        val targetData = investmentTargets[position]
        // Both checks must hold for the two-argument bind; a FundData given to any other holder
        // type falls through to the generic bindData.
        if (targetData is FundData && holder is TargetFundVH) {
            (holder as TargetFundVH).bindData(targetData, driverName)
        } else {
            holder.bindData(targetData)
        }
    }

    override fun getItemCount(): Int {
        return investmentTargets.size
    }

    override fun getItemViewType(position: Int): Int {
        val obj = investmentTargets[position]
        val itemType = FundInvestmentTargetItemType.getDisplayType(obj)
        // The ordinal is only meaningful because onCreateViewHolder maps it back with
        // getDisplayType(Int).
        return itemType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTargetFundVH {
        val inflater = LayoutInflater.from(parent.context)
        val itemType = FundInvestmentTargetItemType.getDisplayType(viewType)
        val view = inflater.inflate(itemType.layoutId, parent, false)
        val viewHolderClass = itemType.viewHolderClass

        // The holder class needs a declared constructor taking one View; if the class is null or
        // any of the four caught reflection errors occurs, an empty holder is built on the same
        // inflated view instead.
        if (viewHolderClass != null) {
            try {
                return viewHolderClass.cast(
                        viewHolderClass.getDeclaredConstructor(View::class.java)
                                .newInstance(view)
                )!!
            } catch (e: InstantiationException) {
                logViewHolderError(itemType.toString(), e)
            } catch (e: IllegalAccessException) {
                logViewHolderError(itemType.toString(), e)
            } catch (e: NoSuchMethodException) {
                logViewHolderError(itemType.toString(), e)
            } catch (e: InvocationTargetException) {
                logViewHolderError(itemType.toString(), e)
            }

        }
        return TargetFundEmptyVH(view)
    }

    private fun logViewHolderError(itemType: String, e: Exception) {
        e.printStackTrace()
        Logger2.logError(itemType, "get view holder fail", e)
    }

    /**
     * A null argument leaves the current rows unchanged; otherwise the elements are copied in,
     * replacing all rows, and the whole list is redrawn.
     */
    fun updateTargets(targets: ArrayList<Any>?) {
        targets?.run {
            investmentTargets.clear()
            investmentTargets.addAll(this)
            notifyDataSetChanged()
        }
    }

    fun setDriverName(driverName: String) {
        this.driverName = driverName
    }
}
