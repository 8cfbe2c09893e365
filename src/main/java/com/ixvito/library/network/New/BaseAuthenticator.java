package com.ixvito.library.network.New;

import okhttp3.Authenticator;
import okhttp3.Response;

/**
 * Parent of the managers' authenticators.
 */
public abstract class BaseAuthenticator implements Authenticator {

    /**
     * How many responses this call has had so far: this one and each earlier one it follows.
     */
    protected int responseCount(Response response) {
        int count = 1;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        return count;
    }
}
