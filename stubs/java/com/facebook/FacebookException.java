// Stand-in for the Facebook SDK (com.facebook): not the SDK, only what the app uses.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
