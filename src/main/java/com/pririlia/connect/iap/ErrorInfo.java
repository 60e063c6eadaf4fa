/*
 * Immutable value handed to every billing callback; isSuccess and isFailure both depend on
 * response alone, so any nonzero code, positive or negative, is a failure.
 */
package com.pririlia.connect.iap;

/**
 * Outcome of a billing operation: a response code (0 is success) and a message.
 */
public class ErrorInfo {
    private final int response;
    private final String message;

    public ErrorInfo(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() {
        // IapHelper logs this text after each purchase, for example "ErrorInfo: User canceled.
        // (response: -1005)".
        return "ErrorInfo: " + message + " (response: " + response + ")";
    }
}
