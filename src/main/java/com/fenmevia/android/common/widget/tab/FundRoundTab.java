/*
 * Runs a row of six round text tabs as a single-choice selector. Clicks map view ids to indexes 0
 * to 5 and go through updateSelection, which notifies the listener, remembers the prior index and
 * marks only the chosen tab as selected. focusIndex starts at -1, so no tab is selected until the
 * first selection, and previousIndex lets a caller step back one selection without notifying the
 * listener.
 */
package com.fenmevia.android.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;

import java.util.ArrayList;

public class FundRoundTab extends RelativeLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }

    private ArrayList<AppCompatTextView> tabViews = new ArrayList<>();
    private int focusIndex;
    /**
     * Holds 0 until the first selection change, and afterwards the index that was focused just
     * before the latest change.
     */
    private int previousIndex;
    private OnTabSelectedListener tabListener;

    public FundRoundTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Passes false so the listener is not told. Example: after selecting 2 then 4, this refocuses
     * 2 and stores 4 as the previous index; restoring right after the first selection gives -1,
     * which deselects every tab.
     */
    public void restorePreviousTab(){
        updateSelection(previousIndex,false);
    }
    public void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_fund_round_tab_bar, this);

        AppCompatTextView tabOne = rootView.findViewById(R.id.fund_tab_bar_index_one);
        tabOne.setOnClickListener(this);
        tabViews.add(tabOne);

        AppCompatTextView tabTwo = rootView.findViewById(R.id.fund_tab_bar_index_two);
        tabTwo.setOnClickListener(this);
        tabViews.add(tabTwo);

        AppCompatTextView tabThree = rootView.findViewById(R.id.fund_tab_bar_index_three);
        tabThree.setOnClickListener(this);
        tabViews.add(tabThree);

        AppCompatTextView tabFour = rootView.findViewById(R.id.fund_tab_bar_index_four);
        tabFour.setOnClickListener(this);
        tabViews.add(tabFour);

        AppCompatTextView tabFive = rootView.findViewById(R.id.fund_tab_bar_index_five);
        tabFive.setOnClickListener(this);
        tabViews.add(tabFive);

        AppCompatTextView tabSix = rootView.findViewById(R.id.fund_tab_bar_index_six);
        tabSix.setOnClickListener(this);
        tabViews.add(tabSix);

        focusIndex = -1;
    }

    public void selectTab(int index) {
        updateSelection(index, true);
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void updateSelection(int index, boolean isClicked) {
        // Repeating the current index is ignored, so neither the listener nor the selection state
        // sees a duplicate.
        if (index == focusIndex) {
            return;
        }

        // The listener runs before focusIndex changes, so getFocusIndex called inside the callback
        // still returns the old tab.
        if (isClicked && tabListener != null) {
            tabListener.onTabSelected(index);
        }

        previousIndex = focusIndex;
        focusIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            // An index outside 0 to 5 leaves every tab unselected while still becoming the focus
            // index.
            tabViews.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_tab_bar_index_one:
                selectTab(0);
                break;
            case R.id.fund_tab_bar_index_two:
                selectTab(1);
                break;
            case R.id.fund_tab_bar_index_three:
                selectTab(2);
                break;
            case R.id.fund_tab_bar_index_four:
                selectTab(3);
                break;
            case R.id.fund_tab_bar_index_five:
                selectTab(4);
                break;
            case R.id.fund_tab_bar_index_six:
                selectTab(5);
                break;
        }
    }

    public void setOnClickTabListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * Titles fill the tabs in order and make them visible, so the list must hold at most six
     * titles or the lookup throws. Tabs past the list keep their current text and visibility, and
     * an empty list changes nothing.
     */
    public void setTexts(ArrayList<String> titles){
        if(titles.isEmpty()){
            return;
        }
        for(int  index = 0 ; index< titles.size() ; index++){
            AppCompatTextView tabView = tabViews.get(index);
            tabView.setVisibility(VISIBLE);
            tabView.setText(titles.get(index));
        }
    }
}
