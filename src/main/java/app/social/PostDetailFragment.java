/*
 * Shows one post with its comment and reply thread, and lets a signed-in user reply to the post or
 * to a comment. The post id comes from the fragment arguments, and a cached copy fills the header
 * at once. onResume registers on the post manager's event bus and requests the post and its first
 * comment page. Results return as onEvent callbacks: EventGetPost fills the header or places a
 * newly created reply, EventGetPostComments feeds ReplyListAdapter and keeps nextCursor for
 * paging, and EventCreatePost triggers a reload after a successful send. Events are only received
 * between onResume and onPause.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.base.TitleBarFragment;
import app.data.cache.PostCache;
import app.popup.badge.FollowTutorialPopup;
import app.util.Logger2;
import app.util.RichTextUtil;
import app.util.SymbolUtils;

import com.ixvito.library.common.PreferenceStore;
import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.common.widget.SocialInputFieldContainer;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostWithNews;
import com.fenmevia.android.model.type.PostItemType;
import com.fenmevia.android.network.manager.stp.manager.PostManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import resources.StringResources;

import java.util.ArrayList;

import social.ReplyListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 讨论详情页面
 * ReplyListAdapter    comments和replies的容器
 *
 * @see PostDetailFragment#onEvent(PostManager.EventGetPostComments)
 */
public class PostDetailFragment extends TitleBarFragment {
    private static final String TAG = PostDetailFragment.class.getSimpleName();

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LottieAnimationView loadingView;

    protected SocialInputFieldContainer inputContainer;
    private long postId;

    protected ReplyListAdapter adapter;
    /**
     * Request code passed to SearchActivity in openSearch; onActivityResult handles only results
     * carrying this code and hands the rest to the superclass.
     */
    private final int requestCode = 11300;
    /**
     * Taken from the last plain comment response; null after a reset or when no next page is
     * known, and then the load-more gesture only stops its indicator.
     */
    private String nextCursor;//comment的cursor
    private PostInterface mainPost;  //点击进来的当前post

    @Override
    protected Integer getTitleResId() {
        return R.string.post_comment;
    }

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();

        titleLeftImage.setImageResource(R.drawable.icon_back);
        titleLeftImage.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_post_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives 0, which still passes the postId >= 0 check below.
            postId = arguments.getLong("extra.key.post.id");
            if (arguments.getBoolean("extra.key.show.ime.immediately", false) && UserSession.INSTANCE.hasToken()) {
                // Runs showKeyboard 200 ms later on this thread's looper, after onCreate has
                // returned, since inputContainer is only assigned in onMainViewCreated; users
                // without a session token are skipped.
                new Handler().postDelayed(this::showKeyboard, 200L);
            }
        }
        // show the cached post until the server result arrives
        if (postId >= 0L) {
            PostInterface cachedPost = PostCache.getInstance().getPost(postId);
            if (cachedPost != null) {
                mainPost = cachedPost;
            }
        }
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        refreshLayout = mainView.findViewById(R.id.post_detail_swipe_view);
        // The load-more gesture goes to onRefreshPosts, which fetches the next comment page, and
        // pull-to-refresh goes to onLoadMorePosts, which resets and refetches everything.
        refreshLayout.setOnLoadMoreListener(this::onRefreshPosts);
        refreshLayout.setOnRefreshListener(this::onLoadMorePosts);

        loadingView = mainView.findViewById(R.id.bg_loading);

        recyclerView = mainView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        inputContainer = mainView.findViewById(R.id.post_detail_input_container); //社群控件
        inputContainer.setInputDisplayOnClickListener(this::onInputClick);  //按下回复输入框
        inputContainer.setOnClickTagListener(this::onTagClick);
        inputContainer.setOnClickSendListener(this::onSendClick);
        inputContainer.setOnlineText(StringResources.getString(R.string.chat_room_send));
        inputContainer.setOnlineTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    private void onInputClick(View v) {
        // Without a session token the login screen opens instead of the input; with one, the input
        // opens aimed at mainPost, not at a comment.
        if (UserSession.INSTANCE.hasToken()) {
            inputContainer.setInputMode(true, false, mainPost);
        } else {
            LoginActivity.start(getActivity());
        }
    }


    private void onTagClick(View v) {
        openSearch();
    }

    private void onSendClick(View view, Object target) {
        // The progress toast appears before any check, so it shows even when the text is empty or
        // no user data is loaded and nothing is sent.
        showToastRes(R.string.post_editor_create_comment_ing);
        Editable inputText = inputContainer.getText();
        if (inputText != null && !TextUtils.isEmpty(inputText.toString())) {
            if (UserSession.INSTANCE.getUserData() != null) {
                // Defaults target the main post as type 1. A PostInterface target replaces the
                // parent with that item's uuid, and only reply and reply-to-reply items switch the
                // type to 2. For example, a send with no target posts a comment with parent postId
                // and type 1.
                long parentUuid = postId;
                int parentSocialType = 1;//1: 文章  ; 2: 留言
                if (target instanceof PostInterface) {
                    PostInterface post = (PostInterface) target;
                    parentUuid = post.getUuid();
                    if (post.getItemType() == PostItemType.Post_Reply || post.getItemType() == PostItemType.Post_Reply_Reply) {
                        parentSocialType = 2;
                    }
                }
                String replyContent = RichTextUtil.spannableToText(inputText, true);
                // Sending is asynchronous; the outcome arrives as EventCreatePost.
                MainApplication.getInstance().getStpManagers().getPostManager().createPost(parentUuid, parentSocialType, replyContent);
            }
        }
    }

    /**
     * Passes false, so this asks for the next comment page. When no cursor is known it only calls
     * refreshLayout.finishLoadMore().
     */
    private void onRefreshPosts(RefreshLayout refreshEvent) {
        reloadPost(false);
    }

    private void onLoadMorePosts(RefreshLayout refreshEvent) {
        reloadPost(true);
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        inputContainer.showInput(true);
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        inputContainer.showInput(false);
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        adapter = new ReplyListAdapter();
        recyclerView.setAdapter(adapter);

        bindMainPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication.getInstance().getStpManagers().getPostManager().getEventBus().register(this);
        // Registration comes first so the responses to the requests issued by reloadPost reach
        // this fragment.
        reloadPost(true);
    }

    @Override
    public void onPause() {
        MainApplication.getInstance().getStpManagers().getPostManager().getEventBus().unregister(this);
        super.onPause();
    }


    private void reloadPost(boolean reset) {
        // Posting to the main looper defers loadPost until the current main-thread work finishes,
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> loadPost(reset));
    }

    // reset reloads the post and its first comments; otherwise the next comment page is loaded
    private void loadPost(boolean reset) {
        if (reset) {
            nextCursor = null;
            // nextCursor is cleared first so the first comment page is requested; the post refetch
            // ends up in onEvent(EventGetPost).
            MainApplication.getInstance().getStpManagers().getPostManager().getPost(postId, null);
            MainApplication.getInstance().getStpManagers().getPostManager().getPostComments(postId, nextCursor);
        } else if (nextCursor != null) {
            MainApplication.getInstance().getStpManagers().getPostManager().getPostComments(postId, nextCursor);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void showKeyboard() {
        inputContainer.showInput(true);
    }

    private void onNotFoundBack(View view) {
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * Routes a comment response by its flags. Reply responses either add a further page of
     * third-level replies under one second-level comment, or replace the remaining replies of a
     * comment. Plain comment responses are appended, after trimming to the header on reset, and
     * update nextCursor.
     */
    private void applyComments(PostManager.EventGetPostComments event) {
        if (event.isReply) {
            if (event.isGetLevel3MorePosts) {
                Long level2uuid = event.level2uuid;
                PostInterface post = null;
                // The second-level comment is found by uuid among the returned items; if it is
                // absent, or its reply list is null, nothing is inserted.
                for (PostInterface p : event.comments.getItems()) {
                    if (p.getUuid() == level2uuid) {
                        post = p;
                        break;
                    }
                }
                if (post != null) {
                    ArrayList<PostWithNews> replies = post.getComment().getItems();
                    if (replies != null) {
                        // This local cursor pages the replies of that one comment and goes to the
                        // adapter; it shadows the field and leaves the comment cursor unchanged.
                        String nextCursor = post.getComment().getMeta().getCursor().getNext();
                        adapter.insertRepliesAfter(event.uuid, level2uuid, event.lastLevel3uuid, replies, nextCursor);
                    }
                }
            } else {
                adapter.replaceLeftReplies(event.uuid, event.comments);
            }
        } else {
            if (event.isReset) {
                // Keeps only the first adapter item, the post header, so a reset response replaces
                // old comments instead of adding to them.
                adapter.trimToFirstPost();
            }
            adapter.addReplies(event.uuid, event.comments.getItems());  //处理Comments数据
            nextCursor = event.comments.getMeta().getCursor().getNext();  //取下一页的起始位置
        }
    }

    public void onEvent(PostManager.EventGetPostComments event) {
        // The comments arrive off the main thread: view and adapter changes go through
        // runOnUiThread. requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> {
            // Indicators are stopped even on failure so the list never stays in a loading state;
            // the data is applied only on success.
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            if (event.isSuccess()) {
                applyComments(event);
            }
        });
    }

    //点Comments输入框
    public void onEvent(PostManager.EventClickComment event) {
        inputContainer.setInputMode(true, event.isReplyOnComment, event.post);
    }

    //点Send键后返回结果
    public void onEvent(PostManager.EventCreatePost event) {
        if (event.isSuccess()) {
            // After a successful send the input is cleared, the keyboard hidden and the whole
            // thread reloaded from the first page.
            inputContainer.setText("");
            MainApplication.getInstance().hideKeyboard(inputContainer);
            reloadPost(true);
        } else {
            showToastRes(R.string.post_comment_fail);
        }
    }

    public void onEvent(PostManager.EventDeletePost event) {
        if (event.isSuccess()) {
            // Any successful delete event clears the whole adapter, whatever uuid it carries.
            adapter.clear();
        }
    }


    public void onEvent(PostManager.EventGetPost event) {
        if (event.isSuccess()) {
            // A response for the opened post updates the header; a response for any other uuid is
            // treated as a new item and placed under its parent.
            if (event.uuid == postId) {
                // The tutorial shows on each load of the main post while this flag in
                // persistentFile reads false, which is also its default.
                boolean hasSeenFollowTutorial = PreferenceStore.getInstance().getBoolean("SEEN_FOLLOW_TUTORIAL", "persistentFile", false);
                if (!hasSeenFollowTutorial) {
                    showFollowTutorial();
                }
                mainPost = event.result.getItems();
                bindMainPost();
            } else {
                PostInterface post = event.result.getItems();
                if (event.parentUuid != null) {
                    // A direct comment on the main post goes in at position 2 and the list scrolls
                    // to 1, but only when it already holds more than the header. A reply to a
                    // comment goes where addReply puts it, and that returned position is scrolled
                    // to if it lies inside the list.
                    if (event.parentUuid == mainPost.getUuid()) {
                        if (recyclerView.getAdapter().getItemCount() > 1) {
                            adapter.insertPost(2, post);
                            recyclerView.scrollToPosition(1);
                        }
                    } else {
                        int position = adapter.addReply(event.parentUuid, event.result.getItems());
                        if (recyclerView.getAdapter().getItemCount() > position) {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                }
            }
        } else {
            // Only a 404 shows the not-found bar, whose OK action finishes the activity; other
            // failures leave the screen unchanged.
            if (event.getErrorStatusCode() == 404) {
                showTitleBarAction(-1, "", StringResources.getString(R.string.post_not_found), R.string.sys_ok, this::onNotFoundBack, -1, null);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // -1 is Activity.RESULT_OK; the chosen symbol's id and name come back as extras and go
            // into the input as a formatted symbol title.
            if (resultCode == -1) {
                String symbolId = data.getStringExtra("extra.key.result.symbol.id");
                String symbolName = data.getStringExtra("extra.key.result.symbol.name");
                inputContainer.insertText(SymbolUtils.formatSymbolTitle(symbolName, symbolId));
                Logger2.logDebug(TAG, "select symbolId: ", symbolId, " ==  symbolName: ", symbolName);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showFollowTutorial() {
        FollowTutorialPopup popup = new FollowTutorialPopup(getContext());
        popup.show();
    }

    private void openSearch() {
        SearchActivity.startForResult(PostDetailFragment.this, requestCode, 1004, null);
    }

    private void bindMainPost() {
        // Does nothing until mainPost is known, either from the cache in onCreate or from
        // EventGetPost.
        if (mainPost != null) {
            adapter.setPostHeader(mainPost);
        }
    }
}
