/*
 * Bot chat row: it binds like the other-user row and then swaps the bubble for the bot-down
 * background.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

import android.view.View;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.chatroom.Message;

public class MessageBotDownVH extends MessageOtherVH{
    public MessageBotDownVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final Message item){
        super.bindData(item);
        messageContentContainer.setBackgroundResource(R.drawable.bg_msg_bubble_bot_down);
    }
}
