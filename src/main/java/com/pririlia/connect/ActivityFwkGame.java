package com.pririlia.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pririlia.connect.game.GameController;
import com.pririlia.connect.game.HighScoreStore;
import com.pririlia.connect.helpers.AdHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.LanguageHelper;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * Game screen. gameState is RESUMED, PAUSED or GAME_OVER. pauseGame and resumeGame never change
 * it once it is GAME_OVER. timerThread is non-null only in timer mode, because every method here
 * that creates it first checks the timer extra.
 */
public class ActivityFwkGame extends AppCompatActivity {

    GameController gameManager; // The game engine

    private ImageButton pauseButton, resumeButton;
    /**
     * Always compared with equals, never with ==, so a string restored from the saved map matches
     * as long as its text is the same.
     */
    String gameState = RESUMED;

    /* Values for gameState */
    private static final String RESUMED = "RESUMED";
    private static final String PAUSED = "PAUSED";
    private static final String GAME_OVER = "GAME_OVER";

    TimerThread timerThread = null;

    InterstitialAd interstitialAd;

    /**
     * Zero means no banner has loaded yet, so the first loadBanner call always passes the 70
     * second check.
     */
    private long lastBannerLoad = 0; // time of last Banner Ad load

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Custom language */
        LanguageHelper.initLanguage(this);

        super.onCreate(savedInstanceState);

        // Load the root View
        setContentView(R.layout.activity_fwk_game);

        // These ids must exist in activity_fwk_game. Otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        ImageButton shareButton = findViewById(R.id.btnShare);
        pauseButton = findViewById(R.id.btnPause);
        resumeButton = findViewById(R.id.btnResume);
        ImageButton homeButton = findViewById(R.id.btnHome);

        // If this game is not purchased, then the share button is shown as
        // disabled_clickable.
        if (!MockPremiumHelper.isPremium(this))
            ButtonStyler.setBackground(this, shareButton, R.drawable.fwk_icon_share_disabled_clickable);

        shareButton.setOnClickListener(new GameBarClickListener(this));
        homeButton.setOnClickListener(new GameBarClickListener(this));
        pauseButton.setOnClickListener(new GameBarClickListener(this));
        resumeButton.setOnClickListener(new GameBarClickListener(this));

        // Instantiate the game-engine
        gameManager = new GameController(this, savedInstanceState);

        // Check to see if we should use the timer mode
        String extraTimerGame = getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        // Boolean.valueOf returns true only for the text "true", in any case. A missing extra or
        // any other text means regular mode.
        if (extraTimerGame != null && Boolean.valueOf(extraTimerGame)) {
            // timed mode
            timerThread = new TimerThread(this);
        } else {
            // regular mode
            findViewById(R.id.progressBarTimer).setVisibility(
                    View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            resumeButton.setVisibility(View.INVISIBLE);
        }

        // On a fresh start the timer starts here. After recreation it is left unstarted, so
        // onRestoreInstanceState can first load the saved progress.
        if (savedInstanceState == null) {
            if (extraTimerGame != null && Boolean.valueOf(extraTimerGame)) {
                timerThread.start();
            } else {
                Log.v("ASG.Log",
                        "robin onCreate with savedInstanceState == null");
            }
        }

        loadBanner();
        initInterstitialAd();

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It always goes through confirmQuit.
        confirmQuit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        Log.v("ASG.Log", "Begin of ActivityFwkGame.onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);

        // Restore game data
        gameManager.restoreState(savedInstanceState);

        // /////////////////////////////////////
        // Manages the keys thanks to a HashMap
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hashMap = (HashMap<String, Object>) savedInstanceState
                .getSerializable("com.pririlia.connect.EXTRA_HASHMAP_TO_SAVE");
        // The map or any key may be missing. Each value is checked with instanceof, so a missing
        // or wrongly typed entry is skipped rather than cast.
        if (hashMap != null) {

            if (hashMap.get("com.pririlia.connect.EXTRA_GAME_STATE") instanceof String) {
                gameState = (String) hashMap.get("com.pririlia.connect.EXTRA_GAME_STATE");

                if (gameState != null) {

                    // Check to see if we should use the timer mode
                    String extraTimerGameMode =
                            getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
                    if (extraTimerGameMode != null
                            && Boolean.valueOf(extraTimerGameMode)) {
                        // Timed mode

                        /*
                         * Update TimerThread if necessary.
                         */
                        if (timerThread == null || !timerThread.isAlive()) {
                            // A Thread can run only once. A replacement is built only when there
                            // is none or the old one has terminated.
                            timerThread = new TimerThread(this);
                            Log.v("ASG.Log", "robin Recreate a new Thread");
                        }

                        // Progress and the pause flag are set before the start below, so the
                        // thread begins from the saved state.
                        if (hashMap.get("com.pririlia.connect.EXTRA_TIMER_PROGRESS_STATUS") instanceof Integer) {
                            timerThread
                                    .setProgress((Integer) hashMap.get("com.pririlia.connect.EXTRA_TIMER_PROGRESS_STATUS"));
                            Log.v("ASG.Log",
                                    "robin hashMap.get(Constants.EXTRA_TIMER_PROGRESS_STATUS) ="
                                            + hashMap
                                            .get("com.pririlia.connect.EXTRA_TIMER_PROGRESS_STATUS"));
                        }

                        if (hashMap.get("com.pririlia.connect.EXTRA_TIMER_IS_THREAD_PAUSED") instanceof Boolean) {
                            timerThread.setPaused((Boolean) hashMap
                                    .get("com.pririlia.connect.EXTRA_TIMER_IS_THREAD_PAUSED"));
                            Log.v("ASG.Log",
                                    "robin hashMap.get(Constants.EXTRA_TIMER_IS_THREAD_PAUSED) ="
                                            + hashMap
                                            .get("com.pririlia.connect.EXTRA_TIMER_IS_THREAD_PAUSED"));
                        }

                        // Calling start on a live thread throws IllegalThreadStateException, hence
                        // the isAlive check.
                        if (!timerThread.isAlive()) {
                            timerThread.start();
                            Log.v("ASG.Log", "robin Start the Thread if needed");
                        }

                        /*
                         * Update the timer view.
                         */
                        switch (gameState) {
                            case RESUMED:
                                resumeGame();
                                break;
                            case PAUSED:
                                pauseGame();
                                break;
                            default:
                                break;
                        }
                    }

                    // Checked outside the timer branch, so a finished regular-mode game shows its
                    // result again after recreation.
                    if (gameState.equals(GAME_OVER)) {
                        endGame();
                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Am I in timer mode ?
        String extraTimedGame = getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");

        if (extraTimedGame != null && Boolean.valueOf(extraTimedGame)) {
            if (timerThread != null) {
                // If the thread has terminated, replace it with a new one
                // keeping its state
                if (!timerThread.isAlive()) {
                    // onStop interrupts the thread, so on return it may have terminated. The
                    // replacement copies its progress and pause flag.
                    int currentStatus = timerThread.getProgress();
                    boolean isPaused = timerThread.isPaused();
                    timerThread = new TimerThread(this);
                    timerThread.setProgress(currentStatus);
                    timerThread.setPaused(isPaused);
                    timerThread.start();
                }
            } else {
                timerThread = new TimerThread(this);
                timerThread.start();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        /*
         * Manages the keys thanks to a HashMap.
         */
        HashMap<String, Object> hashMap = new HashMap<>();

        // Timer keys are written only in timer mode. On restore their absence fails the instanceof
        // checks, and they are skipped.
        if (timerThread != null) {
            hashMap.put("com.pririlia.connect.EXTRA_TIMER_PROGRESS_STATUS", timerThread.getProgress());
            hashMap.put("com.pririlia.connect.EXTRA_TIMER_IS_THREAD_PAUSED", timerThread.isPaused());
        }

        // Stored as a String to match the instanceof String check on restore.
        hashMap.put("com.pririlia.connect.EXTRA_GAME_STATE", gameState);

        outState.putSerializable("com.pririlia.connect.EXTRA_HASHMAP_TO_SAVE", hashMap);

        // Save the game state
        gameManager.saveState(outState);

        super.onSaveInstanceState(outState);

        Log.v("ASG.Log", "End of ActivityFwkGame.onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        if (timerThread != null && timerThread.isAlive()) {
            // The thread is stopped while the screen is hidden. onResume builds a replacement from
            // its progress.
            timerThread.interrupt();
        }
        super.onStop();
    }

    /*
     * Adds 66 percent of the progress bar maximum to the timer (capped at the
     * maximum) and restarts the timer thread.
     */
    public void restartTimer() {
        /* check to see if timerMode is on */
        String extraTimedGame = getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        if (extraTimedGame != null && Boolean.valueOf(extraTimedGame)) {
            int max_value_progressbar_int =
                    getResources().getInteger(R.integer.max_value_progressbar);

            // timerThread is non-null here, because onCreate creates it whenever the timer extra
            // is true.
            int currentProgress = timerThread.getProgress();
            // Example: with a maximum of 100, 0.66F * 100 rounds to 66. Progress 50 becomes 116
            // and is capped at 100.
            int newProgress = currentProgress + Math.round(0.66F * max_value_progressbar_int);

            if (newProgress > max_value_progressbar_int) {
                newProgress = max_value_progressbar_int;
            }

            // Destroy the old thread
            timerThread.interrupt();
            // The old thread is interrupted and replaced rather than restarted, since a Thread
            // cannot be started twice.
            timerThread = new TimerThread(this);
            timerThread.setProgress(newProgress);
            timerThread.start();
        }
    }

    public void restartTimerIfHidden() {
        // Acts only while the resume button is not visible, so a pause that shows the resume
        // button stays paused.
        if (timerThread != null && resumeButton.getVisibility() != View.VISIBLE) {
            resumeGame();
        }
    }

    private void quitToHome() {
        reportAbort(); // Analytics

        gameManager.savePreferredTheme();

        // Returns to main screen.
        Intent intent = new Intent(this, ActivityFwkHome.class);
        // If the home screen is already in the back stack, the activities above it, including this
        // one, are finished instead of a new home screen being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Unless the game is over, it is paused before the dialog opens, so the timer does not run
     * while the question is shown.
     */
    final void confirmQuit() {
        // Quit directly if GAME_OVER state OR level < Android 3.0 (HONEYCOMB)
        // for dialog
        if (!gameState.equals(GAME_OVER)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Paused game automatically.
            pauseGame();

            /*
             * Showing the dialog.
             */
            ConfirmDialogFragment cdf =
                    ConfirmDialogFragment.newInstance(R.string.fwk_dialog_quit_the_game);
            cdf.show(getSupportFragmentManager().beginTransaction(), getResources()
                    .getString(R.string.fwk_dialog_quit_the_game));
        } else {
            quitToHome();
        }
    }

    private void reportAbort() {
        // Do NOT report if game is over
        if (!gameState.equals(GAME_OVER)) {
            // Get info of game type
            Intent extra = getIntent();

            // A missing extra appears as the text "null" in gameParams, because of string
            // concatenation.
            String timerMode = extra.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
            String playMode = extra.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");

            // Report type of game
            String gameParams = playMode + " + Timer=" + timerMode;
            Bundle params = new Bundle();
            params.putInt("value", 1);
            params.putString("character", gameParams);
            FirebaseAnalytics.getInstance(this).logEvent("Game_Abort",
                    params);
            Log.v("ASG.Log.Analytics", "Game_Abort: " + gameParams);
        }
    }

    private void initInterstitialAd() {
        // The flag comes from a string resource. Only "true", in any case, enables the
        // interstitial.
        if (Boolean.valueOf(getString(R.string.interstitial_ad_activated))) {
            interstitialAd = new InterstitialAd(this);
            AdHelper.setInterstitialUnitId(interstitialAd, this);
            AdHelper.loadInterstitial(interstitialAd, this);

            // Set the AdListener
            interstitialAd.setAdListener(new AdClosedListener(this));
        }
    }

    /*
     * This function is called when the game is over.
     */
    public void endGame() {
        // Set the game state
        gameState = GAME_OVER;

        // Pause the timer thread
        if (timerThread != null) {
            // The thread is paused, not interrupted, so its progress can still be read and saved
            // by onSaveInstanceState.
            pauseButton.setVisibility(View.INVISIBLE);
            resumeButton.setVisibility(View.INVISIBLE);
            timerThread.setPaused(true);
        }

        // Show the top layer
        RelativeLayout topLayer = findViewById(R.id.resultLayer);
        topLayer.setVisibility(View.VISIBLE);

        // Find the buttons
        Button btnNoAds = findViewById(R.id.btnNoAds);
        Button btnPlayAgain = findViewById(R.id.btnPlayAgain);
        Button btnRate = findViewById(R.id.btnRate);

        // Show 'No More Ads' and 'Rate' buttons as disabled if the game is
        // not purchased
        if (!MockPremiumHelper.isPremium(this)) {
            ButtonStyler.setBackground(this, btnNoAds,
                    R.drawable.fwk_button_disabled_clickable);
            ButtonStyler
                    .setBackground(this, btnRate, R.drawable.fwk_button_disabled_clickable);
        }

        // Set listeners for the buttons
        btnPlayAgain.setOnClickListener(new GameOverClickListener(this));
        btnRate.setOnClickListener(new GameOverClickListener(this));

        if ("casual".equalsIgnoreCase("paid")) {
            // Disabling No Ads Button and hide itself
            btnNoAds.setEnabled(false);
            btnNoAds.setVisibility(View.GONE);
        } else {
            // Disabling No Ads Button and hide itself
            btnNoAds.setEnabled(false);
            btnNoAds.setVisibility(View.GONE);
        }

        // Show the result
        gameManager.showResult();
    }

    /**
     * Acts only in timer mode and before game over. In regular mode it changes nothing, including
     * gameState.
     */
    final void pauseGame() {
        // if in Timer mode, then pause the timerThread
        if (timerThread != null
                && !gameState.equals(GAME_OVER)) {
            timerThread.setPaused(true);

            // Set the game state
            gameState = PAUSED;

            // Show the resume button
            pauseButton.setVisibility(View.INVISIBLE);
            resumeButton.setVisibility(View.VISIBLE);

            // Show the result overlay
            gameManager.setResultOverlayVisible(true);
        }
    }

    public void resumeGame() {
        // Do not resume if gameOver !
        if (!gameState.equals(GAME_OVER)) {
            String extra = getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");

            if (extra != null && Boolean.valueOf(extra)) {
                // Set the game state
                gameState = RESUMED;

                // Show the pause button
                pauseButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.INVISIBLE);

                // Hide the result overlay
                gameManager.setResultOverlayVisible(false);

                // With no live thread, the new one starts from the old thread's progress, or from
                // the full maximum when there was no thread.
                if (!(timerThread != null && timerThread.isAlive())) {
                    int max_value_progressbar_int = getResources().getInteger(
                            R.integer.max_value_progressbar);
                    int currentProgress = max_value_progressbar_int;
                    if (timerThread != null) {
                        currentProgress = timerThread.getProgress();
                    }
                    // Create new Timer Thread
                    timerThread = new TimerThread(this);
                    timerThread.setProgress(currentProgress);
                    timerThread.start();
                    Log.v("ASG.Log", "Recreate a new Thread in resumeGame()");
                } else {
                    timerThread.setPaused(false);
                }
            }
        }
    }

    /*
     * Load the banner Ad only if more than 70 seconds have passed since the
     * last ad load.
     */
    public void loadBanner() {
        // Add AdView to this layout
        AdView adView = findViewById(R.id.adView);

        Button myAdBanner = findViewById(R.id.myAdBanner);

        // Load the Ad unless the following preference is to hide the Ad in
        // the relevant Activity
        if (Boolean.valueOf(getString(R.string.ad_banner_on_game_layout_activated))) {
            // Example: with a load at 0 s, a call at 60 s is not above 70000 ms and does nothing.
            // A call at 71 s reloads. lastBannerLoad changes only when a load happens.
            if (System.currentTimeMillis() - lastBannerLoad > 70000L) {

                adView.setAdListener(new BannerAdListener(this));

                AdHelper.loadBanner(adView, myAdBanner);

                // Store the time of the load
                lastBannerLoad = System.currentTimeMillis();
            }
        } else {
            // Hide ad
            AdHelper.hideBanner(adView, myAdBanner);
        }
    }

    public GameController getGameManager() {
        return gameManager;
    }

    public void handleLevelEnd() {
        int score = gameManager.getGameBean().getScore();

        int highScore = HighScoreStore.getHighScore(this);

        // A score equal to the high score also goes straight home. Only a higher score shows the
        // result screen.
        if (score <= highScore) {
            quitToHome();
        } else {
            // Logged before endGame, because endGame sets GAME_OVER and reportAbort would then
            // skip the report.
            reportAbort(); // Analytics

            if (timerThread != null) {
                gameManager.setResultOverlayVisible(false);
            }
            endGame();
        }
    }
}
