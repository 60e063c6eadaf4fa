package com.pririlia.connect.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pririlia.connect.ActivityFwkPlayMode;
import com.pririlia.connect.beans.GameBean;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.PreferencesHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Game controller (binder)
 *
 */
public class GameController {

    // Use a WeakReference to avoid other objects (an Activity) to be garbage collected (heap of memory)
    final WeakReference<AppCompatActivity> activityRef;

    GameBean gameBean;
    GridPresenter board;

    private ArrayList<String> themeList;


    /**
     * Buttons are wired on every creation. The game state is built only for a fresh start. With a
     * saved state, gameBean and board stay null until restoreState is called.
     */
    public GameController(AppCompatActivity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);

        // Bind the buttons with the listener

        final Button btnShuffle = activity.findViewById(R.id.btnShuffle);
        btnShuffle.setOnClickListener(new GameControlsListener(this));
        // Must come after the Shuffle Button lookup, because styling finds the same view through
        // the Activity.
        styleShuffleButton();   // Can be done only here (the Button should exist)

        ImageButton btnChangeTheme = activity.findViewById(R.id.btnChangeTheme);
        btnChangeTheme.setOnClickListener(new GameControlsListener(this));

        ImageButton btnResume = activity.findViewById(R.id.btnResumeOnGridView);
        btnResume.setOnClickListener(new GameControlsListener(this));
        btnResume.setVisibility(View.INVISIBLE);
        btnResume.setEnabled(false);


        // Condition only to display correctly the score on the ScoreBoard
        String tMode = activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE"); // tMode can be null. Unboxing conversion
        // Only a "true" extra, in any case, keeps the default score gravity. A null or any other
        // value centers it vertically.
        if (tMode == null || ! Boolean.valueOf(tMode)) {
            ((TextView) activity.findViewById(R.id.txtScore)).setGravity(Gravity.CENTER_VERTICAL);
        }

        if (savedInstanceState == null) {
            gameBean = new GameBean();
            // Must run first: it loads themeList and sets the theme name that nextTheme reads
            // below.
            loadSavedTheme();   // Get the saved theme if exists
            // The value set here (9, 8 or 7) is also the count shown on the Shuffle Button and
            // lowered by each shuffle.
            applyDifficulty();
            updateScore();
            updateShuffleButton(); // Display the number of shuffles available and enable/disable the Button
            // The button shows the theme after the current one, as a preview of what a tap
            // switches to.
            applyThemeBackground(nextTheme(gameBean.getTheme()));
            // Built last, once the GameBean holds its theme and shuffles.
            board = new GridPresenter(activity, gameBean);
        }
    }

    /**
     * Retrieve the next theme from the list
     * @param themePath the theme folder name
     * @return next theme as a String
     */
    String nextTheme(String themePath) {
        String nTheme;
        if (themeList == null) {
            loadThemeList();
        }
        
        if (themeList.indexOf(themePath) == themeList.size() - 1) {
            nTheme = themeList.get(0);
        } else {
            nTheme = themeList.get(themeList.indexOf(themePath) + 1);
        }
        Log.v("ASG.Log", "nextThemePath = " + nTheme);
        return nTheme;
    }

    /**
     * Load the theme image and set it on the Change theme button
     * @param themePath the theme folder name
     */
    void applyThemeBackground(String themePath) {
        if (activityRef != null && activityRef.get() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Every theme folder must hold image01.png at its root.
            try (InputStream istr = activityRef.get().getAssets().open(themePath + "/image01.png")) {
                // BitmapFactory decodes a smaller bitmap by this factor. For example, 4 gives a
                // quarter of the width and height.
                options.inSampleSize = ButtonStyler.computeSampleSize(activityRef.get());
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeStream(istr, null, options);
                BitmapDrawable drawable = new BitmapDrawable(activityRef.get().getResources(), bitmap);

                ImageButton imageButtonBackground = activityRef.get().findViewById(R.id.btnChangeTheme);

                imageButtonBackground.setImageDrawable(drawable);

            } catch (IOException e) {
                FirebaseCrash.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the number of shuffles from the game size (menu)
     */
    private void applyDifficulty() {
        // Matches the play mode exactly, case included. Null or any other value keeps 9, the LARGE
        // count.
        if (activityRef != null && activityRef.get() != null) {
            String pMode = activityRef.get().getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
            int shuffles = 9;
            if (pMode != null) {
                switch (pMode) {
                    case "MEDIUM":
                        shuffles = 8;
                        break;
                    case "SMALL":
                        shuffles = 7;
                        break;
                }
            }
            gameBean.setShuffles(shuffles);
        }
    }

    /**
     * Style the Shuffle Button to add the picto
     */
    private void styleShuffleButton() {
        if (activityRef != null && activityRef.get() != null) {
            Button btn = activityRef.get().findViewById(R.id.btnShuffle);

            Drawable imgButton;
            // Resources.getDrawable(int, Theme) exists only from API 21. Older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgButton = activityRef.get().getResources().getDrawable(R.drawable.fwk_icon_shuffle_256, null);
            } else {
                imgButton = activityRef.get().getResources().getDrawable(R.drawable.fwk_icon_shuffle_256);
            }

            // Set the Compound Drawable
            if (imgButton != null) {
                int dimImage = activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_l);
                // setCompoundDrawables draws nothing unless the bounds were set beforehand.
                imgButton.setBounds(0, 0, dimImage, dimImage);
                // Picto below the text in LANDSCAPE, on its left in PORTRAIT
                if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    btn.setCompoundDrawables(null, null, null, imgButton);
                } else { // Default
                    btn.setCompoundDrawables(imgButton, null, null, null);
                }
            }
        }
    }

    /**
     * First look for a saved theme and set it to the GameBean object or get the theme from the List
     */
    private void loadSavedTheme() {
        // The first theme in the list or the saved theme
        if (activityRef != null && activityRef.get() != null) {
            SharedPreferences pref = PreferencesHelper.getPreferences(activityRef.get());
            String savedTheme = pref.getString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", null);

            if (themeList == null) {
                loadThemeList();
            }

            // A saved theme is used only if a folder with that name is still in the assets.
            if (savedTheme == null || !themeList.contains(savedTheme)) {
                // Get the theme from the list (the first item)
                gameBean.setTheme(themeList.get(0));
            } else {
                gameBean.setTheme(savedTheme);
            }
        }
    }

    /**
     * Lists the asset root and keeps only folders prefixed "theme_". On IOException, themeList is
     * left as it was.
     */
    private void loadThemeList() {
        if (activityRef != null && activityRef.get() != null) {
            String[] themeFolders;
            try {
                themeFolders = activityRef.get().getAssets().list("");
                themeList = new ArrayList<>();
                for (String folder : themeFolders) {
                    // Robolectric lists the files below a folder with their path: keep the folder once.
                    String theme = folder.split("/")[0];
                    if (theme.startsWith("theme_") && !themeList.contains(theme)) {
                        themeList.add(theme);
                    }
                }
            } catch (IOException e) {
                FirebaseCrash.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Show the End score screen (bottom bar is the parent view)
     */
    public void showResult() {
        // The new-high-score check must run before saveHighScore further down; after that call,
        // the stored score would already include this game.
        if (activityRef != null && activityRef.get() != null) {
            // Check if New high score
            if (gameBean.getScore() > HighScoreStore.getHighScore(activityRef.get()) &&
                    AppUtils.isNetworkAvailable(activityRef.get()))
            { // Highlight the Share icon

                // Create the highlighting animation
                Animation animation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.fwk_anim_icon);
                ImageButton shareIcon = activityRef.get().findViewById(R.id.btnShare);
                shareIcon.startAnimation(animation);
                Log.v("ASG.Log", "New high score, Share icon highlighted.");
            }

            // Event log - range of scores reached by the players
            String scoreRange;
            // Buckets for analytics. For example, 2500 gives "2000-2990", while exactly 10000
            // falls into "> 10000".
            if (gameBean.getScore() < 1000) {
                scoreRange = "< 1000";
            } else if (gameBean.getScore() < 2000) {
                scoreRange = "1000-1990";
            } else if (gameBean.getScore() < 3000) {
                scoreRange = "2000-2990";
            } else if (gameBean.getScore() < 4000) {
                scoreRange = "3000-3990";
            } else if (gameBean.getScore() < 5000) {
                scoreRange = "4000-4990";
            } else if (gameBean.getScore() < 10000) {
                scoreRange = "5000-9990";
            } else {
                scoreRange = "> 10000";
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "End Score");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, scoreRange);
            // The exact score is sent in the CHARACTER parameter, next to its range.
            bundle.putString(FirebaseAnalytics.Param.CHARACTER, Integer.toString(gameBean.getScore()));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            Log.v("ASG.Log.Analytics", "select_content: End Score with score = "+gameBean.getScore()+" and score range = "+scoreRange);

            // Event log - get the orientation
            String orientationValue = "PORTRAIT";
            if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientationValue = "LANDSCAPE";
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
            bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen orientation");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, orientationValue);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            Log.v("ASG.Log.Analytics", "select_content: Screen orientation = "+orientationValue);

            // Set the End Results into the view on top of the GridView
            ((TextView) activityRef.get().findViewById(R.id.resultScore)).setText(AppUtils.formatNumber(gameBean.getScore()));

            // Display the high score returned by the store after passing it the score
            ((TextView) activityRef.get().findViewById(R.id.resultHighScore)).setText(AppUtils.formatNumber(HighScoreStore.saveHighScore(activityRef.get(), gameBean.getScore())));

            // Hiding the overlay re-enables the grid and buttons, so it must come before the lines
            // that disable them again.
            setResultOverlayVisible(false);

            // Disable selection of tiles in the grid
            activityRef.get().findViewById(R.id.gridGame).setEnabled(false);

            // Disable the buttons possible selections
            activityRef.get().findViewById(R.id.btnShuffle).setEnabled(false);
            activityRef.get().findViewById(R.id.btnChangeTheme).setEnabled(false);
        }
    }

    /**
     * Save the game state
     * @param outState the Bundle to fill with the game data
     */
    public void saveState(Bundle outState) {
        // Only the GameBean is saved. The board and theme list are rebuilt in restoreState and the
        // constructor.
        outState.putParcelable("com.pririlia.connect.EXTRA_GAME_BEAN_TO_SAVE", gameBean);
        Log.v("ASG.Log", "End of BusinessGame.onGameSaveInstanceState");
    }

    /**
     * Show or hide the view hiding the GridView, with its Resume button.
     * @param visible The screen should be visible (true) or not visible (false)
     */
    public void setResultOverlayVisible(boolean visible) {
        // When hiding, Shuffle is re-enabled only if shuffles remain (count above 0). The theme
        // button and grid are always re-enabled.
        if (activityRef != null && activityRef.get() != null) {
            View overlay = activityRef.get().findViewById(R.id.viewToHideGridView);
            View resumeButton = activityRef.get().findViewById(R.id.btnResumeOnGridView);

            Button btn = activityRef.get().findViewById(R.id.btnShuffle);
            ImageButton btnChange = activityRef.get().findViewById(R.id.btnChangeTheme);
            View gridView = activityRef.get().findViewById(R.id.gridGame);
            if (visible) {
                overlay.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.VISIBLE);
                resumeButton.setEnabled(true);
                btn.setEnabled(false);
                btnChange.setEnabled(false);
                gridView.setEnabled(false);
            } else {
                overlay.setVisibility(View.INVISIBLE);
                resumeButton.setVisibility(View.INVISIBLE);
                resumeButton.setEnabled(false);
                if (gameBean.getShuffles() > 0) {
                    btn.setEnabled(true);
                }
                btnChange.setEnabled(true);
                gridView.setEnabled(true);
            }
        }
    }

    /**
     * Save the preferred theme and open the PlayMode screen
     */
    public void openPlayMode() {
        // Saves the theme before leaving. CLEAR_TOP finishes the activities above an existing
        // PlayMode instance instead of stacking a new one.
        if (activityRef != null && activityRef.get() != null) {
            savePreferredTheme();

            Intent playMode = new Intent(activityRef.get(), ActivityFwkPlayMode.class);

            // Clear the activities on top of the PlayMode one
            playMode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityRef.get().startActivity(playMode);
        }
    }

    /**
     * Restore the GameBean from the bundle
     * @param savedInstanceState the Bundle holding the saved game data
     */
    public void restoreState(Bundle savedInstanceState) {
        // Expects saveState to have stored the bean under this same key.
        gameBean = savedInstanceState.getParcelable("com.pririlia.connect.EXTRA_GAME_BEAN_TO_SAVE");

        updateScore();
        updateShuffleButton();

        // Same one-ahead preview as on a fresh start.
        applyThemeBackground(nextTheme(gameBean.getTheme()));

        if (activityRef != null && activityRef.get() != null) {
            board = new GridPresenter(activityRef.get(), gameBean);
        }
    }

    public void updateScore() {
        if (activityRef != null && activityRef.get() != null) {
            ((TextView) activityRef.get().findViewById(R.id.txtScore)).setText(AppUtils.formatNumber(gameBean.getScore()));
        }
    }

    /**
     * Sets the width to dimension_xxl plus dimension_s on every call. A zero count shows 0 and
     * disables the button.
     */
    public void updateShuffleButton() {
        if (activityRef != null && activityRef.get() != null) {
            Button btn = activityRef.get().findViewById(R.id.btnShuffle);
            int baseDim = activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_xxl);
            int shift = activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_s);
            // It enlarges the Button.
            btn.setWidth(baseDim + shift);

            btn.setText(AppUtils.formatNumber(gameBean.getShuffles()));
            if (gameBean.getShuffles() == 0) {
                btn.setEnabled(false);
            } else {
                btn.setEnabled(true);
            }
        }
    }

    /**
     * Getter
     * @return the current GameBean
     */
    public GameBean getGameBean() {
        return gameBean;
    }

    /**
     * Writes the preference and logs the event only when the name differs from the saved one,
     * ignoring case. A null name writes nothing.
     */
    public void savePreferredTheme() {
        if (activityRef != null && activityRef.get() != null) {
            SharedPreferences preferences = PreferencesHelper.getPreferences(activityRef.get());
            String savedTheme = preferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", null);

            String newTheme = gameBean.getTheme();
            if (newTheme != null) {
                // Save only if theme has changed
                if (savedTheme == null || ! newTheme.equalsIgnoreCase(savedTheme)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", newTheme);
                    editor.apply();
                    Log.v("ASG.Log", "New preferred Theme = " + newTheme);

                    // Event log
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "New pref theme");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, newTheme);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Log.v("ASG.Log.Analytics", "select_content: New pref theme = "+newTheme);
                }
            }
        }
    }
}
