/*
 * Chat row whose bindData skips the base binding entirely, so avatar, name, time and content stay
 * as inflated.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

import android.view.View;

import com.fenmevia.android.model.data.chatroom.Message;

public class MessageEmptyVH extends BaseMessageVH {
    public MessageEmptyVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final Message item){
        
    }
}
