/*
 * Builds the help screen. It applies the chosen language, inflates the layout, fills the app name,
 * version, author line and theme credits, then wires the bar and tutorial buttons to click
 * listeners. Credit texts are chosen by screen orientation, and HTML strings are rendered with
 * tappable links. Non-premium users see the share icon drawn as disabled, but it still responds to
 * clicks.
 */
package com.pririlia.connect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.LanguageHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.casual.release.dbzq.m.R;

/**
 * Holds no fields, so after the activity is recreated only what onCreate sets up again is present.
 */
public class ActivityFwkHelp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /* Custom language */
        LanguageHelper.initLanguage(this);

        // Language setup runs before super.onCreate and setContentView, the same order the game
        // and high scores screens use.
        super.onCreate(savedInstanceState);
        // (re)initialise the layout
        setContentView(R.layout.activity_fwk_help);

        ImageButton iconGame = findViewById(R.id.iconGame);
        Button btnTutorial = findViewById(R.id.btnTutorial);

        TextView tvConnect = findViewById(R.id.tvConnect);
        if ("release".equalsIgnoreCase("release")) {
            tvConnect.setText(getResources().getString(R.string.app_name_release));
        } else {
            tvConnect.setText(getResources().getString(R.string.app_name_debug));
        }

        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("v1.1.23");

        TextView tvByPririLia = findViewById(R.id.tvByPririLia);
        // fromHtml turns the string's markup into styled text, and LinkMovementMethod is what
        // makes taps on its links act, since a plain TextView ignores them.
        tvByPririLia.setText(AppUtils.fromHtml(getResources()
                .getString(R.string.fwk_by_pririlia)));
        tvByPririLia.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvThemeAbstractCredits =
                findViewById(R.id.tvThemeAbstractCredits);
        TextView tvThemeSportCredits =
                findViewById(R.id.tvThemeSportCredits);
        // Only ORIENTATION_PORTRAIT selects the portrait strings; any other value, including
        // landscape or undefined, falls through to the landscape strings.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvThemeAbstractCredits.setText(AppUtils.fromHtml(getResources()
                    .getString(R.string.game_theme_abstract_credits_portrait)));
            tvThemeSportCredits.setText(AppUtils.fromHtml(getResources()
                    .getString(R.string.game_theme_sport_credits_portrait)));
        } else {
            tvThemeAbstractCredits.setText(AppUtils.fromHtml(getResources()
                    .getString(R.string.game_theme_abstract_credits_landscape)));
            tvThemeSportCredits.setText(AppUtils.fromHtml(getResources()
                    .getString(R.string.game_theme_sport_credits_landscape)));
        }
        // Both credit views get link handling after their text is set, whichever orientation
        // branch ran.
        tvThemeAbstractCredits.setMovementMethod(LinkMovementMethod.getInstance());
        tvThemeSportCredits.setMovementMethod(LinkMovementMethod.getInstance());

        ImageButton shareButton = findViewById(R.id.btnShare);
        ImageButton homeButton = findViewById(R.id.btnHome);

        // If the game is not purchased, then the share button is shown as
        // disabled_clickable.
        if (!MockPremiumHelper.isPremium(this))
            ButtonStyler.setBackground(this, shareButton,
                    R.drawable.fwk_icon_share_disabled_clickable);

        // Set listeners on the buttons
        iconGame.setOnClickListener(new HelpBarClickListener(this));
        // The tutorial button gets HelpClickListener, unlike the icon, share and home buttons,
        // which each get their own HelpBarClickListener instance.
        btnTutorial.setOnClickListener(new HelpClickListener(this));
        shareButton.setOnClickListener(new HelpBarClickListener(this));
        homeButton.setOnClickListener(new HelpBarClickListener(this));

    }// END protected void onCreate

}
