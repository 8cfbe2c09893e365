/*
 * Maps each row kind in the transaction list (header, data row, divider) to its layout resource,
 * view holder class and data class. getDisplayType(Object) returns the first constant whose data
 * class accepts an item, and getDisplayType(int) turns that constant's ordinal back into the
 * constant. Unknown is the shared fallback for both lookups, so it always supplies an empty layout
 * and view holder.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.trade.asset.widget.transaction.BaseTransactionVH;
import com.fenmevia.android.fragment.trade.asset.widget.transaction.EmptyTransactionVH;
import com.fenmevia.android.fragment.trade.asset.widget.transaction.TransactionDataVH;
import com.fenmevia.android.fragment.trade.asset.widget.transaction.TransactionDividerVH;
import com.fenmevia.android.fragment.trade.asset.widget.transaction.TransactionHeaderVH;
import com.fenmevia.android.model.data.myasset.transaction.TransactionData;
import com.fenmevia.android.model.data.myasset.transaction.TransactionDivider;
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader;

public enum TransactionItemType {
    Transaction_Header(R.layout.widget_transaction_header,
            TransactionHeaderVH.class, TransactionHeader.class),
    Transaction_Data(R.layout.widget_transaction_data,
            TransactionDataVH.class, TransactionData.class),
    Transaction_Divider(R.layout.widget_transaction_divider,
            TransactionDividerVH.class, TransactionDivider.class),
    /**
     * Unknown has no data class, so it is reached only as a fallback; unlike other fallbacks it
     * still provides a real empty layout and view holder.
     */
    Unknown(R.layout.widget_vh_empty,
            EmptyTransactionVH.class, null);

    private int layoutId;
    private Class<? extends BaseTransactionVH> viewHolderClass;
    private Class<?> objectClass;

    TransactionItemType(int layoutId, Class<? extends BaseTransactionVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Codes 0 to 3 are accepted, with 3 being Unknown itself; negative or larger codes also return
     * Unknown.
     */
    public static TransactionItemType getDisplayType(int type) {
        if (type >= 0 && type < values().length) {
            return values()[type];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseTransactionVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Scans in declaration order; a null item or one of an unlisted class matches nothing and
     * yields Unknown.
     */
    public static TransactionItemType getDisplayType(Object object) {
        for (TransactionItemType type : values()) {
            if (type.objectClass != null
                    && type.objectClass.isInstance(object)) {
                return type;
            }
        }
        return Unknown;
    }
}
