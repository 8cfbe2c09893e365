package fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import symbol.detail.NewsAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Shows news related to one fund in a pull-to-refresh list, with an empty page when nothing comes
 * back. Each load resets to the first page, registers on the news manager's event bus and requests
 * that page for fundId. The response unregisters the fragment, stops the indicators, replaces the
 * adapter contents when it is page one and then updates the empty state. Load-more is turned off
 * and its handler does nothing, so every shown call requests page one.
 */
public class FundRelatedNewsFragment extends BaseFundFragment {
    protected SmartRefreshLayout refreshView;
    protected RecyclerView recyclerView;
    protected LottieAnimationView loadingView;
    protected View emptyView;
    protected AppCompatTextView emptyMessageView;
    protected AppCompatTextView emptyTitleView;
    private FundNavData navData;

    private int currentPage;
    private int firstPage = 1;
    private NewsAdapter adapter;

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_detail_related_news;
    }


    @Override
    public String getScreenName() {
        return "fund_related_news";
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_related_news;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        refreshView = mainView.findViewById(R.id.news_swipe_view);
        refreshView.setOnRefreshListener(this::onRefresh);
        // Load-more is disabled on the next line, and its handler is a static no-op.
        refreshView.setOnLoadMoreListener(FundRelatedNewsFragment::onLoadMore);
        refreshView.setEnableLoadMore(false);

        recyclerView = mainView.findViewById(R.id.fund_detail_related_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        loadingView = mainView.findViewById(R.id.bg_loading);
        // The loading animation starts visible and is hidden by finishRefreshing once a response
        // arrives.
        loadingView.setVisibility(View.VISIBLE);

        emptyView = mainView.findViewById(R.id.empty_page);
        emptyTitleView = emptyView.findViewById(R.id.empty_title);
        emptyTitleView.setText(R.string.news_empty_title);
        emptyMessageView = emptyView.findViewById(R.id.empty_message);
        emptyMessageView.setText(R.string.related_news_empty_message);
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        adapter = new NewsAdapter(getContext(), fundId, true, fromPortfolio);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFundDetail(FundDetail fundDetail) {

    }

    @Override
    public void onFundNav(FundNavData navData) {
        this.navData = navData;
        onNavDataChanged();

    }

    private void onNavDataChanged() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page one, so returning to the screen refreshes the list.
        loadRelatedNews(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        loadRelatedNews(true);
    }

    private static void onLoadMore(RefreshLayout refreshEvent) {
    }

    private void loadRelatedNews(boolean clear) {
        if (clear) {
            currentPage = firstPage;
        }
        updateEmptyState(clear);
        // Registration is per request and the response handler unregisters, pairing each request
        // with one delivered response.
        MainApplication.getInstance().getFenmeviaManagers().getNewsManager().getEventBus().register(this);
        MainApplication.getInstance().getFenmeviaManagers().getNewsManager().getFundRelatedNewsByFundId(fundId, currentPage);
    }

    private void updateEmptyState(boolean pullToRefresh) {
        if (!isAdded()) return;
        // During a pull-to-refresh the empty page is never shown, even with no items; after a
        // response (pullToRefresh false) it shows only when the adapter is empty. Skipped entirely
        // when the fragment is not added.
        boolean empty = !hasNews() && !pullToRefresh;
        refreshView.setEnableRefresh(true);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void finishRefreshing() {
        refreshView.finishLoadMore();
        // finishRefresh(true) reports success even when the request failed; the loading animation
        // is hidden only if still visible.
        refreshView.finishRefresh(true);
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    private boolean hasNews() {
        return adapter.getItemCount() > 0;
    }

    public void onEvent(NewsManager.EventGetFundRelatedNews data) {
        MainApplication.getInstance().getFenmeviaManagers().getNewsManager().getEventBus().unregister(this);

        finishRefreshing();

        if (data.isSuccess()) {
            ArrayList<Object> items = new ArrayList<>();
            if (data.getNews() != null)
                items.addAll(data.getNews());

            // Page one replaces the existing items, so a refresh does not duplicate news, while
            // any other page would append. A null news list adds nothing but still clears on page
            // one.
            if (data.getCurrentPage() == firstPage) {
                adapter.clearItems();
            }
            adapter.addItems(items);
        }
        // Runs on failure too, so a failed load with an empty adapter shows the empty page.
        updateEmptyState(false);
    }
}
