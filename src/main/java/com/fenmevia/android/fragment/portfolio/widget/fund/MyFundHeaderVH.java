/*
 * Binds the header row of the my-fund list, which has a sort selector, an edit button and an add
 * button. bindData stores the outer click listener and the current sort option. Tapping the
 * selector calls showPopupWindow, which builds a dropdown of FundOrderAdapter rows with that
 * option highlighted. Picking a row updates the label, passes the choice to the stored listener
 * and dismisses the popup. The sort arrow is turned 180 degrees while the popup is open and turned
 * back by the dismiss listener.
 */
package com.fenmevia.android.fragment.portfolio.widget.fund;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.EditActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.fragment.portfolio.adapter.FundOrderAdapter;
import com.fenmevia.android.model.data.fund.FundOrderOptionItem;
import com.fenmevia.android.model.data.portfolio.MyFundHeader;

import analytics.AnalyticsAction;

import app.listener.OnItemClickListener;

import app.util.PopupUtils;

import resources.StringResources;

public class MyFundHeaderVH extends BaseMyFundVH {

    protected OnItemClickListener onItemClickListener;
    protected PopupWindow popupWindow;

    /**
     * Set only in bindData. Choosing an option in the popup updates the label but not this field,
     * so the next popup highlights the bound option until the row is bound again.
     */
    protected FundOrderOptionItem tempOrderOptionItem;

    protected LinearLayout performanceContainer;
    protected AppCompatTextView performanceType;
    protected AppCompatTextView performanceSortArrow;
    protected AppCompatImageView edit;
    protected AppCompatImageView add;

    public MyFundHeaderVH(View itemView) {
        super(itemView);
        performanceContainer = itemView.findViewById(R.id.my_fund_performance_container);
        performanceType = itemView.findViewById(R.id.my_fund_performance_type);
        performanceSortArrow = itemView.findViewById(R.id.my_fund_performance_sort);
        edit = itemView.findViewById(R.id.my_fund_edit);
        add = itemView.findViewById(R.id.my_fund_add);
    }

    public void bindData(
            Object object,
            String fundIds,
            FundOrderOptionItem orderOptionItem,
            OnItemClickListener onItemClickListener
    ) {
        // Any other object leaves the row unchanged, including listeners from an earlier bind.
        if (object instanceof MyFundHeader) {
            this.onItemClickListener = onItemClickListener;

            MyFundHeader myFundHeader = (MyFundHeader) object;

            performanceContainer.setOnClickListener(v -> showPopupWindow());

            tempOrderOptionItem = orderOptionItem;

            // orderOptionItem must be non-null, because its display string is read here.
            performanceType.setText(tempOrderOptionItem.getDisplayString());

            // When signed out, this starts login; in either case the add event is then logged.
            add.setOnClickListener(v -> {
                if (!UserSession.INSTANCE.hasToken()) {
                    // 未登入則先去登入
                    LoginActivity.start((Activity) itemView.getContext());
                }

                // 從portfolio-所有自選中進到新增自選
                MainApplication.getInstance().logEventInternal(AnalyticsAction.PORTFOLIO_LIST_CLICK,"基金_新增自選",true);
            });

            edit.setOnClickListener(v -> {
                // 編輯狀態
                if (UserSession.INSTANCE.hasToken()) {
                    // The fundIds string from bindData is passed unchanged to the edit screen.
                    EditActivity.startEdit((Activity) itemView.getContext(), fundIds);
                } else {
                    // 未登入則先去登入
                    LoginActivity.start((Activity) itemView.getContext());
                }
                // 從portfolio-所有自選中選擇編輯，進到編輯自選的頁面事件
                MainApplication.getInstance().logEventInternal(AnalyticsAction.PORTFOLIO_LIST_CLICK, "基金_編輯自選", true);
            });
        }
    }

    /**
     * 排序 popup window
     */
    private void showPopupWindow() {

        // 箭頭 180 度
        performanceSortArrow.setRotation(180);

        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.widget_popup_window, null);
        RecyclerView dropDownPopupWindow = contentView.findViewById(R.id.drop_down_popup_window);
        dropDownPopupWindow.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        FundOrderAdapter adapter = new FundOrderAdapter();
        adapter.setOnItemClickListener((view, data) -> {
            // The listener is generic, so the item's type is checked before it is used.
            if (data instanceof FundOrderOptionItem) {
                FundOrderOptionItem currentOption = (FundOrderOptionItem) data;
                performanceType.setText(currentOption.getDisplayString());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, data);
                }
                // popupWindow refers to the window created further down in this same call, and
                // that window is shown before any row can be tapped.
                popupWindow.dismiss();
            }
        });
        adapter.setSelectedOption(tempOrderOptionItem);
        dropDownPopupWindow.setAdapter(adapter);

        // Multiplying before dividing keeps integer precision: a 2001-pixel screen gives 6003 / 5
        // = 1200 pixels.
        int vhHeight = StringResources.getScreenHeight() * 3 / 5; // 高度為螢幕的 3 / 5
        // Making the popup focusable and outside-touchable lets a tap outside close it, which
        // fires the dismiss listener that resets the arrow.
        popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, vhHeight, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> performanceSortArrow.setRotation(0));
        popupWindow.showAsDropDown(performanceContainer, 0, 0, Gravity.CENTER);
        PopupUtils.adjustPopupWindow(popupWindow);
    }

}
