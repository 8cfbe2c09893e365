/*
 * Chat row that, after the shared binding, sets avatar and name explicitly VISIBLE and applies the
 * other-user bubble; the bot rows extend it and then replace that background.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

import android.view.View;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.chatroom.Message;

public class MessageOtherVH extends BaseMessageVH{
    public MessageOtherVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final Message item){
        super.bindData(item);
        avatar.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        messageContentContainer.setBackgroundResource(R.drawable.bg_msg_bubble_other);
    }
}
