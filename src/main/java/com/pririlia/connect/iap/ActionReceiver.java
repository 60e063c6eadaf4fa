/*
 * Broadcast receiver that ignores the intent and context and runs the callback given at
 * construction; a null callback makes each broadcast a no-op.
 */
package com.pririlia.connect.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    private final ActionCallback listener;
    public ActionReceiver(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.execute();
        }
    }
}
