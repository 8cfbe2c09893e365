package evveza

import android.view.ViewGroup

import app.recycler.base.BaseHolderAdapter

import com.fenmevia.android.fragment.compare.widget.EvveZaBaseHolder
import com.fenmevia.android.model.type.EvveZaHolderType

import fund.compare.EvveZaHolder

import java.util.ArrayList

class EvveZaAdapter(items: ArrayList<EvveZaHolder>) :
    BaseHolderAdapter<EvveZaBaseHolder<*>, EvveZaHolder>(items) {

    // The view type maps to a holder class, which is built reflectively from the parent view.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvveZaBaseHolder<*> {
        EvveZaHolderType.getType(viewType).let {
            // The holder class needs a public constructor taking exactly one ViewGroup. Otherwise
            // getConstructor throws NoSuchMethodException.
            return it.holderClass.getConstructor(ViewGroup::class.java).newInstance(parent)
                    as EvveZaBaseHolder<*>
        }
    }

    /**
     * The item's holder type key becomes the view type, which onCreateViewHolder maps back through
     * EvveZaHolderType.getType.
     */
    override fun getItemViewType(position: Int): Int =
        items[position].getHolderType().key
}
