// Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash): nothing is sent to
// a Google service; a report is only written to the log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("ASG.Log", "Crash report", throwable);
    }
}
