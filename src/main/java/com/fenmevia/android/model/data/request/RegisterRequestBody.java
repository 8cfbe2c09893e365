/*
 * Request body that carries a single token string, set once through the constructor.
 */
package com.fenmevia.android.model.data.request;

public class RegisterRequestBody {
    public String token;

    public RegisterRequestBody(String token) {
        this.token = token;
    }
}
