/*
 * Checked exception carrying an ErrorInfo; each constructor funnels into the last one, which takes
 * the message from the ErrorInfo and keeps an optional cause.
 */
package com.pririlia.connect.iap;

public class AppException extends Exception {
    ErrorInfo error;
    public AppException(int responseCode, String message) {
        this (new ErrorInfo(responseCode, message));
    }
    public AppException(int responseCode, String message, Exception originalException) {
        this (new ErrorInfo(responseCode, message), originalException);
    }
    public AppException(ErrorInfo info) {
        this(info, null);
    }
    public AppException(ErrorInfo info, Exception originalException) {
        // info must be non-null, since its message is read here.
        super(info.getMessage(), originalException);
        error = info;
    }
    public ErrorInfo getError() { return error; }
}
