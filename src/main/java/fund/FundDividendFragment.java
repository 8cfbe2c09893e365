/*
 * Shows a fund's dividend history as a paged list with a header row, or an empty panel when the
 * first page has nothing. Each resume resets paging to the first page and requests it. The
 * fragment registers on the fund manager's event bus before each request and unregisters as soon
 * as a dividend result arrives, so a result is handled only while a request is outstanding. A
 * first-page result replaces the list and at once asks for the next page; later pages come from
 * the scroll listener and are appended.
 */
package fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.LoadMoreListener;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendHeader;
import com.fenmevia.android.network.manager.fund.manager.FundManager;

import app.fund.ui.FundHistoryDividendAdapter;

import java.util.ArrayList;

public class FundDividendFragment extends BaseFundFragment implements View.OnClickListener {
    /**
     * Page that a reset load requests, and the page each reset result is compared with to decide
     * whether to fetch the next page straight away.
     */
    private int firstPage = 1;
    /**
     * Page of the latest request: loadDividends sets it back to firstPage on reset, and
     * loadNextPage increments it before each further request.
     */
    private int page;
    private RecyclerView recyclerView;
    private FundHistoryDividendAdapter adapter;
    private LinearLayout emptyContainer;

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_history_dividend;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        recyclerView = mainView.findViewById(R.id.history_recycler_view);

        emptyContainer = mainView.findViewById(R.id.empty_page_container);
        AppCompatTextView title = emptyContainer.findViewById(R.id.empty_title);
        title.setText(R.string.fund_dividend_empty);
        AppCompatTextView messageTv = emptyContainer.findViewById(R.id.empty_message);
        messageTv.setVisibility(View.GONE);
    }

    /**
     * Shared by the scroll listener and the first-page handler, and the view argument is not read.
     * Example: after a reset, page is 1, so this call requests page 2 as a non-reset load.
     */
    private void loadNextPage(RecyclerView recyclerView) {
        page += 1;
        loadDividends(false);
    }

    @Override
    protected View createTitleBar(LayoutInflater mInflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        adapter = new FundHistoryDividendAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Scrolling toward the end of the list calls loadNextPage to fetch and append the
        // following page.
        LoadMoreListener loadMoreListener = new LoadMoreListener(this::loadNextPage);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_tab_history_dividend;
    }

    private void loadDividends(boolean isReset) {
        if (isReset) {
            page = firstPage;
        }
        // Registering before the request lets its result reach onEvent, which unregisters once it
        // has handled it.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().register(this);
        MainApplication.getInstance().getFundCenter().getFundManager().getFundDividend(fundId, page, isReset);
    }

    public void onEvent(FundManager.EventGetFundDividend event) {
        // Unregistering first means one registration serves one response, so any further page load
        // has to register again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);

        if (event.isSuccess()) {
            // A null or empty result shows the empty panel only for a reset load. An empty later
            // page leaves the list as it is, so the list simply stops growing.
            if (event.getFundDividends() == null || event.getFundDividends().isEmpty()) {
                if (event.getReset()) {
                    setEmptyVisible(true);
                }
            } else {
                setEmptyVisible(false);
                if (event.getReset()) {
                    // The list mixes the header object with dividend items, so it is left untyped.
                    ArrayList list = new ArrayList<>();
                    // add header
                    list.add(new FundHistoryDividendHeader());
                    list.addAll(event.getFundDividends());
                    adapter.replaceItems(list);
                    // if first page, load next page
                    if (event.getCurPage() == firstPage) {
                        loadNextPage(null);
                    }
                } else {
                    // A non-reset page is appended after the rows already shown, with no header.
                    adapter.addItems(event.getFundDividends());
                }
            }
        }
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A result that arrives while paused is not handled; onResume starts a fresh reset load
        // instead.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page and replaces whatever was shown before the
        // pause.
        loadDividends(true);
    }

    @Override
    public String getScreenName() {
        return "fund_historical_dividend";
    }

    @Override
    public void onClick(View v) {
    }

    private void setEmptyVisible(boolean visible) {
        emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fund detail and NAV updates are ignored; this list is filled only by its own dividend
     * requests.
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
