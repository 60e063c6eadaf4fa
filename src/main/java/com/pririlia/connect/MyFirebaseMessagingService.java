/*
 * Receives Firebase Cloud Messaging messages and only logs each message's id, notification part
 * and data map at verbose level; nothing is shown or stored here.
 */
package com.pririlia.connect;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        //Displaying data in log
        Log.v("ASG.Log", "FCM Message Id: " + remoteMessage.getMessageId());

        Log.v("ASG.Log", "FCM Notification Message: " + remoteMessage.getNotification());
        Log.v("ASG.Log", "FCM Data Message: " + remoteMessage.getData());
    }
}
