/*
 * Shows a transaction list made of TransactionHeader rows and TransactionData rows. View types
 * come from TransactionItemType ordinals, and view holders are built by reflection, with
 * EmptyTransactionVH as the fallback. setTransactions replaces every row. appendTransactions adds
 * a page of rows at the end with a range-insert notification. hasHeaderForDate lets a caller check
 * whether a header for a given date is already in the list.
 */
package app.ui.assets

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.util.Logger2

import com.fenmevia.android.fragment.trade.asset.widget.transaction.BaseTransactionVH
import com.fenmevia.android.fragment.trade.asset.widget.transaction.EmptyTransactionVH
import com.fenmevia.android.model.data.myasset.transaction.FullTransactionData
import com.fenmevia.android.model.data.myasset.transaction.TransactionData
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader
import com.fenmevia.android.model.type.TransactionItemType

import java.lang.reflect.InvocationTargetException

class TransactionAdapter : RecyclerView.Adapter<BaseTransactionVH>() {

    private val transactions = ArrayList<Any>()

    /**
     * Each branch passes the same object but smart-casts it, so the call resolves to the bindData
     * overload for that static type wherever BaseTransactionVH declares one.
     */
    override fun onBindViewHolder(holder: BaseTransactionVH, position: Int) {
        val data = transactions[position]
        when (data) {
            is TransactionHeader -> holder.bindData(data)
            is TransactionData -> holder.bindData(data)
            else -> holder.bindData(data)
        }
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {
        val obj = transactions[position]
        // onCreateViewHolder reverses this ordinal with getDisplayType(Int), so the two mappings
        // must stay in step.
        val itemType = TransactionItemType.getDisplayType(obj)
        return itemType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTransactionVH {
        val inflater = LayoutInflater.from(parent.context)
        val itemType = TransactionItemType.getDisplayType(viewType)
        val view = inflater.inflate(itemType.layoutId, parent, false)
        val viewHolderClass = itemType.viewHolderClass

        // A null holder class or any of the four caught reflection failures ends in
        // EmptyTransactionVH below, using the view already inflated for the chosen layout.
        if (viewHolderClass != null) {
            try {
                return viewHolderClass.cast(itemType.viewHolderClass.getDeclaredConstructor(View::class.java)
                    .newInstance(view))!!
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
        return EmptyTransactionVH(view)
    }

    private fun logViewHolderError(itemType: String, e: Exception) {
        e.printStackTrace()
        Logger2.logError(itemType, "get view holder fail", e)
    }

    /**
     * A null list is ignored; otherwise the rows are replaced and the full list is redrawn.
     */
    fun setTransactions(transactions: ArrayList<Any>?) {
        transactions?.run {
            this@TransactionAdapter.transactions.clear()
            this@TransactionAdapter.transactions.addAll(this)
            notifyDataSetChanged()
        }
    }
    fun appendTransactions(moreTransactions: ArrayList<Any>?) {
        // The size is taken before adding, so the insert starts at the old end; with 10 rows and 5
        // more, notifyItemRangeInserted(10, 5) is sent.
        val lastPosition = transactions.size
        // A null or empty page returns early without sending any notification.
        if (moreTransactions == null || moreTransactions.isEmpty())
            return
        transactions.addAll(moreTransactions)
        notifyItemRangeInserted(lastPosition, moreTransactions.size)
    }
    /**
     * Scans every row in order and compares only header texts with the given date; a null or empty
     * date always gives false.
     */
    fun hasHeaderForDate(moreTransactions: FullTransactionData): Boolean {
        val lastDate = moreTransactions.date
        transactions.forEach {
            if (it is TransactionHeader) {
                // Shadows the loop variable with the header text, so the comparison below uses the
                // string and not the row object.
                val it= it.header
                if (!TextUtils.isEmpty(lastDate) && lastDate == it) {
                    return true
                }
            }
        }
        return false
    }
}
