package com.pririlia.connect;

import android.widget.ProgressBar;

import com.pririlia.connect.casual.release.dbzq.m.R;

/**
 * Runnable posted by TimerThread to update the Timer ProgressBar.
 */
class TimerProgressUpdater implements Runnable {
    final TimerThread timer;

    TimerProgressUpdater(TimerThread timerThread) {
        this.timer = timerThread;
    }

    /**
     * Runs on the UI thread. The weak reference is checked again because the Activity may be gone
     * by the time this runs, and a missing ProgressBar is skipped.
     */
    @Override
    public void run() {
        // Update the timer (ProgressBar)
        if (timer.activityRef.get() != null) {
            ProgressBar progressBar = timer.activityRef.get().findViewById(R.id.progressBarTimer);
            if (progressBar != null) {
                progressBar.setProgress(timer.progress);
            }
        }
    }
}
