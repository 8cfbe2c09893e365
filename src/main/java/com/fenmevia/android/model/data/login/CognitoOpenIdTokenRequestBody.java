/*
 * Request body holding an identity id and a map of logins. Both are set once by the constructor
 * and have no getters.
 */
package com.fenmevia.android.model.data.login;

import java.util.Map;

public class CognitoOpenIdTokenRequestBody {
    private String IdentityId;
    private Map<String, String> Logins;

    public CognitoOpenIdTokenRequestBody(String IdentityId, Map<String, String> logins) {
        this.IdentityId = IdentityId;
        this.Logins = logins;
    }
}
