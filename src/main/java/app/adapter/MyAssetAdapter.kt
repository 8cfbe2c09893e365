/*
 * Shows a list of mixed item objects, where each item's view type is the ordinal of the
 * MyAssetListItemType that getDisplayType picks for it. onCreateViewHolder passes that int to the
 * Int overload of getDisplayType, inflates that type's layout, and builds its holder class by
 * reflection through a constructor that takes one View. If there is no holder class or reflection
 * fails, it uses EmptyMyAssetVH. setMyAssetList and addGoToBinding notify the RecyclerView, but
 * clear and removeMyAssets do not, so the caller must refresh after those two.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger2
import com.fenmevia.android.fragment.trade.widget.myasset.BaseMyAssetVH
import com.fenmevia.android.fragment.trade.widget.myasset.EmptyMyAssetVH
import com.fenmevia.android.model.data.myasset.GoToBinding
import com.fenmevia.android.model.data.myasset.MyAsset
import com.fenmevia.android.model.type.MyAssetListItemType
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList

class MyAssetAdapter : RecyclerView.Adapter<BaseMyAssetVH>() {
    private val myAssetList: MutableList<Any> = ArrayList<Any>()

    /**
     * Adds at most one trailing GoToBinding: if the last item already is one, nothing is added,
     * but the notify still runs, and an empty list gets just the GoToBinding.
     */
    fun addGoToBinding() {
        if (myAssetList.isNotEmpty()) {
            val item: Any = myAssetList[myAssetList.size - 1]
            if (item !is GoToBinding) {
                myAssetList.add(GoToBinding())
            }
        } else {
            myAssetList.add(GoToBinding())
        }
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so the view keeps showing old rows until the next notify.
     */
    fun clear() {
        myAssetList.clear()
    }

    override fun getItemCount(): Int {
        return myAssetList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item: Any = myAssetList[position]
        // The ordinal is what comes back as viewType in onCreateViewHolder.
        return MyAssetListItemType.getDisplayType(item).ordinal
    }

    override fun onBindViewHolder(holder: BaseMyAssetVH, position: Int) {
        val data: Any = myAssetList[position]
        holder.bindData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAssetVH {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val displayType: MyAssetListItemType = MyAssetListItemType.getDisplayType(viewType)
        val view: View = layoutInflater.inflate(displayType.layoutId, parent, false)
        // Two cases fall through to EmptyMyAssetVH with the already inflated view: a type with no
        // holder class, and any of the four caught reflection errors.
        if (displayType.viewHolderClass != null) {
            try {
                // The holder class must declare a constructor whose only parameter is a View;
                // otherwise NoSuchMethodException is thrown, caught and logged.
                val declaredConstructor: Constructor<*> = displayType.viewHolderClass.getDeclaredConstructor(View::class.java)
                return displayType.viewHolderClass.cast(declaredConstructor.newInstance(view))!!
            } catch (e: InstantiationException) {
                logViewHolderFailure(displayType.toString(), e)
            } catch (e: IllegalAccessException) {
                logViewHolderFailure(displayType.toString(), e)
            } catch (e: NoSuchMethodException) {
                logViewHolderFailure(displayType.toString(), e)
            } catch (e: InvocationTargetException) {
                logViewHolderFailure(displayType.toString(), e)
            }
        }
        return EmptyMyAssetVH(view)
    }

    /**
     * The type name is used as the log tag, so failures can be traced to the display type that
     * could not build its holder.
     */
    private fun logViewHolderFailure(viewHolderName: String, exception: Exception) {
        exception.printStackTrace()
        Logger2.logError(viewHolderName, "get view holder fail", exception)
    }

    fun removeMyAssets() {
        if (myAssetList.isNotEmpty()) {
            // Walking from the last index down keeps removeAt from shifting the items that have
            // not been checked yet. No notify follows.
            for (i in myAssetList.size - 1 downTo 0) {
                if (myAssetList[i] is MyAsset) {
                    myAssetList.removeAt(i)
                }
            }
        }
    }

    fun setMyAssetList(myAssetList: ArrayList<Any>?) {
        // A null list leaves the current rows untouched and does not notify. Otherwise the
        // elements are copied into this adapter's own list.
        if (myAssetList != null) {
            this.myAssetList.clear()
            this.myAssetList.addAll(myAssetList)
            notifyDataSetChanged()
        }
    }
}
