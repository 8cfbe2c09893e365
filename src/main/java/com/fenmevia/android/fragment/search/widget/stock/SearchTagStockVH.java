/*
 * Shows one stock search hit as code and name text and turns the mark highlight tags in them into
 * coloured HTML. Row clicks go to the listener passed at bind time.
 */
package com.fenmevia.android.fragment.search.widget.stock;

import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.search.widget.mix.BaseSearchVH;
import com.fenmevia.android.model.data.search.SearchQuoteResult;

import app.listener.OnItemClickListener;

public class SearchTagStockVH extends BaseSearchVH {

    protected AppCompatTextView symbolCode;
    protected AppCompatTextView symbolName;
    private OnItemClickListener onItemClickListener;

    public SearchTagStockVH(View itemView) {
        super(itemView);
        symbolCode = itemView.findViewById(R.id.symbol_code);
        symbolName = itemView.findViewById(R.id.symbol_abbr);
    }

    /**
     * Each mark pair is rewritten as a font tag with a fixed colour and the result is parsed as
     * HTML, so a code with its digits 23 wrapped in mark tags shows just those digits coloured.
     */
    private void replaceMarkColor(AppCompatTextView tv, String data) {
        final String replacedStr = data
                .replace("<mark>", "<font color=#E03F19>")
                .replace("</mark>", "</font>");

        // API 24 and later use the overload that takes mode flags, and older releases use the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= 24) {
            tv.setText(Html.fromHtml(replacedStr, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(replacedStr));
        }
    }

    public void bindData(final SearchQuoteResult item, final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        replaceMarkColor(symbolCode, item.getDisplayCode());
        replaceMarkColor(symbolName, item.getName());
        itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, item));
    }
}
