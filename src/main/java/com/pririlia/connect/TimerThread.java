package com.pririlia.connect;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;

import java.lang.ref.WeakReference;

/**
 * A thread subclass to update the Progress bar and refresh the Timer dynamically, one frame each 33 ms
 * Manage the Timer when the App goes to the Background
 *
 */
public class TimerThread extends Thread {

    /**
     * Counts down from maxProgress toward 0. It has package access because TimerProgressUpdater
     * reads it on the UI thread.
     */
    int progress;
    private int maxProgress;
    private boolean stopped = false;
    private volatile boolean paused = false;
    /**
     * Multiplied by 30 frames of about 33 ms, so each unit lasts about one second. For example,
     * 420 gives 12600 frames, or about 416 s.
     */
    private int totalFrames;

    // Use a WeakReference to avoid other objects (an Activity) to be garbage collected (heap of memory)
    final WeakReference<AppCompatActivity> activityRef;

    public TimerThread(AppCompatActivity activity) {
        super();
        activityRef = new WeakReference<>(activity);

        // Get the max progress
        maxProgress = activityRef.get().getResources().getInteger(R.integer.max_value_progressbar);
        // Starts full. Calling setProgress before start() makes run() resume from the lower value.
        progress = maxProgress;

        // Get the total game time from the passed Intent
        totalFrames = computeFrames(activity);
    }

    /**
     * A missing or unknown play mode falls back to LARGE, and matching ignores case. MEDIUM gives
     * 9000 frames and SMALL gives 5400.
     */
    private int computeFrames(AppCompatActivity activity) {
        int f = 420;    // Default (LARGE mode)
        String pMode = activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");  // pMode can be null
        if ("MEDIUM".equalsIgnoreCase(pMode)) {
            f = 300;
        }
        else if ("SMALL".equalsIgnoreCase(pMode)) {
            f = 180;
        }
        return f;
    }

    public void setProgress(int p) {
        progress = p;
    }

    /**
     * @param isPaused if true, the Timer loop will wait until isPaused=false to start decreasing the Timer cycle.
     */
    public void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /**
     * @return if true the Thread loop will wait until isPaused=false to start decreasing the Timer cycle.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Get the Progress
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Update the Progress Bar dynamically and launch the GameOver when the Timer reaches its end
     */
    @Override
    public void run() {
        Looper.prepare();

        // How many frames have been gone through by this Thread
        int frames = ((maxProgress - progress) * (totalFrames * 30)) / maxProgress;

        while (frames < totalFrames * 30 && !stopped) {
            long start = System.currentTimeMillis();
            // Control the Timer progression to the next level
            if (!paused) {
                frames++;
                // The division is done on ints before Math.round, so progress drops in whole
                // steps. With maxProgress 1000 and 12600 frames, it drops 1 about every 12.6
                // frames.
                progress = Math.round(maxProgress - (maxProgress * frames / (totalFrames * 30)));

                // Update the timer
                if (activityRef != null && activityRef.get() != null) {
                    // A new Runnable is posted each frame. It reads progress when it runs, which
                    // may already be a later value.
                    activityRef.get().runOnUiThread(new TimerProgressUpdater(this));
                }
            }
            // We want to refresh the cycle every 33 ms
            long diff = 33 - (System.currentTimeMillis() - start);
            if (diff > 0) {
                try {
                    sleep(diff);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and ends the loop. Since frames stay below the
                    // total, game over is not posted.
                    Thread.currentThread().interrupt();
                    stopped = true;
                    Log.v("ASG.Log", "InterruptedException - Thread name = "+getName());
                }
            }
        }
        // Reached only when the time ran out. A stopped or interrupted thread never calls endGame.
        if (frames >= totalFrames * 30) {
            // No need to stop this thread as it terminates at the end of its run method
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().runOnUiThread(new TimerGameOverRunnable(this));
            }
        }
    }
}
