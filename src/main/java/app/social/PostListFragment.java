/*
 * Base for channel post lists: it sets up a refreshable post list with spaced dividers and leaves
 * the actual request to subclasses through fetchPosts. While loaded is false, each onResume posts
 * a first-page fetch. The fragment listens on the post manager's event bus only while resumed and
 * removes successfully deleted posts from the adapter by uuid.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.TitleBarFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.network.manager.stp.manager.PostManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import analytics.AnalyticsAction;

import decoration.PostItemDecoration;

import social.PostListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 聊天室discussion
 * PostListAdapter     post(文章)的容器
 */
public abstract class PostListFragment extends TitleBarFragment {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LottieAnimationView loadingView;

    protected PostListAdapter adapter;
    protected String channelId;
    /**
     * Read only in onResume; while false, every resume schedules a fetch from the top.
     */
    protected boolean loaded = false;

    @Override
    protected Integer getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_post_list;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        refreshLayout = mainView.findViewById(R.id.posts_swipe_view);
        // The load-more gesture goes to onRefresh, which asks for the next page, and
        // pull-to-refresh goes to onLoadMore, which reloads from the start.
        refreshLayout.setOnLoadMoreListener(this::onRefresh);
        refreshLayout.setOnRefreshListener(this::onLoadMore);

        loadingView = mainView.findViewById(R.id.bg_loading);

        recyclerView = mainView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        PostItemDecoration spaceDecoration = new PostItemDecoration(true,  //间距
                AppUtils.getPixelOffset(R.dimen.dp_8),
                true,
                new ColorDrawable(AppUtils.getColor(R.color.section_divider_color)));
        recyclerView.addItemDecoration(spaceDecoration);
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        // LatestPostFragment gets view type 100002 and every other subclass 100001, passed to
        // PostListAdapter.
        int viewType = this instanceof LatestPostFragment ? 100002 : 100001;
        adapter = new PostListAdapter(viewType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        // Without a channelId nothing is fetched, and refreshLayout.finishLoadMore() is called instead.
        if (channelId != null)
            fetchPosts(false, false);
        else
            refreshLayout.finishLoadMore();
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        // A full reload flagged as user-triggered, also logged as a list swipe action.
        fetchPosts(true, true);
        MainApplication.getInstance().logUserAction(AnalyticsAction.DISCUSS_LIST_SLIDE, "重新載入");
    }

    /**
     * Called as (true, false) for the first load, (true, true) for pull-to-refresh and (false,
     * false) for the next page.
     */
    abstract void fetchPosts(boolean isNext, boolean loadMore);


    @Override
    public void onResume() {
        super.onResume();
        MainApplication.getInstance().getStpManagers().getPostManager().getEventBus().register(this);
        if (!loaded) {
            loadPosts();
        }
    }

    private void loadPosts() {
        Handler handler = new Handler();
        handler.post(this::reloadFromTop);
    }

    private void reloadFromTop() {
        fetchPosts(true, false);
    }

    public void onEvent(PostManager.EventDeletePost event) {
        if (event.isSuccess()) {
            adapter.removePostByUuid(event.uuid);
        }
    }

    @Override
    public void onPause() {
        MainApplication.getInstance().getStpManagers().getPostManager().getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 with RESULT_OK reloads from the top and then scrolls to the first row; both
        // steps are queued on the same handler, so the scroll runs right after the fetch is
        // issued, not after its data arrives.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            loadPosts();
            Handler handler = new Handler();
            handler.post(this::scrollToTop);

        }
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }
}
