/*
 * Header of a fund category list with two sortable columns, one-year and one-month return. Binding
 * reads the current order and sort from a FundCategoryHeader: the active column gets an arrow icon
 * whose rotation shows the direction, and the other column gets the "off" icon. Tapping a column
 * reports its order key and the next direction, taken from that icon's rotation, to the
 * OnItemClickListener. The header never changes the sort itself and waits for the next bind to
 * show it.
 */
package com.fenmevia.android.fragment.fund.widget.category;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.category.FundCategoryHeader;

import app.listener.OnItemClickListener;

public class FundCategoryHeaderVH extends BaseFundCategoryVH {

    /**
     * These keys and sort values go back to the listener and are compared without case to the
     * header's data.
     */
    private final String ORDER_ONE_YEAR = "return1Year";
    private final String ORDER_ONE_MONTH = "return1Month";
    private final String SORT_ASC = "asc";
    private final String SORT_DESC = "desc";

    protected RelativeLayout oneYearPerformanceContainer;
    protected AppCompatImageView oneYearSortIcon;
    protected RelativeLayout oneMonthPerformanceContainer;
    protected AppCompatImageView oneMonthSortIcon;

    public FundCategoryHeaderVH(View itemView) {
        super(itemView);

        oneYearPerformanceContainer = itemView.findViewById(R.id.fund_one_year_performance_container);
        oneYearSortIcon = itemView.findViewById(R.id.fund_one_year_sort_icon);
        oneMonthPerformanceContainer = itemView.findViewById(R.id.fund_one_month_performance_container);
        oneMonthSortIcon = itemView.findViewById(R.id.fund_one_month_sort_icon);
    }

    /**
     * Any order other than one-year, null included, makes the one-month column active. Rotation
     * 180 means descending and 0 ascending; it only moves between these two, so a sort value that
     * is neither keeps the last angle. The inactive column's rotation is not reset.
     */
    private void updateOrderAndSort(String order, String sort) {
        if (ORDER_ONE_YEAR.equalsIgnoreCase(order)) {
            oneYearSortIcon.setImageResource(R.drawable.icon_sort_up);

            if (SORT_DESC.equalsIgnoreCase(sort) && 0 == oneYearSortIcon.getRotation()) {
                oneYearSortIcon.setRotation(180);
            } else if (SORT_ASC.equalsIgnoreCase(sort) && 180 == oneYearSortIcon.getRotation()) {
                oneYearSortIcon.setRotation(0);
            }

            oneMonthSortIcon.setImageResource(R.drawable.icon_sort_off_small);
        } else {
            oneYearSortIcon.setImageResource(R.drawable.icon_sort_off_small);
            oneMonthSortIcon.setImageResource(R.drawable.icon_sort_up);

            if (SORT_DESC.equalsIgnoreCase(sort) && 0 == oneMonthSortIcon.getRotation()) {
                oneMonthSortIcon.setRotation(180);
            } else if (SORT_ASC.equalsIgnoreCase(sort) && 180 == oneMonthSortIcon.getRotation()) {
                oneMonthSortIcon.setRotation(0);
            }
        }
    }

    /**
     * An overload taking a listener; the one-argument bindData still does nothing. Data of another
     * type leaves the earlier click handlers in place.
     */
    public void bindData(Object data, final OnItemClickListener onItemClickListener) {
        if (data instanceof FundCategoryHeader) {
            FundCategoryHeader header = (FundCategoryHeader) data;
            updateOrderAndSort(header.order, header.sort);

            oneYearPerformanceContainer.setOnClickListener(v -> {
                if (null != onItemClickListener) {
                    // An arrow at 0 asks for descending, anything else for ascending. Example:
                    // order "return1Year" with sort "desc" rotates the icon to 180, so a tap sends
                    // {"return1Year", "asc"}. On the inactive column, the angle kept from before
                    // decides the first request.
                    String sort = (0 == oneYearSortIcon.getRotation()) ? SORT_DESC : SORT_ASC;
                    onItemClickListener.onItemClick(v, new String[] {ORDER_ONE_YEAR, sort});
                }
            });

            oneMonthPerformanceContainer.setOnClickListener(v -> {
                if (null != onItemClickListener) {
                    String sort = (0 == oneMonthSortIcon.getRotation()) ? SORT_DESC : SORT_ASC;
                    onItemClickListener.onItemClick(v, new String[] {ORDER_ONE_MONTH, sort});
                }
            });
        }
    }
}
