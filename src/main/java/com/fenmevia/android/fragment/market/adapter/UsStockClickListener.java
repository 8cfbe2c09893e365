/*
 * Captures a row's holder, adapter, symbol, views, context and four lists when built. On each
 * click it hands them all, plus the clicked view, to the static UsStockAdapter.handleClick. The
 * class holds no logic of its own; the click behavior lives in handleClick.
 */
package com.fenmevia.android.fragment.market.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public final class UsStockClickListener implements View.OnClickListener {
    public final UsStockAdapter.UsStockComponent holder;
    public final UsStockAdapter adapter;
    public final String symbol;
    public final AppCompatTextView nameView;
    public final Context context;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    /**
     * Only the list references are stored, so handleClick sees the lists' contents as they are at
     * click time, not at construction.
     */
    public final List listA;
    public final List listB;
    public final List listC;
    public final List listD;
    public final AppCompatTextView valueView;

    public UsStockClickListener(UsStockAdapter.UsStockComponent holder, UsStockAdapter adapter, String symbol, AppCompatTextView nameView, Context context, AppCompatImageView firstIcon, AppCompatImageView secondIcon, List listA, List listB, List listC, List listD, AppCompatTextView valueView) {
        this.holder = holder;
        this.adapter = adapter;
        this.symbol = symbol;
        this.nameView = nameView;
        this.context = context;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.listA = listA;
        this.listB = listB;
        this.listC = listC;
        this.listD = listD;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow handleClick's parameter order, with the clicked view last.
        UsStockAdapter.handleClick(this.holder, this.adapter, this.symbol, this.nameView, this.context, this.firstIcon, this.secondIcon, this.listA, this.listB, this.listC, this.listD, this.valueView, view);
    }
}
