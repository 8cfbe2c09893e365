/*
 * Empty-result row for search; binding does nothing and leaves the inflated layout as shown.
 */
package com.fenmevia.android.fragment.search.widget.all;

import android.view.View;

public class SearchEmptyVH extends BaseSearchResultVH {

    public SearchEmptyVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {

    }
}
