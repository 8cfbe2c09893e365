/*
 * Decides how each chat room message is drawn, with every constant pairing a layout resource with
 * the view-holder class that binds it. getDisplayType(Message) classifies a message by its
 * sender's uid and the current user session. getDisplayType(int) turns a constant's ordinal back
 * into the constant, so ordinals can serve as integer view types. Reordering or inserting
 * constants therefore changes those integers.
 */
package com.fenmevia.android.model.type;

import app.account.UserSession;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.social.widget.chatroom.BaseMessageVH;
import com.fenmevia.android.fragment.social.widget.chatroom.MessageBotDownVH;
import com.fenmevia.android.fragment.social.widget.chatroom.MessageBotUpVH;
import com.fenmevia.android.fragment.social.widget.chatroom.MessageEmptyVH;
import com.fenmevia.android.fragment.social.widget.chatroom.MessageMeVH;
import com.fenmevia.android.fragment.social.widget.chatroom.MessageOtherVH;
import com.fenmevia.android.model.data.chatroom.Message;
import com.fenmevia.android.model.data.chatroom.Profile;

public enum  ChatItemType {
    // 機器人提醒 - 上面
    Chat_Bot_Up(R.layout.widget_message_other, MessageBotUpVH.class),
    // 機器人提醒 - 下面
    Chat_Bot_Down(R.layout.widget_message_other, MessageBotDownVH.class),
    // 其他使用者的內容
    Chat_User_Other(R.layout.widget_message_other, MessageOtherVH.class),
    // 自己的內容
    Chat_User_Me(R.layout.widget_message_my, MessageMeVH.class),
    Unknown(R.layout.container_empty_view_holder, MessageEmptyVH.class);

    /**
     * The two bot kinds and Chat_User_Other share one layout and differ only in their view holder;
     * Unknown uses the empty container layout.
     */
    private int layoutId;
    private Class<? extends BaseMessageVH> viewHolderClass;

    ChatItemType(int layoutId, Class<? extends BaseMessageVH> viewHolderClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
    }

    /**
     * Any value outside 0 to 4 falls back to Unknown; for example 3 gives Chat_User_Me, and 5 or
     * -1 give Unknown.
     */
    public static ChatItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseMessageVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Tests run in a fixed order: null message, then the two bot uids, then session state, then a
     * match against the signed-in identity; the first hit wins.
     */
    public static ChatItemType getDisplayType(Message message) {
        if (message == null) {
            return Unknown;
        }
        Profile profile = message.getProfile();
        // Bot uids are compared ignoring case, so "BOT01" is treated the same as "bot01".
        if ("bot01".equalsIgnoreCase(profile.getUid())) {
            return Chat_Bot_Up;
        }
        if ("bot02".equalsIgnoreCase(profile.getUid())) {
            return Chat_Bot_Down;
        }
        UserSession session= UserSession.INSTANCE;
        // With no token there is no identity to compare against, so every non-bot message is shown
        // as another user's.
        if (!session.hasToken()){
            return Chat_User_Other;
        }
        // Case-insensitive match: an identity "AB12" and a uid "ab12" yield Chat_User_Me, and any
        // other uid yields Chat_User_Other.
        return session.getIdentityId().equalsIgnoreCase(profile.getUid()) ? Chat_User_Me : Chat_User_Other;
    }

}
