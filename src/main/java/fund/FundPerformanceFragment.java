/*
 * Shows a fund's performance figures as a list with a header row. onResume registers on the fund
 * manager's event bus and requests the data. The result event unregisters the fragment and, on
 * success, replaces the adapter's items with the header followed by the performance entries.
 * onPause also unregisters, so a result that arrives while paused is not shown.
 */
package fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.model.data.fund.performance.FundPerformance;
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader;
import com.fenmevia.android.network.manager.fund.manager.FundManager;

import app.fund.ui.FundPerformanceAdapter;

import java.util.ArrayList;

public class FundPerformanceFragment extends BaseFundFragment {
    private RecyclerView recyclerView;
    private FundPerformanceAdapter adapter;
    /**
     * Latest performance entries, replaced as a whole by each successful result.
     */
    private ArrayList<FundPerformance> performances = new ArrayList<>();

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_performance;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        recyclerView = mainView.findViewById(R.id.fund_performance_recycler_view);
    }

    @Override
    protected View createTitleBar(LayoutInflater mInflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        adapter = new FundPerformanceAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_tab_performance;
    }

    public void onEvent(FundManager.EventGetFundPerformance event) {
        // One registration serves one response; the next resume registers and requests again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);

        // A failed result skips the rebuild and leaves the previous rows on screen.
        if (event.isSuccess()) {
            performances = event.getFundPerformance();
            ArrayList<Object> list = new ArrayList<>();
            // The header goes first so it renders as the top row above the entries.
            list.add(new FundPerformanceHeader());
            list.addAll(performances);
            adapter.replaceItems(list);
        }
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().register(this);
        // Registering before the request makes sure its result event is received.
        MainApplication.getInstance().getFundCenter().getFundManager().getFundPerformance(fundId);
    }

    @Override
    public String getScreenName() {
        return "fund_performance";
    }

    /**
     * Fund detail and NAV updates are ignored; this list is filled only by its own request.
     */
    @Override
    public void onFundDetail(FundDetail fundDetail) {
        // empty
    }

    @Override
    public void onFundNav(FundNavData navData) {
        // do nothing
    }
}
