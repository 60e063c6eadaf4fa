/*
 * Single-method callback that ActionReceiver runs when a broadcast arrives.
 */
package com.pririlia.connect.iap;

public interface ActionCallback {
    void execute();
}
