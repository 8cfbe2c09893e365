/*
 * Runs a live public chat room on Firebase Realtime Database. A child listener on the last 20
 * entries under "messages" feeds the MessageAdapter, and scrolling to the top pulls earlier pages
 * into the same adapter. The Firebase callbacks, the scroll listener and layout changes share the
 * atBottom, needsScrollToBottom and loadingHistory flags, which decide when to jump to the newest
 * message and when to show the new-message button. Sending goes through ChatManager while a copy
 * is put in the adapter under the same request id; send results come back on the ChatManager event
 * bus, registered from onStart to onStop. Presence is a pushed child of "online", and the count of
 * those children is shown as the online total.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.common.widget.SocialInputFieldContainer;
import com.fenmevia.android.model.data.UserData;
import com.fenmevia.android.model.data.chatroom.Message;
import com.fenmevia.android.model.data.chatroom.Profile;
import com.fenmevia.android.network.manager.fenmevia.manager.ChatManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import app.base.TitleBarFragment;
import analytics.AnalyticsAction;
import app.account.UserSession;
import app.util.Logger2;
import app.util.RandomUtil;
import app.util.RichTextUtil;
import app.util.SymbolUtils;
import resources.StringResources;
import home.HomeFragment;
import social.MessageAdapter;

public class ChatRoomFragment extends TitleBarFragment implements View.OnClickListener {

    private static final String TAG = ChatRoomFragment.class.getSimpleName();
    private AppCompatTextView newMessageButton;
    private RecyclerView messageList;
    private SocialInputFieldContainer inputContainer;
    private DatabaseReference messagesRef;
    private DatabaseReference onlineRef;

    private DatabaseReference presenceRef;
    private DatabaseReference connectedRef;
    private MessageAdapter messageAdapter;
    /**
     * True when the last adapter item is visible. The scroll listener and scrollToBottom set it,
     * and arriving messages read it to choose between scrolling down and showing the new-message
     * button.
     */
    private boolean atBottom;
    /**
     * Set in onCreate so that the first completion of the live query scrolls down once, whatever
     * atBottom says; it is cleared after that scroll.
     */
    private boolean needsScrollToBottom;
    /**
     * Size of the live window and of each older page; older-page queries ask for one more (21)
     * because the boundary message comes back again.
     */
    private final int pageSize = 20;
    /**
     * Guards both the initial live load and each older-page load so only one runs at a time. This
     * matters because the scroll listener calls loadOlderMessages on every scroll-state change at
     * the top.
     */
    private boolean loadingHistory = false;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean hasMoreHistory = false;
    /**
     * Buffers for one older-page load: keys in arrival order plus their messages. The child
     * listener in loadOlderMessages fills them and its value listener drains them. They are shared
     * across loads, and loadingHistory keeps those loads from overlapping.
     */
    private ArrayList<String> pendingMessageKeys = new ArrayList<>();
    private HashMap<String, Message> pendingMessages = new HashMap<>();
    /**
     * Kept so onDestroyView can detach both live listeners from the same query they were added to.
     */
    private Query liveQuery;
    private ChildEventListener liveChildListener;
    private ValueEventListener liveValueListener;

    /**
     * Listens on .info/connected. On each (re)connect it first registers a server-side removal of
     * this client's presence entry for when the connection drops, then writes true to it, so a
     * lost connection clears the client from the online list.
     */
    private ValueEventListener connectedListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Anything other than a Boolean true, including a missing value, counts as
            // disconnected and leaves presence untouched.
            boolean isConnected = (snapshot.getValue() instanceof Boolean) &&
                    (boolean) snapshot.getValue();
            if (isConnected) {
                presenceRef.onDisconnect().removeValue();
                presenceRef.setValue(true);
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };
    /**
     * Every connected client owns one child under "online", so the child count is the number of
     * people online. The listener fires again whenever a child is added or removed.
     */
    private ValueEventListener onlineCountListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            long onlineCount = snapshot.getChildrenCount();
            updateOnlineCount(onlineCount);
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };

    /**
     * Request code handed to SearchActivity and matched in onActivityResult.
     */
    private final int REQUEST_SEARCH_SYMBOL = 11200;

    /**
     * Attaches two listeners to one limitToLast(20) query. Child events keep the adapter in step
     * with the newest messages, and the value event marks when the initial batch is complete.
     * Firebase delivers a batch's child events before its value event, so the adapter already
     * holds the batch when onDataChange runs.
     */
    private void subscribeMessages() {
        if (!loadingHistory) {
            loadingHistory = true;
            Query query = liveQuery = messagesRef.limitToLast(pageSize);
            liveChildListener = query.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                    Message message = snapshot.getValue(Message.class);
                    if (message != null) {
                        messageAdapter.addMessage(snapshot.getKey(), message);
                    }
                }

                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    Message message = snapshot.getValue(Message.class);
                    if (message != null) {
                        messageAdapter.putMessage(snapshot.getKey(), message);
                        // At the bottom, follow the new message after a 50 ms delay. Otherwise
                        // keep the user's position and reveal the new-message button.
                        if (atBottom) {
                            scrollToBottomDelayed(50);
                        } else {
                            newMessageButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                    Message message = snapshot.getValue(Message.class);
                    if (message != null) {
                        // Only drop it when it is gone from the server, not just out of the window.
                        final String key = snapshot.getKey();
                        // One-time read of the key at the server. Example: with 20 messages in the
                        // window, a 21st arrival pushes the oldest out of limitToLast(20) and
                        // fires this removal, but the read finds it still exists, so it stays in
                        // the adapter.
                        messagesRef.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot current) {
                                if (!current.exists()) {
                                    messageAdapter.removeMessage(key);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
            liveValueListener = query.addValueEventListener(new ValueEventListener() {
                private boolean firstLoad = true;

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Clearing the flag on the first completion lets scrolling to the top start
                    // older-page loads. The first completion always scrolls down; later ones scroll
                    // only if the user is at the bottom.
                    if (firstLoad) {
                        firstLoad = false;
                        loadingHistory = false;
                    }
                    if (needsScrollToBottom || atBottom) {
                        if (needsScrollToBottom) needsScrollToBottom = false;
                        scrollToBottomDelayed(10);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // On failure only the guard is released, so a later scroll to the top can
                    // still start older-page loads.
                    loadingHistory = false;
                }
            });
        }
    }

    /**
     * Tapping the collapsed input opens the editor only for a user holding a session token;
     * otherwise it starts the login screen.
     */
    private void onInputDisplayClick(View view) {
        if (UserSession.INSTANCE.hasToken()) {
            inputContainer.showInput(true);
        } else {
            LoginActivity.start(getActivity());
        }
    }

    private void onTagClick(View view) {
        openSymbolSearch();
    }

    /**
     * Empty input or a missing user profile does nothing. Otherwise the text is sent and the same
     * text is shown at once, before any server reply.
     */
    private void onSendClick(View view, Object tag) {
        MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_LIST_CLICK,"發文");
        Editable content = inputContainer.getText();
        if (content != null && !TextUtils.isEmpty(content.toString())) {
            UserData userData = UserSession.INSTANCE.getUserData();
            if (userData != null) {
                // A six-digit number from 100000 to 999999 serves both as the request id sent to
                // ChatManager and as the adapter key of the local copy, so the two share one id.
                int randomNumber = RandomUtil.randomInRange(100_000, 999_999);
                String requestId = String.valueOf(randomNumber);
                String messageContent = RichTextUtil.spannableToText(content, false);
                MainApplication.getInstance().getFenmeviaCenter().getChatManager()
                        .sendMessage(messageContent, requestId);
                Profile profile = new Profile(userData.getIdentityId(), userData.getAvatar(),
                        userData.getName(), userData.getIsVip());
                messageAdapter.putMessage(requestId, new Message(profile, messageContent, requestId));
                inputContainer.setText("");
                scrollToBottomDelayed(50);
            }
        }
    }

    /**
     * Example: if the keyboard opens and the list's bottom edge moves from 1800 to 1100 px, the
     * list jumps to the last message after 10 ms. Growing or unchanged layouts are ignored.
     */
    private void onLayoutChanged(View view,
                                 int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Keep the latest message in view when the list gets shorter
        if (bottom < oldBottom) {
            scrollToBottomDelayed(10);
        }
    }

    /**
     * Also hides the new-message button and sets atBottom, so later arrivals keep scrolling
     * automatically.
     */
    private void scrollToBottom() {
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        newMessageButton.setVisibility(View.GONE);
        atBottom = true;
    }

    /**
     * Loads the page just before the oldest message in the adapter as a one-shot query. Children
     * are buffered as they arrive, and the whole page is handed to the adapter in a single
     * addMessages call once the value event marks the result complete.
     */
    private void loadOlderMessages() {
        if (!loadingHistory) {
            loadingHistory = true;
            String endKey = messageAdapter.getOldestKey();
            // endAt(null, endKey) stops at the oldest loaded key, inclusive. limitToLast(21) keeps
            // the 21 keys up to it: 20 earlier messages plus the one already shown.
            Query query = messagesRef.endAt(null, endKey).limitToLast(pageSize + 1);
            final ChildEventListener childListener = query.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    Message message = snapshot.getValue(Message.class);
                    if (message != null) {
                        pendingMessageKeys.add(snapshot.getKey());
                        pendingMessages.put(snapshot.getKey(), message);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

            query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Removing both listeners makes the query one-shot. The value event comes
                    // after every child event of the initial result, so the buffers are complete
                    // at this point.
                    query.removeEventListener(childListener);
                    query.removeEventListener(this);
                    // Keys arrive oldest first; reversing hands them to the adapter newest first.
                    Collections.reverse(pendingMessageKeys);
                    messageAdapter.addMessages(pendingMessageKeys, pendingMessages);
                    // Emptied before the guard is released so the next page starts from empty
                    // buffers.
                    pendingMessageKeys.clear();
                    pendingMessages.clear();
                    loadingHistory = false;
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    loadingHistory = false;
                }
            });
        }
    }

    /**
     * Posts onto the list's view queue, so the scroll runs after pending layout passes; callers
     * use delays from 10 to 50 ms.
     */
    private void scrollToBottomDelayed(int delay) {
        messageList.postDelayed(this::scrollToBottom, delay);
    }

    /**
     * Formats the localized template with US locale, so the count is written with ASCII digits.
     */
    private void updateOnlineCount(long onlineCount) {
        inputContainer.setOnlineText(String.format(Locale.US,
                StringResources.getString(R.string.chat_room_online_count), onlineCount));
    }

    /**
     * Shows or hides the tab bar of every HomeFragment in this fragment's manager, changing it
     * only when the visibility actually differs. Returns at once when there is no fragment
     * manager.
     */
    private void setHostViewsVisible(boolean visible) {
        if (getFragmentManager() == null) return;
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                View tabLayout = ((HomeFragment) fragment).getTabLayout();
                if (visible) {
                    if (tabLayout.getVisibility() != View.VISIBLE) {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tabLayout.getVisibility() != View.GONE) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void openSymbolSearch() {
        SearchActivity.startForResult(this,
                REQUEST_SEARCH_SYMBOL, 1004, null);
    }

    /**
     * Only binds views and click handlers. The adapter, Firebase references and scroll logic are
     * set up in initMainView.
     */
    @Override
    protected void onMainViewCreated(View view) {
        newMessageButton = view.findViewById(R.id.chat_room_new_message);
        newMessageButton.setOnClickListener(this);
        messageList = view.findViewById(R.id.chat_room_messages);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        inputContainer = view.findViewById(R.id.chat_room_input_container);
        inputContainer.setInputDisplayOnClickListener(this::onInputDisplayClick);
        inputContainer.setOnClickTagListener(this::onTagClick);
        inputContainer.setOnClickSendListener(this::onSendClick);
    }

    /**
     * presenceRef is a fresh push key for each view creation, and connectedListener writes to it
     * once it is attached in onStart.
     */
    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        messagesRef = database.getReference("messages");
        subscribeMessages();
        onlineRef = database.getReference("online");
        presenceRef = onlineRef.push();
        connectedRef = database.getReference(".info/connected");
        messageAdapter = new MessageAdapter();
        messageList.addOnLayoutChangeListener(this::onLayoutChanged);
        // Runs on every scroll-state change. Reaching position 0 asks for an older page, which
        // loadingHistory throttles, and seeing the last item marks atBottom. With an empty list,
        // findLastVisibleItemPosition gives -1, which equals itemCount - 1, so the list counts as
        // at the bottom; the first position is also -1, so no page load starts.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                boolean isTop = firstVisibleItem == 0;
                if (isTop) {
                    loadOlderMessages();
                }
                if (lastVisibleItem == itemCount - 1) {
                    atBottom = true;
                    newMessageButton.setVisibility(View.GONE);
                } else {
                    atBottom = false;
                }
            }
        });
        messageList.setAdapter(messageAdapter);
    }

    /**
     * Hiding the keyboard collapses the input and brings back the host tab bar; onKeyboardShown
     * does the reverse.
     */
    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        inputContainer.showInput(false);
        setHostViewsVisible(true);
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        inputContainer.showInput(true);
        setHostViewsVisible(false);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.social_tab_chat_room;
    }

    /**
     * A chosen symbol is inserted into the input as a formatted title and logged as
     * "Tag_<name>_<id>"; for example, name ABC and id 42 give "Tag_ABC_42". Other request codes go
     * to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SEARCH_SYMBOL: {

                if (resultCode == Activity.RESULT_OK) {
                    final String symbolId = data.getStringExtra("extra.key.result.symbol.id");
                    final String symbolName = data.getStringExtra("extra.key.result.symbol.name");
                    inputContainer.insertText(SymbolUtils.formatSymbolTitle(symbolName, symbolId));
                    Logger2.logDebug(TAG, "select symbolId: ", symbolId, " ==  symbolName: ", symbolName);
                    String name = symbolName;
                    String symbolContent = String.format(Locale.US, "Tag_%1$s_%2$s", name, symbolId);
                    MainApplication.getInstance().logEvent(AnalyticsAction.DISCUSS_LIST_CLICK,symbolContent);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * The new-message button jumps to the latest message, and scrollToBottom then hides the
     * button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chat_room_new_message) {
            scrollToBottomDelayed(20);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atBottom = false;
        needsScrollToBottom = true;
    }

    /**
     * Receives ChatManager send results through the event bus registered in onStart. A failure
     * only shows a toast.
     */
    public void onEvent(ChatManager.EventSendMessage event) {
        if (!event.isSuccess()) {
            showToastRes(R.string.chat_room_send_fail);
        }
    }

    /**
     * Attaching the value listeners makes Firebase deliver the current online count and connection
     * state right away, so presence is written again after each restart.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainApplication.getInstance().getFenmeviaCenter().getChatManager().getEventBus().register(this);
        onlineRef.addValueEventListener(onlineCountListener);
        connectedRef.addValueEventListener(connectedListener);
    }

    /**
     * Deleting presenceRef takes this client out of the online count while the screen is stopped;
     * the connection callback writes it back after onStart.
     */
    @Override
    public void onStop() {
        MainApplication.getInstance().getFenmeviaCenter().getChatManager().getEventBus().unregister(this);
        onlineRef.removeEventListener(onlineCountListener);
        connectedRef.removeEventListener(connectedListener);
        presenceRef.removeValue();
        super.onStop();
    }

    /**
     * Detaches the live listeners so Firebase stops calling into views that are gone. Older-page
     * listeners remove themselves on their first value event.
     */
    @Override
    public void onDestroyView() {
        if (liveQuery != null) {
            if (liveChildListener != null) liveQuery.removeEventListener(liveChildListener);
            if (liveValueListener != null) liveQuery.removeEventListener(liveValueListener);
        }
        super.onDestroyView();
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_chat_room;
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "discuss_chat";
    }
}
