/*
 * Shows the high scores screen. It applies the language, inflates the layout, styles and wires the
 * share and home buttons, then fills in the score labels.
 */
package com.pririlia.connect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import com.pririlia.connect.game.ScoreLabelBinder;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.LanguageHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.casual.release.dbzq.m.R;

public class ActivityFwkHighScores extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /* Custom language */
        LanguageHelper.initLanguage(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_high_scores);

        // Get the 2 buttons on the actionbar
        ImageButton shareButton = findViewById(R.id.btnShare);
        ImageButton homeButton = findViewById(R.id.btnHome);

        // If the game is not purchased, then the share button is shown as
        // disabled_clickable.
        if (!MockPremiumHelper.isPremium(this))
            ButtonStyler.setBackground(this, shareButton,
                    R.drawable.fwk_icon_share_disabled_clickable);

        // Each button gets its own HighScoresClickListener built on this activity.
        shareButton.setOnClickListener(new HighScoresClickListener(this));
        homeButton.setOnClickListener(new HighScoresClickListener(this));

        // The binder is not kept, so all its work happens in its constructor, which runs last,
        // after setContentView has inflated the layout.
        new ScoreLabelBinder(this);
    }
}
