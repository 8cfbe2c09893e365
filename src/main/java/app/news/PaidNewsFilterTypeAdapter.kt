/*
 * Shows one row per PaidNewsFilter constant, in declaration order, and marks the one matching
 * selectedType. The listener and the selection are read at bind time, so changes to them reach
 * only rows bound afterwards.
 */
package app.news

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PaidNewsFilter
import com.fenmevia.android.fragment.news.adapter.SimplePaidNewsFilterTypeVH

class PaidNewsFilterTypeAdapter : RecyclerView.Adapter<SimplePaidNewsFilterTypeVH>() {

    private var listener: OnItemClickListener? = null
    private val types = PaidNewsFilter.values()
    private var selectedType: PaidNewsFilter? = null

    override fun onBindViewHolder(holder: SimplePaidNewsFilterTypeVH, position: Int) {
        val type = types[position]
        // Matching is by enum name, so a null selectedType marks no row.
        val isSelected = !TextUtils.isEmpty(type.name) && type.name == selectedType?.name
        holder.bindData(type, listener, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimplePaidNewsFilterTypeVH {
        val inflater = LayoutInflater.from(parent.context)
        val adView = inflater.inflate(R.layout.widget_vh_simple_paid_news_filter_type_item, null)
        return SimplePaidNewsFilterTypeVH(adView)
    }

    override fun getItemCount(): Int {
        return types.size
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setSelectedType(type: PaidNewsFilter?) {
        // Nothing is notified here, so the caller must refresh the adapter for the highlight to
        // move.
        this.selectedType = type
    }
}
