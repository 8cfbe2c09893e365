/*
 * Request body carrying an OpenID token set (type, id, access and refresh tokens) plus a channel.
 * All fields are set only through the constructors and have no getters.
 */
package com.fenmevia.android.model.data.login;

public class CYCognitoOpenIdTokenRequestBody {
    private String type;
    private String idToken;
    private String accessToken;
    private String refresh;
    private String channel;

    public CYCognitoOpenIdTokenRequestBody(String type, String idToken, String accessToken, String refresh) {
        // When no channel is given, it defaults to "mobile-app".
        this(type, idToken, accessToken, refresh, "mobile-app");
    }

    public CYCognitoOpenIdTokenRequestBody(String type, String idToken, String accessToken, String refresh, String channel) {
        this.type = type;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refresh = refresh;
        this.channel = channel;
    }
}
