/*
 * Single-method callback, so a lambda fits; it is not called at all if the helper was disposed
 * before the answer is posted.
 */
package com.pririlia.connect.helpers.iap;

import com.pririlia.connect.iap.ErrorInfo;

/**
 * Answer of IapHelper.queryInventoryAsync, run on the main thread. The inventory is null on failure.
 */
public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(ErrorInfo result, Inventory inventory);
}
