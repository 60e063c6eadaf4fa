// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): no Google service is
// contacted; each event and its parameters are only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("ASG.Log", "Analytics event " + name + ": " + params);
    }

    public static class Param {
        public static final String VALUE = "value";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String CHARACTER = "character";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
