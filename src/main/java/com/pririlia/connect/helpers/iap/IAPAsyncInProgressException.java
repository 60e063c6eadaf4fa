/*
 * Checked exception that carries only a message; startAsync builds it with the name of the
 * operation it refused.
 */
package com.pririlia.connect.helpers.iap;

/**
 * Thrown when an asynchronous IapHelper operation starts while another one is still running.
 */
public class IAPAsyncInProgressException extends Exception {
    public IAPAsyncInProgressException(String message) {
        super(message);
    }
}
