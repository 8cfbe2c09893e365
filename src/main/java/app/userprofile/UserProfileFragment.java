/*
 * Shows one member's profile: a collapsing header with a blurred avatar background, name, badge,
 * title and social counts, a follow control, and that member's posts in a paged, pull-to-refresh
 * list. The layout is bound in onMainViewCreated, then initMainView defers the profile and post
 * requests with Handler posts. Every request only asks a manager; results come back as onEvent
 * callbacks, which reach the fragment only while it is registered on the three event buses, from
 * onResume to onPause. The userId and isSelf flag set in onCreate drive the requests and which
 * follow controls and hints are shown, and cursor carries the paging position between post
 * requests and their responses.
 */
package app.userprofile;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.common.widget.AvatarImageView;
import com.fenmevia.android.common.widget.FollowButton;
import com.fenmevia.android.model.data.stp.Badge;
import com.fenmevia.android.model.data.stp.User;
import com.fenmevia.android.network.manager.stp.manager.FollowManager;
import com.fenmevia.android.network.manager.stp.manager.MemberManager;
import com.fenmevia.android.network.manager.stp.manager.PostManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.account.UserSession;
import app.base.TitleBarFragment;
import app.popup.badge.BadgePopup;
import appbar.AppBarState;
import decoration.PostItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import social.PostListAdapter;

public class UserProfileFragment extends TitleBarFragment implements View.OnClickListener {

  /**
   * Argument key under which callers pass the id of the member to show; onCreate reads it.
   */
  public static final String EXTRA_USER_ID = "extra.key.cognito.id";

  protected AppBarLayout appBar;
  protected AppCompatImageView backButton;
  protected FollowButton followButton;
  protected SimpleDraweeView backgroundImage;
  protected CollapsingToolbarLayout collapsingToolbar;
  protected AvatarImageView avatarView;
  protected AppCompatTextView nameText;
  protected SimpleDraweeView badgeImage;
  /**
   * Shows the user's title text, made visible only for users whose getKol() is true.
   */
  protected AppCompatTextView titleText4;
  protected AppCompatTextView postCountText;
  protected AppCompatTextView followerCountText;
  protected AppCompatTextView followingCountText;
  protected FollowButton toolbarFollowButton;
  protected Toolbar toolbar;
  protected AppCompatTextView toolbarTitleText;
  protected LottieAnimationView loadingView;

  protected SmartRefreshLayout swipeRefreshLayout;
  protected RecyclerView recyclerView;
  protected View emptyPageContainer;
  protected View emptyMyselfHint;

  /**
   * Holds only the most recent popup; each badge tap builds a new one.
   */
  protected BadgePopup badgeDialog;

  private String userId;
  /**
   * True only when a session token exists and its identity id equals userId; it stays false for
   * signed-out viewers.
   */
  private boolean isSelf;
  /**
   * Last header state seen by onAppBarOffsetChanged; it starts null, so the first offset callback
   * always applies a state.
   */
  private AppBarState toolbarState;
  private User user;

  /**
   * Paging cursor for the next post request: null asks for the first page, and after each
   * successful response it holds that page's next cursor, which may be null when no later page
   * exists.
   */
  protected String cursor;
  protected PostListAdapter postAdapter;

  @Override
  protected int getMainViewLayout() {
    return R.layout.container_user_profile;
  }

  @Override
  protected Integer getTitleResId() {
    return 0;
  }

  @Override
  protected View createTitleBar(LayoutInflater inflater) {
    return null;
  }

  @Override
  protected void onMainViewCreated(View mainView) {

    collapsingToolbar = mainView.findViewById(R.id.user_account_collapsing_toolbar);

    appBar = mainView.findViewById(R.id.user_account_app_bar);
    appBar.addOnOffsetChangedListener(this::onAppBarOffsetChanged);

    backButton = mainView.findViewById(R.id.user_account_back);
    backButton.setOnClickListener(this);

    followButton = mainView.findViewById(R.id.user_account_follow_button);
    followButton.setOnClickListener(this);

    backgroundImage = mainView.findViewById(R.id.user_account_background);
    avatarView = mainView.findViewById(R.id.user_account_avatar);

    nameText = mainView.findViewById(R.id.user_account_name);
    badgeImage = mainView.findViewById(R.id.user_account_badge);
    titleText4 = mainView.findViewById(R.id.user_account_title);

    // Each count widget is a container holding a title and a number; only the number view is kept,
    // since the title text is set once here.
    postCountText = bindSocialCount(mainView.findViewById(R.id.widget_user_profile_social_post_count_container),
            R.string.user_profile_social_post_count);
    followerCountText = bindSocialCount(mainView.findViewById(R.id.widget_user_profile_social_follower_count_container),
            R.string.user_profile_social_follower_count);
    followingCountText = bindSocialCount(mainView.findViewById(R.id.widget_user_profile_social_following_count_container),
            R.string.user_profile_social_following_count);


    toolbar = mainView.findViewById(R.id.user_account_toolbar);
    toolbar.setNavigationIcon(R.drawable.icon_back);
    toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);

    toolbarTitleText = mainView.findViewById(R.id.user_account_toolbar_title);
    toolbarFollowButton = mainView.findViewById(R.id.user_account_toolbar_follow_button);
    toolbarFollowButton.setOnClickListener(this);

    swipeRefreshLayout = mainView.findViewById(R.id.posts_swipe_view);
    swipeRefreshLayout.setOnLoadMoreListener(this::onRefreshLoadMore);
    swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    loadingView = mainView.findViewById(R.id.bg_loading);

    recyclerView = mainView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    PostItemDecoration itemDecoration = new PostItemDecoration(true,
            AppUtils.getPixelOffset(R.dimen.dp_8),
            true,
            new ColorDrawable(AppUtils.getColor(R.color.section_divider_color)));
    recyclerView.addItemDecoration(itemDecoration);

    emptyPageContainer = mainView.findViewById(R.id.empty_page_container);
    emptyMyselfHint = mainView.findViewById(R.id.empty_myself_hint);
    // Relies on isSelf having been set in onCreate, which runs before the view is created.
    emptyMyselfHint.setVisibility(isSelf ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void initMainView(View mainView, Bundle savedInstanceState) {
    followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    toolbarFollowButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    postAdapter = new PostListAdapter();
    recyclerView.setAdapter(postAdapter);

    // Both loads are posted rather than run inline, so the requests go out after this lifecycle
    // call returns; their results only arrive once onResume has registered this fragment on the
    // buses.
    postLoadUserData();
    postLoadPosts(true);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.user_account_back:
        closeActivity();
        return;

      // Both follow buttons share one path and read the state of followButton; updateFollowState
      // keeps the two buttons in step, so either one gives the same result.
      case R.id.user_account_follow_button:
      case R.id.user_account_toolbar_follow_button:
        // Signed-out viewers are sent to login instead. The button state is not changed here; it
        // changes only when the follow or unfollow event reports success.
        if (UserSession.INSTANCE.hasToken()) {
          if (!followButton.isNotFollowing()) {
            MainApplication.getInstance().getStpCenter().getFollowManager().unFollow(userId);
          } else {
            MainApplication.getInstance().getStpCenter().getFollowManager().follow(userId);
          }
        } else {
          LoginActivity.start(getActivity());
          return;
        }
        break;
    }
  }

  private void closeActivity() {
    Activity act = getActivity();
    if (act != null) {
      act.finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      userId = args.getString(EXTRA_USER_ID);

      if (UserSession.INSTANCE.hasToken()) {
        // getIdentityId is called only when a token exists, and isSelf keeps its false default
        // otherwise.
        isSelf = UserSession.INSTANCE.getIdentityId().equals(userId);
      }
    }

    if (TextUtils.isEmpty(userId)) {
    }
  }

  /**
   * Looks the ids up inside the given container, so the same child ids can be reused by all three
   * count widgets without clashing.
   */
  private AppCompatTextView bindSocialCount(LinearLayout container, @StringRes int titleRes) {
    AppCompatTextView titleText = container.findViewById(R.id.user_account_social_count_title);
    titleText.setText(titleRes);
    return container.findViewById(R.id.user_account_social_count);
  }

  private void bindUserProfile() {
    if (user != null) {
      String name = user.getName();
      nameText.setText(name);
      toolbarTitleText.setText(name);
      Badge badge = user.getBadge();
      if (badge != null) {
        badge = user.getBadge();
        Badge finalBadge = badge;

        badgeImage.setVisibility(View.VISIBLE);
        // The badge stays visible only when a small image source with a non-empty address exists;
        // otherwise it is hidden again, though the click listener is still set.
        if (badge.getImageSrc() != null
                && badge.getImageSrc().getS() != null
                && !TextUtils.isEmpty(badge.getImageSrc().getS().getSrc())) {
          badgeImage.setImageURI(Uri.parse(badge.getImageSrc().getS().getSrc()));
        } else {
          badgeImage.setVisibility(View.GONE);
        }

        badgeImage.setOnClickListener(v -> onBadgeClick(finalBadge, v));
      } else {
        badgeImage.setVisibility(View.GONE);
      }

      // INVISIBLE rather than GONE keeps the title's space in the layout for users without the KOL
      // flag.
      titleText4.setVisibility(user.getKol() ? View.VISIBLE : View.INVISIBLE);
      titleText4.setText(user.getTitle());

      avatarView.setUserData(user);
      avatarView.setKolBadge(user.getKol());

      // blurred avatar as the header background
      if (user.getAvatar() != null && !TextUtils.isEmpty(user.getAvatar().getM())) {
        // Uses the medium avatar image, blurred with a box blur of radius 7, as the header
        // background; with no avatar the background is left as it was.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.getAvatar().getM()))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(7))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(backgroundImage.getController())
                .build();

        backgroundImage.setController(controller);
      }
    }
  }

  /**
   * verticalOffset is 0 when fully expanded and grows more negative as the header collapses.
   * Example with a scroll range of 300: offset 0 gives EXPANDED and hides the toolbar, -120 gives
   * INTERMEDIATE, and -300 gives COLLAPSED and shows the toolbar. Each branch acts only on a
   * change of state, so repeated offsets within one state do no work.
   */
  private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (verticalOffset == 0) {
      if (toolbarState != AppBarState.EXPANDED) {
        //state changed to EXPANDED
        toolbarState = AppBarState.EXPANDED;
        toolbar.setVisibility(View.GONE);
      }
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      //state changed from INTERMEDIATE/EXPANDED to COLLAPSED
      if (toolbarState != AppBarState.COLLAPSED) {
        // Copies the header button's visibility so the toolbar button stays hidden for one's own
        // profile or after a failed follow-status request.
        toolbarFollowButton.setVisibility(followButton.getVisibility());
        toolbar.setVisibility(View.VISIBLE);
        toolbarState = AppBarState.COLLAPSED;
      }
    } else {
      //state changed to INTERMEDIATE
      if (toolbarState != AppBarState.INTERMEDIATE) {
        if (toolbarState == AppBarState.COLLAPSED) {
          toolbarFollowButton.setVisibility(followButton.getVisibility());
          toolbar.setNavigationIcon(R.drawable.icon_back);
        }

        toolbarState = AppBarState.INTERMEDIATE;
      }
    }
  }

  private void onToolbarNavigationClick(View v) {
    closeActivity();
  }

  private void onRefreshLoadMore(@NonNull RefreshLayout i) {
    // A null cursor after a load means no later page, so load-more ends at once instead of asking
    // for the first page again.
    if (cursor != null) {
      loadPosts(false);
    } else {
      swipeRefreshLayout.finishLoadMore();
    }
  }

  private void onRefresh(@NonNull RefreshLayout i) {
    loadPosts(true);
  }

  private void loadPostsDeferred(boolean isRefresh) {
    loadPosts(isRefresh);
  }

  private void postLoadPosts(boolean isRefresh) {
    new Handler().post(() -> loadPostsDeferred(isRefresh));
  }

  /**
   * A refresh shows the loading view and clears the cursor, so the response handler replaces the
   * list instead of appending to it.
   */
  private void loadPosts(boolean isRefresh) {
    if (isRefresh) {
      loadingView.setVisibility(View.VISIBLE);
      cursor = null;
    }

    // The result arrives as EventGetUserPosts; cursor is read here at request time.
    MainApplication.getInstance().getStpCenter().getMemberManager().getUserPosts(userId, cursor);
  }

  private void loadUserData() {
    MainApplication.getInstance().getStpCenter().getMemberManager().getUserProfile(userId);
    // Profile and counts are requested separately and come back as two independent events, in
    // either order.
    MainApplication.getInstance().getStpCenter().getMemberManager().getUserReaction(userId);


    // Follow status is only asked for another member's profile; for a signed-out viewer both
    // buttons are set to the not-following state without a request.
    if (!isSelf) {
      if (UserSession.INSTANCE.hasToken()) {
        MainApplication.getInstance().getStpCenter().getFollowManager().getFollowStatus(userId);
      } else {
        updateFollowState(false);
      }
    }
  }

  private void postLoadUserData() {
    new Handler().post(this::loadUserData);
  }

  private void updateFollowState(boolean isFollow) {
    followButton.setIsFollow(isFollow);
    toolbarFollowButton.setIsFollow(isFollow);
  }

  private void onBadgeClick(Badge badge, View v) {
    showBadgeDialog(badge);
  }

  /**
   * Called after each posts response and each deletion so the empty-page view follows the
   * adapter's current item count.
   */
  private void updatePostsEmptyState() {
    if (postAdapter.getItemCount() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      emptyPageContainer.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      emptyPageContainer.setVisibility(View.VISIBLE);
    }
  }

  public void onEvent(MemberManager.EventGetUserProfile e) {
    if (e.isSuccess()) {
      user = e.user;
      bindUserProfile();
    } else {
      // On failure, if the session holds user data, the name and avatar are filled from the
      // session's own user record.
      if (UserSession.INSTANCE.hasToken() && UserSession.INSTANCE.getUserData() != null) {

        String name = UserSession.INSTANCE.getUserData().getName();
        nameText.setText(name);
        toolbarTitleText.setText(name);
        avatarView.setUserData(UserSession.INSTANCE.getUserData());
      }

    }
  }

  public void onEvent(MemberManager.EventGetUserReaction e) {
    if (e.isSuccess()) {
      // Counts are only written on success; on failure the views keep whatever they showed before.
      postCountText.setText(String.valueOf(e.reaction.getPostCount()));
      followerCountText.setText(String.valueOf(e.reaction.getFollowerCount()));
      followingCountText.setText(String.valueOf(e.reaction.getFollowingCount()));
    }
  }

  /**
   * A failed status request hides both follow buttons, so a viewer cannot act on an unknown state.
   */
  public void onEvent(FollowManager.EventGetFollowStatus e) {
    if (e.isSuccess()) {
      followButton.setVisibility(View.VISIBLE);
      toolbarFollowButton.setVisibility(View.VISIBLE);

      updateFollowState(e.status.isFollow());
    } else {
      followButton.setVisibility(View.GONE);
      toolbarFollowButton.setVisibility(View.GONE);
    }
  }

  /**
   * Follow and unfollow results set both buttons together; a failed request leaves them unchanged.
   */
  public void onEvent(FollowManager.EventFollow e) {
    if (e.isSuccess()) {
      updateFollowState(true);
    }
  }

  public void onEvent(FollowManager.EventUnFollow e) {
    if (e.isSuccess()) {
      updateFollowState(false);
    }
  }

  public void showBadgeDialog(Badge badge) {
    badgeDialog = new BadgePopup(getContext());
    badgeDialog.setBadge(badge);
    badgeDialog.show();
  }

  /**
   * Unregistering here means these onEvent methods are not called while the fragment is paused; a
   * response to a request made just before pausing is then not applied to the views.
   */
  @Override
  public void onPause() {
    MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().unregister(this);
    MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().unregister(this);
    MainApplication.getInstance().getStpCenter().getMemberManager().getEventBus().unregister(this);

    super.onPause();

  }

  @Override
  public void onResume() {
    super.onResume();

    MainApplication.getInstance().getStpCenter().getMemberManager().getEventBus().register(this);
    MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().register(this);
    MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().register(this);
  }

  public void onEvent(MemberManager.EventGetUserPosts e) {
    // Loading and both refresh indicators are cleared on every response, failed or not, so the
    // spinners never stay on after a failed request.
    loadingView.setVisibility(View.GONE);
    swipeRefreshLayout.finishLoadMore();
    swipeRefreshLayout.finishRefresh();

    if (e.isSuccess()) {
      // A null cursor means this response is the first page, so the old list is replaced.
      if (cursor == null) {
        postAdapter.clear();
      }
      postAdapter.addPosts(e.result.getItems());
      // Example: a refresh sends a null cursor, the response clears the list, adds page one and
      // stores its next cursor, for instance c1; a load-more then sends c1 and appends page two. A
      // failed response leaves the cursor unchanged, so the same page can be asked for again.
      cursor = e.result.getMeta().getCursor().getNext();
    }

    updatePostsEmptyState();
  }

  public void onEvent(PostManager.EventDeletePost e) {
    if (e.isSuccess()) {
      // Deleted posts are removed by uuid from whatever is loaded, without a new request.
      postAdapter.removePostByUuid(e.uuid);

      updatePostsEmptyState();
    }
  }

  @Nullable
  @Override
  public String getScreenName() {
    return "personal_info";
  }


}
