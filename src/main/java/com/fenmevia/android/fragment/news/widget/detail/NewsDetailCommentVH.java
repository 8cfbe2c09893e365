/*
 * Shows one comment by wrapping this row in a NewsPostVH, which does the binding, with its news
 * container hidden. A like tap toggles the like locally: it calls the like manager, adjusts the
 * reaction count, flips the member flag, writes the post to PostCache and rebinds. A comment tap
 * opens the post detail with the keyboard when a session token exists, otherwise the login screen.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.PostDetailActivity;
import com.fenmevia.android.fragment.social.widget.post.NewsPostVH;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.fenmevia.android.model.type.PostItemType;

import app.account.UserSession;
import app.data.cache.PostCache;
import app.news.detail.CommentItem;

public class NewsDetailCommentVH extends NewsDetailBaseViewHolder<CommentItem> {

  private NewsPostVH vh;

  public NewsDetailCommentVH(ViewGroup parent, NewsDetailItemType itemType) {
    super(parent, itemType);
  }

  @Override
  protected void findViews(View root) {
    vh = new NewsPostVH(root);
  }

  @Override
  public void fillData(CommentItem commentItem, int position) {
    // Captured by both click lambdas; the like handler acts only when it is non-null.
    PostInterface pi = commentItem.getPost();
    vh.bindData(commentItem.getPost());
    vh.showNewsContainer(false);

    vh.setOnClickLikeListener(view ->{
      if (pi != null) {
        // 2 for replies, 1 for posts
        int likeTarget = pi.getItemType() == PostItemType.Post_Reply || pi.getItemType() == PostItemType.Post_Reply_Reply?
            2 : 1;
        // A member-like value of 1 means the post is already liked, so this tap unlikes and lowers
        // the count, e.g. 5 becomes 4; otherwise it likes and raises it.
        if (pi.getMemberLike() == 1) { // ME unlike
          MainApplication.getInstance()
            .getStpCenter()
            .getLikeManager()
            .unlike(pi.getUuid(), likeTarget);
          pi.getReaction()
            .setLike(pi.getReaction()
                       .getLike() - 1);
          pi.setMemberLike(false);
        } else { // ME like
          MainApplication.getInstance()
            .getStpCenter()
            .getLikeManager()
            .like(pi.getUuid(), likeTarget);
          pi.getReaction()
            .setLike(pi.getReaction()
                       .getLike() + 1);
          pi.setMemberLike(true);
        }

        // The updated post goes into the shared cache before rebinding, and the news container is
        // hidden again after the rebind, as in fillData.
        PostCache.getInstance().update(pi);
        vh.bindData(pi);
        vh.showNewsContainer(false);
      }
    });

    vh.setOnClickCommentListener((view -> {
      // The item view's context is cast to Activity, so this row must live in an Activity context.
      if (UserSession.INSTANCE.hasToken()) {
        PostDetailActivity.startWithIme((Activity) itemView.getContext(), pi.getUuid(), true);
      } else {
        LoginActivity.start((Activity) itemView.getContext());
      }
    }));
  }
}
