/*
 * Fills a collapsible warrant section with one WarrantView per warrant. An empty or null list
 * collapses the item to zero height and hides it. A later non-empty bind restores the height and
 * visibility. The section title switches to a different string when the first warrant's name
 * contains a fixed substring.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.news.detail.Warrant;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.List;

import app.news.detail.WarrantItem;

import widget.WarrantView;

public class NewsDetailWarrantVH extends NewsDetailBaseCollapseVH<WarrantItem> {

    public NewsDetailWarrantVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
        // titleTv must already be non-null once super(...) returns, since it is used here before
        // any bind.
        titleTv.setText(R.string.lbl_common_related_warrant);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
    }

    @Override
    public void fillData(WarrantItem data, int position) {

        List<Warrant> warrants = data.getWarrants();

        if (warrants == null || warrants.isEmpty()) {
            // Replaces the item's params with fresh RelativeLayout params at height 0, so the
            // hidden item takes no space in the list. The restore branch below checks for exactly
            // this zero height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
            itemView.setVisibility(View.GONE);
            return;
        }

        int titleRes;
        // Only the first warrant decides the title, and its getDname result must be non-null. For
        // example, a list whose first name lacks the substring keeps the related-warrant title
        // even if later names contain it.
        if (warrants.get(0).getDname().contains("群益")) {
            titleRes = R.string.lbl_common_capital_warrant;
        } else {
            titleRes = R.string.lbl_common_related_warrant;
        }
        titleTv.setText(titleRes);
        // Visibility and height are restored because a recycled holder may have been hidden. Warrants without
        // a description or URLM get no view.
        ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
        // Only a height of exactly 0 is restored to WRAP_CONTENT. Params that were never collapsed
        // are left as they are.
        if (itemParams != null && itemParams.height == 0) {
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(itemParams);
        }
        itemView.setVisibility(View.VISIBLE);
        wrapLayout.removeAllViews();
        for (Warrant warrant : warrants) {
            String name = warrant.getWantDesc();
            String index = warrant.getURLM();
            if (!AppUtils.isEmpty(name) && !AppUtils.isEmpty(index)) {
                WarrantView tv = new WarrantView(itemView.getContext());
                tv.setData(name, warrant, data.isFreeNews());
                wrapLayout.addView(tv);
            }
        }
        addOnGlobalLayoutListener();
    }
}
