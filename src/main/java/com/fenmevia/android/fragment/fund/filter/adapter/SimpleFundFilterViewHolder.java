/*
 * Binds one filter row: the label, a check icon shown while selected, and a text color where
 * highlight wins over selection. Its click handler flips the icon right away and passes the key to
 * the listener the adapter sets, after which the adapter's rebind redraws the row from its own
 * selection.
 */
package com.fenmevia.android.fragment.fund.filter.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import app.listener.OnItemClickListener;

class SimpleFundFilterViewHolder extends RecyclerView.ViewHolder {

    protected AppCompatTextView optionText;
    protected AppCompatImageView optionSelected;

    private boolean isSelected;

    private OnItemClickListener onItemClickListener;

    public SimpleFundFilterViewHolder(View view) {
        super(view);
        optionText = view.findViewById(R.id.fund_filter_option_item_text);
        optionSelected = view.findViewById(R.id.fund_filter_option_item_icon);
    }

    /**
     * Same as the four-argument bind with highlighting off.
     */
    public void bindData(final String optionKey, String optionValue, boolean defaultSelected) {
        bindData(optionKey, optionValue, defaultSelected, false);
    }

    /**
     * All parts of the row are set on each bind so a recycled view shows none of its last option.
     * Color order: highlight color if highlighted, else the selected color if selected, else the
     * default dark color.
     */
    public void bindData(final String optionKey, String optionValue, final boolean hasValue, boolean isHighlighted) {
        isSelected = hasValue;
        optionSelected.setVisibility(hasValue ? View.VISIBLE : View.GONE);

        optionText.setText(optionValue);

        int optionTextColor = AppUtils.getColor(R.color.common_black_231f20);
        if(isHighlighted) {
            optionTextColor = AppUtils.getColor(R.color.sys_anue_blue);
        } else if (isSelected) {
            optionTextColor = AppUtils.getColor(R.color.sys_anue_red);
        }
        optionText.setTextColor(optionTextColor);

        itemView.setOnClickListener(v -> {
            // A checked "ANY" row ignores taps, so it cannot be unchecked directly; it clears only
            // when the adapter rebinds after another key is chosen.
            if (!"ANY".equalsIgnoreCase(optionKey) || !isSelected) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, optionKey);
                }

                // The listener runs before this local flip, which gives instant feedback until the
                // adapter's rebind sets the final state.
                isSelected = !isSelected;
                optionSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
