/*
 * Lists the posts for one hashtag, taken from the fragment arguments, using cursor paging through
 * PostManager. Requests are fired here and answered on the PostManager event bus, which is
 * registered from onResume to onPause. onEvent fills the PostListAdapter and stores the cursor
 * that later load-more calls use. Every resume reloads from the first page, and returning from the
 * post editor with a new post reloads and scrolls to the top.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.PostEditorActivity;
import com.fenmevia.android.model.data.stp.HashTagHeader;
import com.fenmevia.android.network.manager.stp.manager.PostManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import social.PostListAdapter;

import app.base.TitleBarFragment;
import decoration.PostItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class HashTagPostsFragment extends TitleBarFragment {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView postList;
    protected LottieAnimationView loadingAnimation;
    protected AppCompatImageView fab;
    protected PostListAdapter postAdapter;
    private String hashTag;
    /**
     * Cursor for the next page, taken from the last successful response. It is null before the
     * first page and whenever a response gives none; in that case load-more ends without a
     * request.
     */
    private String nextCursor;

    /**
     * This handler is wired to load-more in onMainViewCreated, so it fetches the next page.
     * onLoadMoreRequested is wired to pull-to-refresh and reloads from the start.
     */
    private void onRefreshRequested(RefreshLayout layout) {
        requestPosts(false);
    }

    private void onLoadMoreRequested(RefreshLayout layout) {
        requestPosts(true);
    }

    private void onFabClick(View view) {
        PostEditorActivity.startForTag(this, hashTag, 1003);
    }

    /**
     * With reset, the cursor is dropped and the first page is requested with a null cursor.
     * Otherwise the stored cursor is used. When there is no cursor, the load-more spinner is
     * stopped here, since no event will arrive to stop it.
     */
    private void fetchPosts(boolean reset) {
        if (reset) {
            nextCursor = null;
            MainApplication.getInstance().getStpCenter().getPostManager()
                    .getHashTagPosts(hashTag, null);
        } else {
            if (nextCursor != null) {
                MainApplication.getInstance().getStpCenter().getPostManager()
                        .getHashTagPosts(hashTag, nextCursor);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void scrollToTop() {
        postList.scrollToPosition(0);
    }

    /**
     * Posts through a Handler on the calling thread's looper, so the request starts after the
     * current callback returns.
     */
    private void requestPosts(boolean reset) {
        new Handler().post(() -> {
            fetchPosts(reset);
        });
    }

    private void onBackClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();
        titleLeftImage.setImageResource(R.drawable.icon_back);
        titleLeftImage.setOnClickListener(this::onBackClick);
        titleText.setText(hashTag);
    }

    @Override
    protected void onMainViewCreated(View view) {
        refreshLayout = view.findViewById(R.id.post_detail_swipe_view);
        refreshLayout.setOnLoadMoreListener(this::onRefreshRequested);
        refreshLayout.setOnRefreshListener(this::onLoadMoreRequested);
        loadingAnimation = view.findViewById(R.id.bg_loading);
        postList = view.findViewById(R.id.recycler_view);
        postList.setLayoutManager(new LinearLayoutManager(getContext()));
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this::onFabClick);
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        postAdapter = new PostListAdapter();
        postList.setAdapter(postAdapter);
        PostItemDecoration decoration = new PostItemDecoration(
                true,
                AppUtils.getPixelOffset(R.dimen.dp_8),
                true,
                new ColorDrawable(
                        AppUtils.getColor(R.color.section_divider_color)
                )
        );
        postList.addItemDecoration(decoration);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.hash_tag_posts_title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1003 is the request code that onFabClick gave the editor. After a new post, the list
            // reloads from the first page, and the scroll to the top is posted after that reload
            // request.
            if (requestCode == 1003) {
                requestPosts(true);
                new Handler().post(() -> {
                    scrollToTop();
                });
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            hashTag = arguments.getString("extra.key.hash.tag");
        }
    }

    /**
     * Both indicators are stopped on every response, even a failed one. A reset response clears
     * the list and puts a header for the tag first; posts are then appended, and the next cursor
     * replaces the stored one.
     */
    public void onEvent(PostManager.EventGetHashTagPosts event) {
        loadingAnimation.setVisibility(View.GONE);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (event.isSuccess()) {
            if (event.isReset) {
                postAdapter.clear();
                HashTagHeader hashTagHeader = new HashTagHeader(hashTag);
                postAdapter.addHeader(hashTagHeader);
            }
            postAdapter.addPosts(event.postList.getItems());
            nextCursor = event.postList.getMeta().getCursor().getNext();
        }
    }

    @Override
    public void onPause() {
        MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().register(this);
        requestPosts(true);
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_hash_tag_posts_list;
    }
}
