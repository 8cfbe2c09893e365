/*
 * Lists every PerformanceOrder constant in declaration order. It highlights the selected one and
 * passes clicks on the others to an OnItemClickListener through SimpleViewHolder.
 */
package com.fenmevia.android.fragment.market.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.PerformanceOrder;

import java.util.ArrayList;
import java.util.Arrays;

public class MarketPerformanceAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

    private ArrayList<PerformanceOrder> items = new ArrayList<>();

    private PerformanceOrder selectedItem;

    private OnItemClickListener listener;

    public MarketPerformanceAdapter() {
        items.addAll(Arrays.asList(PerformanceOrder.values()));
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SimpleViewHolder(inflater.inflate(R.layout.widget_vh_fund_market_performance, null));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        PerformanceOrder order = items.get(position);
        // Enum constants compare by identity, and a null selection highlights no row.
        boolean isSelected = selectedItem != null && order == selectedItem;
        holder.bindData(order, listener, isSelected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener is read on each bind, so one set later reaches rows only once they are rebound.
     * Null is allowed and is checked in the holder.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the choice; rows already shown update after they are bound again.
     */
    public void setSelectedItem(PerformanceOrder item) {
        this.selectedItem = item;
    }

}
