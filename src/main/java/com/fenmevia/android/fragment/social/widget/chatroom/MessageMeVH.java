/*
 * Chat row that, after the shared binding, hides avatar and name with INVISIBLE so they still take
 * layout space, and sets the bg_msg_bubble_my background.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

import android.view.View;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.chatroom.Message;

public class MessageMeVH extends BaseMessageVH {
    public MessageMeVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final Message item){
        super.bindData(item);
        avatar.setVisibility(View.INVISIBLE);
        name.setVisibility(View.INVISIBLE);
        messageContentContainer.setBackgroundResource(R.drawable.bg_msg_bubble_my);
    }
}
