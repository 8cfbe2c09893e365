/*
 * Holds three flags, filled by Gson from the keys notLogin, login and subscribe, that say whether
 * a feature is open to a guest, to a logged-in user or to a subscriber; the accessors return the
 * flags unchanged.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.model.data.bundle;

import com.google.gson.annotations.SerializedName;

public class Feature {

    @SerializedName("notLogin")
    public boolean notLogin;

    @SerializedName("login")
    public boolean login;

    @SerializedName("subscribe")
    public boolean subscribe;

    public Feature() {

    }

    public Feature(boolean notLogin, boolean login, boolean subscribe) {
        this.notLogin = notLogin;
        this.login = login;
        this.subscribe = subscribe;
    }

    public boolean notLoginCanUser() {
        return notLogin;
    }

    public boolean loginCanUse() {
        return login;
    }

    public boolean subscribeCanUse() {
        return subscribe;
    }
}
