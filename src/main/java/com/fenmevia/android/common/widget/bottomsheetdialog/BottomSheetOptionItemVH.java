/*
 * Holds one bottom-sheet row's icon and name views and fills them from a DisplayOption.
 */
package com.fenmevia.android.common.widget.bottomsheetdialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;

import app.fund.option.DisplayOption;

public class BottomSheetOptionItemVH extends RecyclerView.ViewHolder {

    protected AppCompatImageView icon;
    protected AppCompatTextView name;

    public BottomSheetOptionItemVH(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.bottom_sheet_icon);
        name = itemView.findViewById(R.id.bottom_sheet_item_name);
    }

    /**
     * A null item leaves the row unchanged. An icon resource of -1 removes the icon from layout;
     * otherwise the icon's selected state follows isSelect.
     */
    public void bindData(DisplayOption item, boolean isSelect) {
        if (item == null) return;

        name.setText(item.getDisplayStringRes());
        if (item.getDisplayIconRes() != -1) {
            icon.setImageResource(item.getDisplayIconRes());
            icon.setSelected(isSelect);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}
