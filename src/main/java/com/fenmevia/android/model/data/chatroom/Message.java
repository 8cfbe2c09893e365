/*
 * Chat room message carrying channel, author profile, text, client timestamp, sender token and
 * type, with a getter and setter for each. The three-argument constructor stamps time with the
 * current clock in milliseconds and sets type to user, leaving channel at 0 until setChannel is
 * called. The empty constructor leaves every field at its default.
 */
package com.fenmevia.android.model.data.chatroom;

import java.io.Serializable;

public class Message implements Serializable {
    public long channel; // 聊天室編號
    public Profile profile; // 作者基本資料
    public String text; // 內容
    public long time; // 客戶端時間戳
    public String token; // 粉絲編號
    public String type; // user (使用者聊天訊息)

    public Message() {
    }

    public Message(Profile profile, String text, String token) {
        this.profile = profile;
        this.text = text;
        time = System.currentTimeMillis();
        this.token = token;
        type = "user";
    }

    public long getChannel() {
        return channel;
    }

    public void setChannel(long channel) {
        this.channel = channel;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
