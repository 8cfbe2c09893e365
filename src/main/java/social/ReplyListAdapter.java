/*
 * RecyclerView adapter for a post's discussion thread, kept as one flat list of typed rows. The
 * list can open with the post itself as a Post_Item row followed by a ReplyHeader count row. After
 * that come first-level replies, each followed by its loaded sub-replies and, when more remain, a
 * ShowLeftReply row that holds the remaining count and a paging cursor. Tapping that row asks the
 * post manager for comments, and insertRepliesAfter splices further sub-replies in after a given
 * one. Most mutators refresh the whole list; insertRepliesAfter uses item-level notifications.
 */
package social;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.fragment.social.widget.post.BasePostVH;
import com.fenmevia.android.fragment.social.widget.post.NewsPostVH;
import com.fenmevia.android.fragment.social.widget.post.ReplyHeaderVH;
import com.fenmevia.android.fragment.social.widget.post.ReplyPostVH;
import com.fenmevia.android.fragment.social.widget.post.ShowLeftReplyVH;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.PostWithNews;
import com.fenmevia.android.model.data.stp.ReplyHeader;
import com.fenmevia.android.model.data.stp.ShowLeftReply;
import com.fenmevia.android.model.data.stp.ViewHolderItemType;
import com.fenmevia.android.model.type.PostItemType;
import com.fenmevia.android.network.manager.stp.manager.PostManager;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsAction;
import app.account.UserSession;
import app.data.cache.PostCache;
import app.util.Logger2;

public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nesting is shown only by position: a reply's sub-replies and its ShowLeftReply row sit
     * directly below it.
     */
    private List<ViewHolderItemType> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType().ordinal();
    }

    public void addReplies(long lastId, ArrayList<PostInterface> replies){

        if(replies == null){
            replies = new ArrayList<>();
        }

        // Each reply is tagged Post_Reply, appended, and immediately followed by the first page of
        // sub-replies from its own comment field.
        for(PostInterface reply : replies){
            reply.setItemType(PostItemType.Post_Reply);
            items.add(reply);
            // indexOf returns the first equal row, which is the one just appended unless an equal
            // row already sits earlier.
            int lastIndex = items.indexOf(reply);
            // lastId is stored as the uuid of any ShowLeftReply row created, and the reply's total
            // reply count is used to work out how many remain.
            insertLeftReplies(lastId, lastIndex, reply.getReaction().getReply(), (ArrayList) reply.getComment().getItems(), reply.getComment().getMeta().getCursor().getNext());
        }

        notifyDataSetChanged();
    }

    public void replaceLeftReplies(long post2Uuid, StpApiResponse<ArrayList<PostInterface>> leftReplies){
        // Finds the reply row by uuid; an unknown uuid leaves the list unchanged.
        int indexOfHeader = indexOfPost(post2Uuid);
        if(indexOfHeader == -1){
            return;
        }

        //插入左值的位置
        int references = -1;
        long leftCount = 0;

        //開始從 header 的 -1 位置搜尋
        indexOfHeader--;
        // Scans on to the end of the list but keeps only the first ShowLeftReply found at or after
        // the row just above the located reply.
        for( ;indexOfHeader < items.size(); indexOfHeader++){
            ViewHolderItemType item = items.get(indexOfHeader);
            if(item.getItemType() == PostItemType.Post_Show_Left_Reply && references == -1){
                references = indexOfHeader;
            }
        }
        ViewHolderItemType leftReplyItem = null;
        if(references != -1) {
            leftReplyItem = items.get(references);
        }

        // The old row's remaining count becomes the total for the new page. For example, count 7
        // with 5 new replies leaves 2 for the next ShowLeftReply.
        if(leftReplyItem != null && leftReplyItem.getItemType() == PostItemType.Post_Show_Left_Reply) {
            ShowLeftReply count = (ShowLeftReply)leftReplyItem;
            leftCount = count.getCount();
        }
        // Nothing is removed or inserted when no ShowLeftReply row was found; the list is still
        // refreshed.
        if(references != -1)
            items.remove(references);

        if(references != -1){
            // The new page's next cursor goes into the replacement row so it can request the page
            // after.
            insertLeftReplies(post2Uuid, references, leftCount, leftReplies.getItems(), leftReplies.getMeta().getCursor().getNext());
        }

        notifyDataSetChanged();
    }

    /**
     * 插入二級的回覆和展開引用的按鈕到列表
     */
    private void insertLeftReplies(long post2Uuid, int indexInList, long count, ArrayList<? extends PostInterface> leftReplies, String cursor){
        // A null or empty page inserts nothing, so no ShowLeftReply row is created either.
        if(leftReplies != null && leftReplies.isEmpty() == false){

            int shouldAddIndex = 0;
            long additionIndex = 0;
            // Remaining equals total minus the number shown. With count 10 and 3 sub-replies
            // inserted, leftCount is 7 and a ShowLeftReply with 7 follows them.
            long leftCount = count - leftReplies.size();

            for(  ; additionIndex <= leftReplies.size() - 1 ; additionIndex++){
                PostInterface replyReply = leftReplies.get((int) additionIndex);
                replyReply.setItemType(PostItemType.Post_Reply_Reply);
                // Sub-replies go at indexInList+1, +2 and so on, in page order. With indexInList 4
                // and three items they land at 5, 6 and 7, and shouldAddIndex ends at 7.
                shouldAddIndex = (int) (indexInList + 1 + additionIndex);
                items.add(shouldAddIndex, replyReply);
            }

            Long lastLevel2Uuid = null;
            Long lastLevel3Uuid = null;

            try {
                // The uuids for the ShowLeftReply row come from the last inserted sub-reply. A
                // row that is not a post leaves them null, and no ShowLeftReply row is added.
                ViewHolderItemType lastReplyReply = items.get(shouldAddIndex);
                if (lastReplyReply instanceof PostInterface) {

                    // 寫入最後一筆
                    lastLevel2Uuid = (((PostInterface) lastReplyReply).getParentUuid());
                    lastLevel3Uuid = (((PostInterface) lastReplyReply).getUuid());
                }
            } catch (Exception e){
                // no last reply uuid is available
            }

            // The row is placed right after the last sub-reply, and only while some remain. Count
            // 3 with 3 shown gives 0, so no row is added.
            if(leftCount > 0 && lastLevel3Uuid != null) {
                try {
                    items.add(shouldAddIndex + 1, new ShowLeftReply(leftCount, post2Uuid, lastLevel2Uuid, lastLevel3Uuid,  cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static void onLoadLeftReplies(View v, Object data){
        // Only ShowLeftReply data triggers a request, and only when its cursor is non-empty.
        if(data instanceof ShowLeftReply){

            ShowLeftReply leftReply = (ShowLeftReply)data;

            if (TextUtils.isEmpty(leftReply.getCursor()) == false) {
                // Requests comments using the row's uuid and cursor along with its stored level-2
                // uuid and last level-3 uuid.
                MainApplication.getInstance().getStpCenter().getPostManager().getPostComments(leftReply.getUuid(), leftReply.getCursor(), true, true, leftReply.getLevel2uuid(), leftReply.getLastLevel3uuid());
            }
        }
    }

    public void insertRepliesAfter(long level1uuid, long level2uuid, Long level3uuid, ArrayList<PostWithNews> nextComments, String nextToken) {
        int removedNextCursor = -1;

        long lastLevel3Uuid;

        // Finds the first post row whose uuid equals level3uuid. The boxed level3uuid is unboxed
        // for this comparison, so it must not be null.
        for (int i = 0; i <= items.size() - 1; i++) {
            ViewHolderItemType type = items.get(i);
            if(type instanceof PostInterface){
                if (((PostInterface) type).getUuid() == level3uuid) {
                    removedNextCursor = i;
                    break;
                }
            }
        }
        // A level3uuid that is not in the list changes nothing.
        if (removedNextCursor == -1) {
            return;
        }

        int insertIndex = removedNextCursor + 1;
        long leftCount = 0;
        try {
            // The row after the matched post is removed, and its remaining count less the new
            // replies is carried to the next row. Removal outside the list is caught and printed.
            ViewHolderItemType removed = items.remove(insertIndex);
            if (removed instanceof ShowLeftReply) {
                // For example, a row with count 7 and 5 new comments carries 2 forward.
                leftCount = ((ShowLeftReply) removed).getCount() - nextComments.size();
            }
            notifyItemRemoved(insertIndex);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (removedNextCursor != -1) {
            // New comments fill the slots from removedNextCursor+1 onward, in order, each tagged
            // Post_Reply_Reply. With the match at 6 and three comments they go to 7, 8 and 9, and
            // insertIndex ends at 9.
            for (int i = 0; i <= nextComments.size() - 1; i++) {
                PostInterface newReply = nextComments.get(i);
                newReply.setItemType(PostItemType.Post_Reply_Reply);

                insertIndex = removedNextCursor + i + 1;

                items.add(insertIndex, newReply);
                notifyItemInserted(insertIndex);
            }
        }

        // nextComments must hold at least one entry here. The uuid of the last one is stored as
        // the anchor for the next load.
        lastLevel3Uuid = nextComments.get(nextComments.size() - 1).getUuid();

        // A new ShowLeftReply follows the last new comment only when nextToken is non-empty. In
        // the example above it lands at 10 with count 2.
        if (nextToken != null && !nextToken.isEmpty()) {
            insertIndex++;
            try {
                items.add(insertIndex, new ShowLeftReply(leftCount, level1uuid, level2uuid, lastLevel3Uuid, nextToken));
                notifyItemInserted(insertIndex);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static void onCommentClicked(RecyclerView.ViewHolder viewHolder, PostInterface post, BasePostVH commentTitleVH, View view) {

        // With a session token, a comment-click event is posted, flagged false for news-post
        // holders and true for reply holders; any other holder type posts nothing. Without a
        // token, the login screen opens.
        if (UserSession.INSTANCE.hasToken()) {
            if (viewHolder instanceof NewsPostVH) {
                MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().post(new PostManager.EventClickComment(post, false));
            } else if (viewHolder instanceof ReplyPostVH) {
                MainApplication.getInstance().getStpCenter().getPostManager().getEventBus().post(new PostManager.EventClickComment(post, true));
            }
        } else {
            LoginActivity.start((Activity) commentTitleVH.itemView.getContext());
        }

        // This analytics event is logged whether or not the user is signed in.
        MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_INFO_CLICK, "回覆");
    }

    private void onLikeClicked(PostInterface post, BasePostVH viewHolder, View view) {

        int type = 1;

        // The like type is 2 for reply rows at either level and 1 otherwise.
        if (post.getItemType() == PostItemType.Post_Reply || post.getItemType() == PostItemType.Post_Reply_Reply) {
            type = 2;
        }

        // Toggles on memberLike: a reply with 3 likes and memberLike 1 is unliked and shows 2;
        // otherwise it is liked and shows one more, and only a like is logged.
        if (post.getMemberLike() == 1) {
            MainApplication.getInstance().getStpCenter().getLikeManager().unlike(post.getUuid(), type);
            post.getReaction().setLike(post.getReaction().getLike() - 1);
            post.setMemberLike(false);
        } else {
            MainApplication.getInstance().getStpCenter().getLikeManager().like(post.getUuid(), type);
            post.getReaction().setLike(post.getReaction().getLike() + 1);
            post.setMemberLike(true);
            MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_INFO_CLICK, "點讚");
        }

        // The cache is updated with the changed post, then only this row is refreshed.
        PostCache.getInstance().update(post);
        this.notifyItemChanged(viewHolder.getAdapterPosition());
    }

    private int indexOfPost(long level1UUId){

        // A linear search over post rows for the first uuid match, returning -1 when there is
        // none.
        int indexOfPost = -1;
        for(int i = 0; i < items.size(); i++){
            ViewHolderItemType postCheckItem = items.get(i);
            if(postCheckItem instanceof PostInterface){
                if(((PostInterface) postCheckItem).getUuid() == level1UUId) {
                    indexOfPost = i;
                    break;
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("在該 uuid = ");
        builder.append(level1UUId);
        builder.append("留言的位置: ");
        builder.append(indexOfPost);

        return indexOfPost;
    }

    public int addReply(long level1uuid, PostInterface post){
        int indexOfHeader = indexOfPost(level1uuid);

        post.setItemType(PostItemType.Post_Reply_Reply);

        // The new sub-reply goes directly below the reply, or one row further when that slot holds
        // a ShowLeftReply. With the reply at 4 and a ShowLeftReply at 5, it goes to 6. An unknown
        // uuid gives -1, so the post goes to index 0.
        int addPositionCurrentSize = indexOfHeader + 1;
        //直接顯示最新的留言, 如果遇到了本來就有的 左值, 優先放到左值的後面
        if(addPositionCurrentSize < items.size() && items.get(addPositionCurrentSize).getItemType() == PostItemType.Post_Show_Left_Reply){
            addPositionCurrentSize++;
        }

        items.add(addPositionCurrentSize, post);

        notifyDataSetChanged();

        // Returns the index where the post was inserted.
        return addPositionCurrentSize;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void trimToFirstPost(){
        if(items.isEmpty() == false){
            ViewHolderItemType type = items.get(0);
            // When the first row is the Post_Item post, only it and the row after it, which
            // setPostHeader fills with the ReplyHeader, are kept; at least two rows must exist.
            // Otherwise every row is cleared.
            if(type instanceof  PostInterface && type.getItemType() == PostItemType.Post_Item){
                items = items.subList(0, 2);
            } else {
                items.clear();
            }
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderItemType item = items.get(position);

        if(item instanceof PostInterface && holder instanceof BasePostVH){
            PostInterface post = (PostInterface)item;
            BasePostVH commentVH = (BasePostVH)holder;

            // Post rows are bound with a second argument of true.
            commentVH.bindData(post, true);
            commentVH.setOnClickLikeListener(view -> {
                onLikeClicked(post, commentVH, view);
            });

            commentVH.setOnClickCommentListener(view -> {
                onCommentClicked(holder, post, commentVH, view);
            });
        } else if(item instanceof ReplyHeader && holder instanceof ReplyHeaderVH){
            ReplyHeaderVH postCountVH = (ReplyHeaderVH)holder;
            postCountVH.bindData((ReplyHeader)item);
        } else if(item instanceof ShowLeftReply && holder instanceof ShowLeftReplyVH){
            ShowLeftReplyVH leftReplyVH = (ShowLeftReplyVH)holder;
            leftReplyVH.bindData((ShowLeftReply)item);
            // The load listener receives the bound data, and onLoadLeftReplies checks that it is a
            // ShowLeftReply.
            leftReplyVH.setOnClickLoadLeftListener((view, data) -> {
                onLoadLeftReplies(view, data);
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PostItemType displayType = PostItemType.getDisplayType(viewType);
        View view = inflater.inflate(displayType.getLayoutId(), parent, false);
        if (displayType.getViewHolderClass() != null) {
            try {
                // The view holder class needs a single-View constructor. Each reflective failure
                // is logged with the display type's name.
                return (RecyclerView.ViewHolder) displayType.getViewHolderClass()
                        .cast(displayType.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(view));
            } catch (InstantiationException e) {
                logError(displayType.toString(), e);
                return null;
            } catch (IllegalAccessException e) {
                logError(displayType.toString(), e);
                return null;
            } catch (NoSuchMethodException e) {
                logError(displayType.toString(), e);
                return null;
            } catch (InvocationTargetException e) {
                logError(displayType.toString(), e);
                return null;
            }
        } else {
            return null;
        }
    }

    private void logError(String msg, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(msg, "get view holder fail", exception);
    }

    public void insertPost(int index, PostInterface post){
        // Tags the post as a first-level reply. index must lie between 0 and the current size.
        post.setItemType(PostItemType.Post_Reply);
        items.add(index, post);
        notifyDataSetChanged();
    }

    public void setPostHeader(PostInterface header){
        // When the list is not empty and its first row is a post that is not yet the Post_Item,
        // the header and a ReplyHeader with its reply count go in at 0 and 1. When the first row
        // is already the Post_Item, it takes the header's data through copy. When the first row is
        // not a post, only the refresh happens.
        if(items.isEmpty() == false){
            ViewHolderItemType type = items.get(0);
            if(type instanceof PostInterface){
                if(type.getItemType() != PostItemType.Post_Item) {
                    header.setItemType(PostItemType.Post_Item);
                    items.add(0, header);
                    items.add(1, new ReplyHeader(header.getReaction().getReply()));
                } else {
                    ((PostInterface)type).copy(header);
                    // Row 1 is expected to be the count row and is updated only if it really is a
                    // ReplyHeader.
                    ViewHolderItemType header2 = items.get(1);
                    if(header2 instanceof  ReplyHeader){
                        ((ReplyHeader) header2).setCount(header.getReaction().getReply());
                    }
                }
            }
        } else {
            // On an empty list the header and its count row become the first two rows.
            header.setItemType(PostItemType.Post_Item);
            items.add(0, header);
            items.add(new ReplyHeader(header.getReaction().getReply()));
        }
        notifyDataSetChanged();
    }
}
