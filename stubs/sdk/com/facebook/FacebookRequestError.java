// Stand-in for the Facebook SDK (not available here): the error of a Graph request.
package com.facebook;

/**
 * Omits the HTTP status, sub-code and type that the SDK's string includes.
 */
public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;
    private final String errorUserMessage;

    FacebookRequestError(int errorCode, String errorMessage, String errorUserMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorUserMessage = errorUserMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorUserMessage() {
        return errorUserMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
    }
}
