/*
 * Sends a chat message asynchronously through a Retrofit-built ChatService and reports the result
 * on the event bus rather than through a return value. sendMessage builds a ChatRequestBody from
 * the message and token and enqueues the call. The callback then posts exactly one
 * EventSendMessage that echoes both inputs and is marked Success or Failed.
 */
package com.fenmevia.android.network.manager.fenmevia.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.chatroom.ChatRequestBody;
import com.fenmevia.android.network.manager.fenmevia.service.ChatService;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse;
import com.fenmevia.android.network.util.EventResult;

public class ChatManager extends BaseFenmeviaRequestManager {

    private ChatService chatService;

    public ChatManager() {
        // The service proxy is created once per manager from the Retrofit instance the inherited
        // getRetrofit returns.
        chatService = getRetrofit().create(ChatService.class);
    }

    public void sendMessage(final String message, final String token) {
        String callTag = "sendMessage-" + message + "--token-" + token;

        ChatRequestBody body = new ChatRequestBody(message, token);
        chatService.sendMessage(body).enqueue(new ApiCallback<FenmeviaApiResponse<Object>>(this, callTag) {
            @Override
            public void onError(int errorCode, Throwable error) {
                ChatManager.this.getEventBus().post(new EventSendMessage(Outcome.Failed, message, token));
            }

            @Override
            public void onSuccess(FenmeviaApiResponse<Object> objectFenmeviaApiResponse) {
                // Any non-null response counts as success; neither statusCode nor items is
                // inspected here.
                if(objectFenmeviaApiResponse != null) {
                    ChatManager.this.getEventBus().post(new EventSendMessage(Outcome.Success, message, token));
                } else {
                    ChatManager.this.getEventBus().post(new EventSendMessage(Outcome.Failed, message, token));
                }
            }
        });
    }

    /**
     * Bus event; message and token are echoed so a subscriber can tell which send the outcome
     * belongs to.
     */
    public static class EventSendMessage extends EventResult {
        public String message;
        public String token;
        EventSendMessage(Outcome outcome, String message, String token) {
            super(outcome);
            this.message = message;
            this.token = token;
        }
    }
}
