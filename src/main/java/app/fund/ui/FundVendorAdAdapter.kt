/*
 * A RecyclerView adapter that shows FundVendorAd rows, one of which is selected at a time. The
 * adapter passes itself to each FundVendorAdVH as the SelectionListener. When a holder reports a
 * selection, the adapter stores that position and rebinds every row, so each visible row gets the
 * new selected position. setItems replaces the whole list and rebinds.
 */
package app.fund.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.fund.widget.FundVendorAdVH
import com.fenmevia.android.fragment.market.widget.fund.BaseFundVH
import com.fenmevia.android.model.data.fund.FundVendorAd

class FundVendorAdAdapter : RecyclerView.Adapter<BaseFundVH>(), SelectionListener {

    private var items: List<FundVendorAd> = mutableListOf()
    /**
     * Starts at 0, so the first row counts as selected until a holder reports a change; setItems
     * leaves it as it is.
     */
    var selectedPosition = 0
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<FundVendorAd>) {
        this.items = items
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSelectionChanged(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseFundVH, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FundVendorAdVH.
        val item = items[position]
        (holder as FundVendorAdVH).bindData(item, position, selectedPosition, this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFundVH {
        val context = MainApplication.instance.applicationContext
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_vh_fund_vendor_ad, parent, false)
        return FundVendorAdVH(contentView)
    }
}
