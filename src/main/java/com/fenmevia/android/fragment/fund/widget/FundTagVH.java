/*
 * Fills a fund tag list row: the tag badge gets the icon name, symbol and dark and light colors,
 * and two text views get the promoted name and description. Each bind sets every part of the row,
 * so a recycled row shows nothing of its last tag.
 */
package com.fenmevia.android.fragment.fund.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.label.FundTagView;
import com.fenmevia.android.model.data.fund.FullFundTag;

/**
 * 基金標籤列表項目。
 */
public class FundTagVH extends RecyclerView.ViewHolder {

    protected FundTagView fundTagView;

    protected AppCompatTextView fundTagName;

    protected AppCompatTextView fundTagDescription;

    public FundTagVH(View v) {
        super(v);
        fundTagView = v.findViewById(R.id.fund_tag_item_label);
        fundTagName = v.findViewById(R.id.fund_tag_item_name);
        fundTagDescription = v.findViewById(R.id.fund_tag_item_description);
    }

    /**
     * The tag must be non-null, since each field is read without a check.
     */
    public void bindData(FullFundTag tag) {
        fundTagView.setName(tag.getIconName());
        fundTagView.setSymbol(tag.getIconSymbol());
        fundTagView.setTagColors(tag.getDarkColorInt(), tag.getLightColorInt());
        fundTagName.setText(tag.getPromoteName());
        fundTagDescription.setText(tag.getPromoteDescription());
    }
}
