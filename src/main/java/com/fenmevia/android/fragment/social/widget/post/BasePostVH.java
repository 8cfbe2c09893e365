/*
 * View holder for one forum post row, which other post holders extend. The constructor looks up
 * every view once and adds an attach-state listener that manages event-bus membership.
 * bindData(post, showFollowButton) fills the author header, the content and the like and comment
 * counts, and wires all click handlers; the flag also switches to single-post mode (longer text
 * limit, no read-more, no jump to the detail page). When the follow button shows for a signed-in
 * user, the holder joins the follow bus and asks for the follow status, and the onEvent handlers
 * update the button. Tapping "more" joins the report bus so the report result can raise a toast.
 * Subclasses call super.bindData first and then hide or resize parts.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.PostDetailActivity;
import com.fenmevia.android.activity.UserProfileActivity;
import com.fenmevia.android.common.widget.AvatarImageView;
import com.fenmevia.android.common.widget.FollowButton;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostReaction;
import com.fenmevia.android.model.data.stp.User;
import com.fenmevia.android.network.manager.stp.manager.FollowManager;
import com.fenmevia.android.network.manager.stp.manager.ReportManager;

import analytics.AnalyticsAction;

import app.util.PostMoreActions;
import app.util.RichTextUtil;
import app.util.TextHelper;

import resources.StringResources;

import android.text.method.LinkMovementMethod;

/**
 * <p> 論壇留言抽象 VH, 屬性控管需在各子類別 bindData 時處理
 */

public class BasePostVH extends RecyclerView.ViewHolder {

    /**
     * Defaults to -1. It is only read by NewsPostVH, where only a value above 0 causes analytics
     * logging.
     */
    protected int whereFrom = -1;

    protected RelativeLayout authorContainer;
    protected AvatarImageView authorAvatar;
    protected AppCompatTextView authorNameText;
    protected AppCompatTextView authorKolText;
    protected AppCompatTextView feedDate;
    protected FollowButton followButton;

    protected AppCompatImageView moreAction;

    protected LinearLayout contentContainer;
    protected AppCompatTextView content;
    protected AppCompatTextView contentReadMore;

    protected LinearLayout socialDisplayWithBlankContainer;
    protected RelativeLayout socialDisplayContainer;
    protected LinearLayout socialDisplayLikeContainer;
    protected AppCompatImageView socialDisplayLikeIcon;
    protected AppCompatTextView socialDisplayCountText;
    protected LinearLayout socialDisplayCommentContainer;
    protected AppCompatTextView socialDisplayCommentCountText;

    protected LinearLayout socialActionContainer;
    protected LinearLayout socialActionLikeContainer;
    protected AppCompatImageView socialActionLikeIcon;
    protected AppCompatTextView socialActionLikeCountText;
    protected LinearLayout socialActionCommentContainer;
    protected AppCompatImageView socialActionCommentIcon;
    protected AppCompatTextView socialActionCommentCountText;

    /**
     * Injected through the setters and possibly null, in which case a tap on the comment or like
     * action does nothing.
     */
    protected View.OnClickListener commentListener;
    protected View.OnClickListener likeListener;

    /**
     * The post from the last bindData. onEvent uses it to tell whether a report result concerns
     * this row; it is null before the first bind.
     */
    private PostInterface postInterface;

    /** Whether the holder was on the follow bus when its view left the window. */
    private boolean followRejoin;

    public BasePostVH(View itemView) {
        super(itemView);
        authorContainer = itemView.findViewById(R.id.author_container);
        authorAvatar = itemView.findViewById(R.id.author_avatar);
        authorNameText = itemView.findViewById(R.id.author_name);
        authorKolText = itemView.findViewById(R.id.author_kol);
        feedDate = itemView.findViewById(R.id.author_feed_date);
        followButton = itemView.findViewById(R.id.author_follow_button);

        moreAction = itemView.findViewById(R.id.author_feed_action_more);

        contentContainer = itemView.findViewById(R.id.content_container);
        content = itemView.findViewById(R.id.content);
        contentReadMore = itemView.findViewById(R.id.content_read_more);

        socialDisplayWithBlankContainer = itemView.findViewById(R.id.social_display_with_blank_container);
        socialDisplayContainer = itemView.findViewById(R.id.social_display_container);
        socialDisplayLikeContainer = itemView.findViewById(R.id.social_display_like_container);
        socialDisplayLikeIcon = itemView.findViewById(R.id.social_display_like_icon);
        socialDisplayCountText = itemView.findViewById(R.id.social_display_like_count_text);
        socialDisplayCommentContainer = itemView.findViewById(R.id.social_display_comment_container);
        socialDisplayCommentCountText = itemView.findViewById(R.id.social_display_comment_count_text);

        socialActionContainer = itemView.findViewById(R.id.social_action_container);
        socialActionLikeContainer = itemView.findViewById(R.id.social_action_like_container);
        socialActionLikeIcon = itemView.findViewById(R.id.social_action_like_icon);
        socialActionLikeCountText = itemView.findViewById(R.id.social_action_like_text);
        socialActionCommentContainer = itemView.findViewById(R.id.social_action_comment_container);
        socialActionCommentIcon = itemView.findViewById(R.id.social_action_comment_icon);
        socialActionCommentCountText = itemView.findViewById(R.id.social_action_comment_text);

        // The buses that bindData and a tap on "more" join let go of the holder when its view
        // leaves the window, and the follow bus takes it back when the view returns.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (followRejoin) {
                    MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().register(BasePostVH.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Membership must be read before the unregister below, otherwise it would record
                // the state after leaving the bus rather than the state at detach.
                followRejoin = MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().isRegistered(BasePostVH.this);
                MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().unregister(BasePostVH.this);
                MainApplication.getInstance().getStpCenter().getReportManager().getEventBus().unregister(BasePostVH.this);
            }
        });
    }

    public void bindData(PostInterface post) {
        bindData(post, false);
    }

    public void bindData(PostInterface post, boolean showFollowButton) {
        this.postInterface = post;

        // The author id drives the self-check and the follow/unfollow calls, so the post must
        // carry an author with a non-null id.
        String postCognitoId = post.getFrom().getCognitoId();
        if (showFollowButton) {
            UserSession userSession = UserSession.INSTANCE;
            // The button shows when signed out, or when the author is not the signed-in identity,
            // compared ignoring case; a user's own post hides it.
            if (!userSession.hasToken() ||
                    !postCognitoId.equalsIgnoreCase(userSession.getIdentityId())) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(v -> {
                    if (UserSession.INSTANCE.hasToken()) {
                        // isNotFollowing() being false means the author is already followed, so
                        // the tap unfollows; otherwise it follows and logs an analytics event.
                        if (!followButton.isNotFollowing()) {
                            MainApplication.getInstance().getStpCenter().getFollowManager().unFollow(postCognitoId);
                        } else {
                            MainApplication.getInstance().getStpCenter().getFollowManager().follow(postCognitoId);
                            MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_INFO_CLICK, "追蹤");
                        }
                    } else {
                        // A signed-out tap opens login instead; the cast requires the item view's
                        // context to be an Activity.
                        LoginActivity.start((Activity) itemView.getContext());
                    }
                });

                // The holder registers before requesting the status so the EventGetFollowStatus
                // reply can reach onEvent. A signed-out user gets a not-following button without a
                // request.
                if (userSession.hasToken()) {
                    MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus().register(this);
                    MainApplication.getInstance().getStpCenter().getFollowManager().getFollowStatus(postCognitoId);
                } else {
                    setFollowStatus(false);
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
        } else {
            followButton.setVisibility(View.GONE);
        }

        setAuthorHeader(post.getFrom(), post.getPublishAtDisplayString());
        moreAction.setOnClickListener(v -> {
            // The holder joins the report bus only when its menu is opened, and detaching the view
            // leaves it again, so only holders whose sheet was shown receive report results.
            MainApplication.getInstance().getStpCenter().getReportManager().getEventBus().register(this);
            PostMoreActions.showMoreActionSheet((Activity) itemView.getContext(), post);
        });

        setContent(post.getUuid(), post.getContent(), showFollowButton);

        PostReaction postReaction = post.getReaction();
        // The summary row is hidden only when likes and replies are both 0; for example, 0 likes
        // with 3 replies keeps it visible. The visibility checks skip redundant setVisibility
        // calls.
        if (postReaction.getLike() == 0 && postReaction.getReply() == 0) {
            if (socialDisplayContainer.getVisibility() != View.GONE) {
                socialDisplayContainer.setVisibility(View.GONE);
            }
        } else {
            if (socialDisplayContainer.getVisibility() != View.VISIBLE) {
                socialDisplayContainer.setVisibility(View.VISIBLE);
            }
        }
        // In single-post mode this tap does nothing, because goToPostDetailActivity only opens the
        // detail page when the flag is false.
        socialDisplayWithBlankContainer.setOnClickListener(v -> goToPostDetailActivity(post.getUuid(), showFollowButton));
        // A memberLike of exactly 1 marks the post as liked by the viewer.
        setLikeCount(postReaction.getLike(), post.getMemberLike() == 1, showFollowButton);
        // A signed-out tap goes to login; a signed-in tap is passed to likeListener when one is
        // set.
        socialActionLikeContainer.setOnClickListener(v -> {
            if (UserSession.INSTANCE.hasToken()) {
                if (likeListener != null) {
                    likeListener.onClick(v);
                }
            } else {
                LoginActivity.start((Activity) itemView.getContext());
            }
        });

        setCommentCount(postReaction.getReply());
        socialActionCommentContainer.setOnClickListener(v -> {
            if (commentListener != null) {
                commentListener.onClick(v);
            }
        });
    }

    /**
     * Opening the detail page is limited to list mode, since single-post mode is already the
     * detail view.
     */
    private void goToPostDetailActivity(long postId, boolean showFollowButton) {
        if (!showFollowButton) {
            PostDetailActivity.start((Activity) itemView.getContext(), postId);
        }
    }

    /**
     * The KOL line uses INVISIBLE rather than GONE, so it keeps its space and the header height
     * stays the same for every author. The title text is set even while hidden.
     */
    protected void setAuthorHeader(User user, String date) {
        authorAvatar.bindAvatarDefaultType(user.getCognitoId(), user.getName(), user.getAvatar().getM());
        authorNameText.setText(user.getName());
        authorAvatar.setKolBadge(user.getKol());
        if (user.getKol()) {
            authorKolText.setVisibility(View.VISIBLE);
        } else {
            authorKolText.setVisibility(View.INVISIBLE);
        }
        authorKolText.setText(user.getTitle());
        feedDate.setText(date);

        authorContainer.setOnClickListener(
                v -> UserProfileActivity.start((Activity) itemView.getContext(), user.getCognitoId())
        );
    }

    /**
     * Builds the displayed text, turns web URLs into tappable links, decides whether to show "read
     * more" and makes taps on the text open the detail page.
     */
    protected void setContent(long postId, String content, boolean showFollowButton) {
        // The length limit comes from resources and differs by mode. The filter replaces the
        // view's existing filters, and is set before the text so that it cuts this text.
        if (showFollowButton) {
            setMaxLength(this.content, itemView.getContext().getResources().getInteger(R.integer.post_max_length));
        } else {
            setMaxLength(this.content, itemView.getContext().getResources().getInteger(R.integer.post_display_max_length));
        }

        // Rich-text spans are built first; Linkify then adds URL spans to the text the view holds,
        // and LinkMovementMethod is what makes those spans respond to taps.
        SpannableString spanString = RichTextUtil.buildSpannable(itemView.getContext(), content);
        this.content.setText(spanString);

        Linkify.addLinks(this.content, Linkify.WEB_URLS);
        this.content.setLinkTextColor(AppUtils.getColor(R.color.sys_pie_color_5));
        this.content.setMovementMethod(new LinkMovementMethod());
        // A transparent highlight stops a pressed link from painting a coloured background.
        this.content.setHighlightColor(Color.TRANSPARENT);
        // The check uses the length of the text after the filter has cut it. In list mode 99
        // characters hides "read more" and 150 characters shows it; single-post mode always hides
        // it.
        if (showFollowButton || this.content.length() < 100) {
            contentReadMore.setVisibility(View.GONE);
        } else {
            contentReadMore.setVisibility(View.VISIBLE);
        }

        // One listener serves the text and its container, so taps on plain text and on the padding
        // both open the detail page in list mode.
        View.OnClickListener clickListener = (v) -> goToPostDetailActivity(postId, showFollowButton);
        this.content.setOnClickListener(clickListener);
        contentContainer.setOnClickListener(clickListener);
    }

    /**
     * A one-element array that replaces all earlier filters on the view, so the limit from a
     * previous bind does not pile up.
     */
    private void setMaxLength(TextView textView, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        textView.setFilters(FilterArray);
    }

    /**
     * Makes the action row visible and marks the three like views as selected when the viewer has
     * liked the post. It then shows or hides the like count.
     */
    protected void setLikeCount(long likeCount, boolean isMemberLike,  boolean isSinglePost) {

        socialActionContainer.setVisibility(View.VISIBLE);
        socialActionLikeCountText.setSelected(isMemberLike);
        socialActionLikeIcon.setSelected(isMemberLike);
        socialDisplayLikeIcon.setSelected(isMemberLike);

        // With no likes, the like block is hidden and the comment count aligns to the start so it
        // does not float right. Otherwise the count, formatted by TextHelper.capCount, shows and
        // the comment count aligns to the end.
        if (likeCount == 0) {
            socialDisplayLikeContainer.setVisibility(View.GONE);
            socialDisplayCommentCountText.setGravity(Gravity.START);
        } else {
            socialDisplayLikeContainer.setVisibility(View.VISIBLE);
            socialDisplayCountText.setText(TextHelper.capCount(likeCount));
            socialDisplayCommentCountText.setGravity(Gravity.END);
        }
    }

    /**
     * A positive reply count is formatted into the post_comment_count string; 0 or less hides the
     * text.
     */
    protected void setCommentCount(long reply) {
        if (reply > 0) {
            socialDisplayCommentCountText.setText(
                    String.format(StringResources.getString(R.string.post_comment_count),reply));
            socialDisplayCommentCountText.setVisibility(View.VISIBLE);
        } else {
            socialDisplayCommentCountText.setVisibility(View.GONE);
        }

    }

    public void setOnClickCommentListener(View.OnClickListener listener) {
        this.commentListener = listener;
    }

    public void setOnClickLikeListener(View.OnClickListener listener) {
        this.likeListener = listener;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    private void setFollowStatus(boolean isFollow) {
        followButton.setIsFollow(isFollow);
    }


    /**
     * Called through the follow bus. Only successful events change the button, and a failure
     * leaves it as it was.
     */
    public void onEvent(FollowManager.EventFollow followEvent) {
        if (followEvent.isSuccess()) {
            setFollowStatus(true);
        }
    }

    public void onEvent(FollowManager.EventUnFollow unFollowEvent) {
        if (unFollowEvent.isSuccess()) {
            setFollowStatus(false);
        }
    }

    public void onEvent(FollowManager.EventGetFollowStatus getFollowStatusEvent) {
        if (getFollowStatusEvent.isSuccess()) {
            setFollowStatus(getFollowStatusEvent.status.isFollow());
        }
    }

    /**
     * Every holder on the report bus receives each result, so the toast shows only for a success
     * whose postId equals the bound post's uuid.
     */
    public void onEvent(ReportManager.EventReportAbuse reportAbuseEvent) {
        if (reportAbuseEvent.isSuccess()) {
            if (postInterface != null && reportAbuseEvent.postId == postInterface.getUuid()) {
                Toast.makeText(itemView.getContext(),
                        StringResources.getString(R.string.lbl_common_report_success),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
