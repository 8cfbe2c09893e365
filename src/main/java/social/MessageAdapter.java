package social;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.fragment.social.widget.chatroom.BaseMessageVH;
import com.fenmevia.android.model.data.chatroom.Message;
import com.fenmevia.android.model.type.ChatItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat messages, oldest first, each under its key in the chat tree. A message sent from here is
 * shown at once under its request id; its copy from the tree (same token) takes its place.
 */
public class MessageAdapter extends RecyclerView.Adapter<BaseMessageVH> {

    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<Message> messages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ChatItemType.getDisplayType(messages.get(position)).ordinal();
    }

    @Override
    public BaseMessageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemType type = ChatItemType.getDisplayType(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(type.getLayoutId(), parent, false);
        try {
            return type.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(BaseMessageVH holder, int position) {
        holder.bindData(messages.get(position));
    }

    /** A changed message: replaced where it is, or added at the end when not shown. */
    public void addMessage(String key, Message message) {
        int i = keys.indexOf(key);
        if (i < 0) {
            putMessage(key, message);
        } else {
            messages.set(i, message);
            notifyItemChanged(i);
        }
    }

    /** A new message at the end, or in place of the shown one with the same key or token. */
    public void putMessage(String key, Message message) {
        int i = keys.indexOf(key);
        for (int j = 0; i < 0 && j < messages.size(); j++) {
            if (message.token != null && message.token.equals(messages.get(j).token)) i = j;
        }
        if (i >= 0) {
            keys.set(i, key);
            messages.set(i, message);
            notifyItemChanged(i);
        } else {
            keys.add(key);
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    public void removeMessage(String key) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            keys.remove(i);
            messages.remove(i);
            notifyItemRemoved(i);
        }
    }

    /** The key of the oldest message shown, or null. */
    public String getOldestKey() {
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** An older page, newest first; keys already shown are skipped. */
    public void addMessages(List<String> newestFirst, Map<String, Message> page) {
        int added = 0;
        for (String key : newestFirst) {
            if (!keys.contains(key) && page.get(key) != null) {
                keys.add(0, key);
                messages.add(0, page.get(key));
                added++;
            }
        }
        if (added > 0) notifyItemRangeInserted(0, added);
    }
}
