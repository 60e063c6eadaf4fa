/*
 * Saves the timer check box state to preferences on each click and mirrors it onto the other timer
 * box, so both boxes and the stored TIMER_MODE preference agree.
 */
package com.pririlia.connect.game;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.PreferencesHelper;

class TimerCheckListener implements View.OnClickListener {
    final GameModeMenu owner;

    TimerCheckListener(GameModeMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activityRef.get() == null) {
            return;
        }

        // By the time onClick runs, the click has already toggled the box, so this is the new
        // state.
        boolean isChecked = ((CheckBox) v).isChecked();
        int vId = v.getId();
        if (vId == R.id.cbTimerIcon || vId == R.id.cbTimerText) {
            SharedPreferences prefs = PreferencesHelper.getPreferences(owner.activityRef.get());
            SharedPreferences.Editor editor = prefs.edit();

            // Stored as "true" or "false", the form the GameModeMenu constructor parses.
            editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", String.valueOf(isChecked));
            editor.apply();

            Log.v("ASG.Log", "Timer preference set in preferences = " + isChecked);
            // keep both timer check boxes in sync
            if (vId == R.id.cbTimerIcon) {
                // setChecked does not fire the click listener, so syncing the other box causes no
                // second save and no loop.
                CheckBox cbTimerText = owner.activityRef.get().findViewById(R.id.cbTimerText);
                cbTimerText.setChecked(isChecked);
            } else if (vId == R.id.cbTimerText) {
                CheckBox cbTimerIcon = owner.activityRef.get().findViewById(R.id.cbTimerIcon);
                cbTimerIcon.setChecked(isChecked);
            }
        }
    }
}
