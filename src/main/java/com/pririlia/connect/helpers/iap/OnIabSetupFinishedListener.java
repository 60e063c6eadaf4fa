/*
 * Callback for the setup outcome; IapHelper calls it before startSetup returns.
 */
package com.pririlia.connect.helpers.iap;

import com.pririlia.connect.iap.ErrorInfo;

/**
 * Answer of IapHelper.startSetup.
 */
public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(ErrorInfo result);
}
