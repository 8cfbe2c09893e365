/*
 * Lists DisplayOption rows in a bottom sheet and marks at most one as selected, matched by id. The
 * constructor copies the given options. Each row tap hands its option to the listener set through
 * setOnOptionClickListener.
 */
package com.fenmevia.android.common.widget.bottomsheetdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;

import java.util.ArrayList;
import java.util.List;

import app.fund.option.DisplayOption;

public class BottomSheetOptionAdapter extends RecyclerView.Adapter<BottomSheetOptionItemVH> {
    private List<DisplayOption> items;
    private boolean hasSelection = false;
    private int selectedId;
    private OnOptionClickListener listener;

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter; a null
     * list throws from addAll.
     */
    public BottomSheetOptionAdapter(List<DisplayOption> items) {
        if (this.items == null)
            this.items = new ArrayList<>();

        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(@NonNull final BottomSheetOptionItemVH holder, final int position) {
        DisplayOption item = items.get(position);
        // The listener field is read at tap time, so it must be set before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(item);
            }
        });

        // Matches by option id, not position; with hasSelection false no row is marked even when
        // an id matches.
        boolean isSelected = hasSelection && selectedId == item.getId();

        holder.bindData(item, isSelected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BottomSheetOptionItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_bottom_sheet_item, parent, false);
        return new BottomSheetOptionItemVH(rootView);
    }


    public interface OnOptionClickListener {
        void onOptionSelected(DisplayOption item);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values; rows already bound keep their old state until they are rebound.
     */
    public void setSelectedOption(boolean hasSelect, int id) {
        hasSelection = hasSelect;
        selectedId = id;
    }
}
