// Stand-in for the Facebook SDK (not available here): the error that its callbacks report.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
