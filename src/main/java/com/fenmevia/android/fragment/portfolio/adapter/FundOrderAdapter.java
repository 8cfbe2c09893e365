/*
 * Adapter for the sort-option dropdown. It shows one row per FundOrderOptionItem constant,
 * highlights the row that matches the selected option, and hands each holder the shared click
 * listener. setSelectedOption must be called before rows bind, because binding reads the selected
 * option's display string.
 */
package com.fenmevia.android.fragment.portfolio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundOrderOptionItem;

import java.util.Arrays;
import java.util.List;

import app.listener.OnItemClickListener;

public class FundOrderAdapter extends RecyclerView.Adapter<SimpleOrderViewHolder> {

    /**
     * Arrays.asList over values() gives a fixed-size list in the enum's declaration order, and
     * that order is the row order.
     */
    private List<FundOrderOptionItem> options = Arrays.asList(FundOrderOptionItem.values());
    private OnItemClickListener onItemClickListener;
    private FundOrderOptionItem selectedOption;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SimpleOrderViewHolder holder, int position) {
        FundOrderOptionItem item = options.get(position);
        // Display strings are compared ignoring case. An item whose display string is empty or
        // null is never highlighted.
        boolean highLight = !TextUtils.isEmpty(item.getDisplayString()) && item.getDisplayString().equalsIgnoreCase(selectedOption.getDisplayString());
        holder.bindData(item, onItemClickListener, highLight);
    }

    @Override
    public SimpleOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_vh_fund_performance_sort, null);
        return new SimpleOrderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setSelectedOption(FundOrderOptionItem item) {
        selectedOption = item;
    }
}
