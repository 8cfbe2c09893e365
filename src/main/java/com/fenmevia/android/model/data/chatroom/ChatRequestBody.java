/*
 * Holds a chat message and the sender's token as one request body object.
 */
package com.fenmevia.android.model.data.chatroom;

public class ChatRequestBody {
    public String message;// 聊天室發送訊息
    public String token;// 發文者, 粉絲編號

    public ChatRequestBody(String message, String token){
        this.message = message;
        this.token = token;
    }

}
