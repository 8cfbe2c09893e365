/*
 * Holds a chat message author's uid, avatar, name and isVip as public fields with matching
 * getters. The no-argument constructor leaves every field null or 0 until set, and Serializable
 * lets a whole Profile be serialized.
 */
package com.fenmevia.android.model.data.chatroom;

import java.io.Serializable;

/**
 * A chat message's author as the chat tree stores it.
 */
public class Profile implements Serializable {
    public String uid;
    public String avatar;
    public String name;
    public int isVip;

    public Profile() {
    }

    public Profile(String uid, String avatar, String name, int isVip) {
        this.uid = uid;
        this.avatar = avatar;
        this.name = name;
        this.isVip = isVip;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getIsVip() {
        return isVip;
    }
}
