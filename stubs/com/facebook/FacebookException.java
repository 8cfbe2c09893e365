// Stand-in for the Facebook SDK's FacebookException (the SDK is not part of this build).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
