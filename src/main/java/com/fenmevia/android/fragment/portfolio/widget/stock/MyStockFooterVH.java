/*
 * Footer row of the stock list; its bind is a no-op, so the row shows only its inflated layout.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock;

import android.view.View;

public class MyStockFooterVH extends BaseMyStockVH{
    
    public MyStockFooterVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data, String HomeEditStatus, boolean isLogin){

    }
}
