package com.pririlia.connect;

import android.util.Log;

/**
 * Runnable posted by TimerThread to launch the GameOver when the Timer ends.
 */
class TimerGameOverRunnable implements Runnable {
    final TimerThread timer;

    TimerGameOverRunnable(TimerThread timerThread) {
        this.timer = timerThread;
    }

    /**
     * The referenced Activity must be an ActivityFwkGame, or the cast throws ClassCastException.
     */
    @Override
    public void run() {
        if (timer.activityRef.get() != null) {
            ((ActivityFwkGame)timer.activityRef.get()).endGame();
            Log.v("ASG.Log", "Launch the GameOver into the Thread");
        }
    }
}
