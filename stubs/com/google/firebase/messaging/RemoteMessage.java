// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
// read from the extras of the Intent that started FirebaseMessagingService:
//   "google.message_id"      the message id (getMessageId)
//   "gcm.notification.body"  the notification body (getNotification().getBody());
//                            without it getNotification() is null
//   any other key not starting with "google." or "gcm."  a data entry (getData)
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : Bundle.EMPTY;
    }

    public String getMessageId() {
        return extras.getString("google.message_id");
    }

    public Notification getNotification() {
        String body = extras.getString("gcm.notification.body");
        return body != null ? new Notification(body) : null;
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // from, collapse_key and message_type stay in the data here; the library's getData
            // leaves them out.
            if (!key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        /** The body, so that a log line holding the notification shows its words. */
        @Override
        public String toString() {
            return body;
        }
    }
}
