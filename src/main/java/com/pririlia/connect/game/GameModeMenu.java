/*
 * Wires up the game-mode screen: the constructor attaches listeners to the two timer check boxes
 * and the three grid-size buttons and restores the timer preference. A later grid-size click
 * starts the game activity. The timer setting is kept in shared preferences as the string "true"
 * or "false", and TimerCheckListener keeps it current. startGame passes the chosen grid size and
 * timer flag as intent extras, which HighScoreStore reads to pick its keys, and logs both choices
 * to Firebase Analytics.
 */
package com.pririlia.connect.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.PreferencesHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;

public class GameModeMenu {

    /**
     * Package-private so the listeners can reach the activity, and weak so it does not keep the
     * activity from being collected; every use checks for null first.
     */
    final WeakReference<AppCompatActivity> activityRef;

    public GameModeMenu(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        CheckBox cbTimerIcon = activity.findViewById(R.id.cbTimerIcon);
        CheckBox cbTimerText = activity.findViewById(R.id.cbTimerText);
        Button btnGridSizeLarge = activity.findViewById(R.id.btnGridSizeLarge);
        Button btnGridSizeMedium = activity.findViewById(R.id.btnGridSizeMedium);
        Button btnGridSizeSmall = activity.findViewById(R.id.btnGridSizeSmall);

        // Each view gets its own listener instance, and all of them point back at this menu.
        cbTimerIcon.setOnClickListener(new TimerCheckListener(this));
        cbTimerText.setOnClickListener(new TimerCheckListener(this));
        btnGridSizeLarge.setOnClickListener(new GridSizeClickListener(this));
        btnGridSizeMedium.setOnClickListener(new GridSizeClickListener(this));
        btnGridSizeSmall.setOnClickListener(new GridSizeClickListener(this));

        /*
         ***  Let's get isTimerSetting preference from sharedPreferences
         */
        SharedPreferences prefs = PreferencesHelper.getPreferences(activity);
        String isTimerSettingFromPrefs = prefs.getString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", null);
        // On first run the missing value defaults to timer on and is saved, so later reads find
        // it.
        if (isTimerSettingFromPrefs == null) { // set isTimerSettingFromPrefs to true and save it in sharedPreferences
            isTimerSettingFromPrefs = "true";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", isTimerSettingFromPrefs);
            editor.apply();
            Log.v("ASG.Log", "Timer preference set in preferences = " + isTimerSettingFromPrefs);
        }
        // update the checked UI in Preferences Screen
        cbTimerIcon.setChecked(Boolean.valueOf(isTimerSettingFromPrefs));
        // Boolean.valueOf is true only for "true" in any letter case, so a stored "false" leaves
        // both boxes unchecked.
        cbTimerText.setChecked(Boolean.valueOf(isTimerSettingFromPrefs));
    }

    final void startGame(View view) {
        if (activityRef.get() == null) {
            return;
        }

        Intent intentGameActivity = new Intent(view.getContext(), ActivityFwkGame.class);

        // Only the three grid-size buttons have a case; any other view id sets no play-mode extra,
        // so the analytics event below would read Play_Mode_null.
        switch (view.getId()) {
            case R.id.btnGridSizeLarge: {
                intentGameActivity.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "LARGE");
                break;
            }
            case R.id.btnGridSizeMedium: {
                intentGameActivity.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "MEDIUM");
                break;
            }
            case R.id.btnGridSizeSmall: {
                intentGameActivity.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "SMALL");
                break;
            }
        }
        // The timer flag is read from the icon check box alone; TimerCheckListener keeps the text
        // box equal to it.
        CheckBox cbTimerIcon = activityRef.get().findViewById(R.id.cbTimerIcon);
        intentGameActivity.putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", String.valueOf(cbTimerIcon.isChecked()));

        //   Google Firebase Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, 1);
        // Event names are built from the extras, for example Timer_Mode_true or Play_Mode_LARGE,
        // each with a value of 1.
        mFirebaseAnalytics.logEvent("Timer_Mode_" + intentGameActivity.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE"), bundle);
        Log.v("ASG.Log.Analytics", "Timer_Mode_" + intentGameActivity.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE"));

        FirebaseAnalytics mFirebaseAnalytics2 = FirebaseAnalytics.getInstance(activityRef.get());
        Bundle bundle2 = new Bundle();
        bundle2.putInt(FirebaseAnalytics.Param.VALUE, 1);
        mFirebaseAnalytics2.logEvent("Play_Mode_" + intentGameActivity.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE"), bundle2);
        Log.v("ASG.Log.Analytics", "Play_Mode_" + intentGameActivity.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE"));
        //   Google Firebase Analytics

        view.getContext().startActivity(intentGameActivity);
    }
}
