/*
 * Registers two binding layouts under the integer indexes 1 and 2, and names the base-adapters
 * mapper as its only dependency, so the data binding framework can consult both mappers when it
 * resolves bindings.
 */
package com.fenmevia.android;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource id to its binding index; the initial capacity matches the two
     * entries put below.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(2);
    static {
        layoutIdMap.put(com.fenmevia.android.R.layout.widget_vh_global_index_list_item, 1);
        layoutIdMap.put(com.fenmevia.android.R.layout.widget_vh_product_quote_grid_item, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
