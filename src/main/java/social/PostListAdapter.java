/*
 * RecyclerView adapter for a feed of posts, optionally mixed with hashtag header rows, all kept in
 * one list of typed rows. A row's item type ordinal serves as its view type, and
 * onCreateViewHolder maps it back to a PostItemType and builds that type's view holder class by
 * reflection. Binding wires like and comment clicks for each post row. A like toggles the post's
 * state locally, tells the like manager, updates the post cache and refreshes that one row. Every
 * list mutator calls notifyDataSetChanged.
 */
package social;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.PostDetailActivity;
import com.fenmevia.android.fragment.social.widget.post.BasePostVH;
import com.fenmevia.android.fragment.social.widget.post.HashTagHeaderVH;
import com.fenmevia.android.model.data.stp.HashTagHeader;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.ViewHolderItemType;
import com.fenmevia.android.model.type.PostItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;

import analytics.AnalyticsAction;
import app.account.UserSession;
import app.data.cache.PostCache;
import app.util.Logger2;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each post view holder on bind; it is -1 when the no-argument constructor is used.
     */
    private int whereFrom = -1;

    private ArrayList<ViewHolderItemType> items = new ArrayList<>();

    public PostListAdapter(){
        this(-1);
    }

    public PostListAdapter(int whereFrom){
        this.whereFrom = whereFrom;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder turns this ordinal back into a type through
        // PostItemType.getDisplayType, so both must follow the same mapping.
        return items.get(position).getItemType().ordinal();
    }

    public void addHeader(HashTagHeader header){
        this.items.add(header);
        notifyDataSetChanged();
    }

    public void addPosts(ArrayList<PostInterface> posts){
        // A null page is treated as empty, so the adapter still refreshes.
        if(posts == null) {
            posts = new ArrayList<>();
        }

        items.addAll(posts);
        notifyDataSetChanged();
    }

    public void clear(){
        // Like the other mutators, this notifies the adapter of the change.
        items.clear();
        notifyDataSetChanged();
    }

    public void removePostByUuid(long uuid){
        // Only post rows are checked. The first one with a matching uuid is removed and the loop
        // stops at once, so it never keeps iterating over a list it has just changed.
        for(ViewHolderItemType item: items){
            if(!(item instanceof PostInterface)){
                continue;
            }

            PostInterface post = (PostInterface) item;
            if(post.getUuid() == uuid){
                removePost(post);
                break;
            }
        }
    }

    public void removePost(PostInterface post){
        // List.remove by object drops the first row equal to post.
        items.remove(post);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItemType item = items.get(position);

        // A row is bound only when both the holder class and the item class match; any other
        // pairing is left unbound.
        if(holder instanceof BasePostVH && item instanceof PostInterface){

            PostInterface post = (PostInterface) item;
            BasePostVH baseHolder = (BasePostVH)holder;

            baseHolder.setWhereFrom(this.whereFrom);

            baseHolder.bindData(post);
            // The listeners are set again on every bind, so a recycled holder's callbacks capture
            // the post it shows now.
            baseHolder.setOnClickLikeListener(view -> {
                onLikeClicked(post, holder, view);
            });
            baseHolder.setOnClickCommentListener(view -> {
                onCommentClicked(baseHolder, post, view);
            });
        } else if(holder instanceof HashTagHeaderVH && item instanceof HashTagHeader){
            HashTagHeaderVH headerHolder = (HashTagHeaderVH)holder;
            headerHolder.bindData((HashTagHeader)item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PostItemType displayType = PostItemType.getDisplayType(viewType);
        View view = inflater.inflate(displayType.getLayoutId(), parent, false);
        if (displayType.getViewHolderClass() != null) {
            try {
                // The view holder class needs a constructor that takes a single View; the inflated
                // layout is passed to it.
                RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) displayType.getViewHolderClass()
                        .cast(displayType.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(view));
                return Objects.requireNonNull(vh);
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                logViewHolderError(displayType.toString(), e);
                return null;
            }
        } else {
            return null;
        }
    }

    private void logViewHolderError(String title, Exception e) {
        e.printStackTrace();
        Logger2.logError(title, "get view holder fail", e);
    }

    private static void onCommentClicked(BasePostVH viewHolder, PostInterface post, View view) {
        // Without a session token the user is sent to the login screen instead of the post detail
        // screen.
        if (UserSession.INSTANCE.hasToken()) {
            // Opens the post detail with the flag true. The item view's context must be an
            // Activity for the cast to succeed.
            PostDetailActivity.startWithIme((Activity) viewHolder.itemView.getContext(), post.getUuid(), true);
            MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_LIST_CLICK, "回覆");
        } else {
            LoginActivity.start((Activity) viewHolder.itemView.getContext());
        }
    }

    private void onLikeClicked(PostInterface post, RecyclerView.ViewHolder viewHolder, View view) {
        if (post != null) {
            // The like type is 1 for top-level posts and 2 for replies and replies to replies.
            int type = 1;
            if (post.getItemType() == PostItemType.Post_Reply || post.getItemType() == PostItemType.Post_Reply_Reply) {
                type = 2;
            }

            // Toggles on memberLike: a post with 5 likes and memberLike 1 is unliked and shows 4;
            // otherwise it is liked, shows one more, and an analytics event is logged.
            if (post.getMemberLike() == 1) {
                MainApplication.getInstance().getStpCenter().getLikeManager().unlike(post.getUuid(), type);
                post.getReaction().setLike(post.getReaction().getLike() - 1);
                post.setMemberLike(false);
            } else {
                MainApplication.getInstance().getStpCenter().getLikeManager().like(post.getUuid(), type);
                post.getReaction().setLike(post.getReaction().getLike() + 1);
                post.setMemberLike(true);
                MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_LIST_CLICK, "點讚");
            }
            // The cache entry is replaced with the changed post so it matches what this row shows.
            PostCache.getInstance().update(post);
            // Refreshes only this row, at the holder's current adapter position.
            this.notifyItemChanged(viewHolder.getAdapterPosition());
        }
    }
}
