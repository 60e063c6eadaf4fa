/*
 * Click handler that leaves the play mode screen for ActivityFwkHome, started from the play mode
 * activity held since construction.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Home button of the play mode screen. It returns to the existing home screen, as the other
 * screens' home buttons do.
 */
class PlayModeHomeListener implements OnClickListener {
    final ActivityFwkPlayMode playMode;

    PlayModeHomeListener(ActivityFwkPlayMode playMode) {
        this.playMode = playMode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.playMode, ActivityFwkHome.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if home is already in the task, the activities above it
        // are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.playMode.startActivity(intent);
    }
}
