package com.fenmevia.android.fragment.symbol.widget.eps;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.EpsPeriod;

public class EpsHeaderVH extends BaseEpsVH {
    protected AppCompatTextView epsTitleText;

    /**
     * public constructor
     *
     * @param itemView view
     */
    public EpsHeaderVH(View itemView) {
        super(itemView);

        epsTitleText = itemView.findViewById(R.id.symbol_eps_list_eps);
    }

    /**
     * bind data to view
     *
     * @param data     data object
     * @param position eps position
     */
    @Override
    public void bindData(Object data, int position, EpsPeriod period) {
        // The base call does nothing, and data is not read here.
        super.bindData(data, position, period);
        // The header text follows the period. period must not be null, or this call throws.
        epsTitleText.setText(period.getHeaderStringRes());
    }
}
