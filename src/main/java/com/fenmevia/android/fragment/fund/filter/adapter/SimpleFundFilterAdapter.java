/*
 * Backs a multi-select filter list in a RecyclerView whose first row is a built-in "ANY" option,
 * followed by the caller's keys in map order. Chosen keys are kept in selectedItems, and an empty
 * selection is what shows "ANY" as checked. Each bind points the holder's clicks at
 * onOptionClicked, which updates the selection, reports it to the SpaceMenuItem listener and
 * rebinds every row. Highlighted keys only change a row's text color and never affect selection.
 */
package com.fenmevia.android.fragment.fund.filter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import listener.SpaceMenuItem;
import resources.StringResources;

public class SimpleFundFilterAdapter extends RecyclerView.Adapter<SimpleFundFilterViewHolder> {

    private ArrayList<String> selectedItems = new ArrayList<>();
    private LinkedHashMap<String, String> optionLabels = new LinkedHashMap<>();
    private ArrayList<String> optionKeys = new ArrayList<>();
    private ArrayList<String> highlightedItems = new ArrayList<>();

    private SpaceMenuItem<String> onSelectionChangeListener;

    /**
     * "ANY" goes first in both optionKeys and optionLabels so that position 0 binds to it, and
     * putAll keeps the caller's order after it. Row count comes from optionLabels while rows are
     * looked up in optionKeys, so keys and labels must hold the same keys. Example: keys [A, B]
     * with labels for A and B gives 3 rows: ANY, A, B.
     */
    public SimpleFundFilterAdapter(ArrayList<String> keys, LinkedHashMap<String, String> labels) {
        optionKeys.add(0, "ANY"); // 加入 "ANY" 到第一個位置
        optionKeys.addAll(keys);
        optionLabels.clear();
        optionLabels.put("ANY", StringResources.getString(R.string.fund_market_filter_any));
        optionLabels.putAll(labels);
    }

    /**
     * Takes the keys from the map in its iteration order, so rows follow that order.
     */
    public SimpleFundFilterAdapter(LinkedHashMap<String, String> original) {
        this(new ArrayList<>(original.keySet()), original);
    }

    /**
     * The reported flag is false only when a removal leaves other keys selected. Example: with [A]
     * selected, clicking B adds it and reports (true, B); clicking A then removes it and reports
     * (false, A); clicking B empties the list and reports (true, "ANY").
     */
    private void onOptionClicked(View view, Object v) {
        if (v instanceof String) {
            boolean isEmpty;
            String key = (String) v;
            // Matched without case, so any spelling of "any" clears the whole selection.
            if ("ANY".equalsIgnoreCase(key)) {
                isEmpty = true;
                selectedItems.clear();
            } else {
                if (!selectedItems.contains(key)) {
                    isEmpty = true;
                    selectedItems.add(key);
                } else {
                    selectedItems.remove(key);
                    if (0 == selectedItems.size()) {
                        isEmpty = true;
                        key = "ANY";
                    } else {
                        isEmpty = false;
                    }
                }
            }

            if (null != onSelectionChangeListener) {
                onSelectionChangeListener.onSelectionChanged(isEmpty, key, view);
            }

            // Every row is rebound because the "ANY" row's check depends on whether any other key
            // is selected.
            notifyDataSetChanged();
        }
    }

    public String getOptionLabel(String optionKey) {
        return optionLabels.get(optionKey);
    }

    @Override
    public int getItemCount() {
        return optionLabels.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after the next rebind.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces the list without a rebind, so the caller must notify the adapter before the colors
     * update.
     */
    public void setHighlightedItems(ArrayList<String> items) {
        this.highlightedItems = items;
    }

    public boolean isSelectionEmpty() {
        return selectedItems.isEmpty();
    }

    @Override
    public void onBindViewHolder(SimpleFundFilterViewHolder holder, int position) {
        String key = optionKeys.get(position);
        if ("ANY".equalsIgnoreCase(key)) {
            // The "ANY" row is checked only when nothing else is selected, and the three-argument
            // bind never highlights it.
            holder.bindData(key, optionLabels.get(key), selectedItems.isEmpty());
        } else {
            holder.bindData(key, optionLabels.get(key), selectedItems.contains(key), highlightedItems.contains(key));
        }
        // Set again on every bind because holders are recycled between positions.
        holder.setOnItemClickListener(this::onOptionClicked);
    }

    @Override
    public SimpleFundFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_fund_filter_option_item, null);
        return new SimpleFundFilterViewHolder(v);
    }

    public void removeSelectedItem(String key) {
        if ((null != selectedItems) && selectedItems.remove(key)) {
            notifyDataSetChanged();
        }
    }

    public void clearSelectedItems() {
        if (null != selectedItems) {
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    public void setSelectionListener(SpaceMenuItem<String> listener) {
        this.onSelectionChangeListener = listener;
    }

    /**
     * Swaps in the caller's list without a rebind; later clicks change that same list.
     */
    public void setSelectedItems(ArrayList<String> items) {
        this.selectedItems = items;
    }
}
