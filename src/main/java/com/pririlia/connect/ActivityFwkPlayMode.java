/*
 * Shows the play-mode screen in the saved language, hides the share button, sends the home button
 * to PlayModeHomeListener, and creates a GameModeMenu with this activity to build the mode menu.
 */
package com.pririlia.connect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.GameModeMenu;
import com.pririlia.connect.helpers.LanguageHelper;

public class ActivityFwkPlayMode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageHelper.initLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_play_mode);

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);
        btnShare.setVisibility(View.INVISIBLE);
        btnHome.setOnClickListener(new PlayModeHomeListener(this));

        // The new GameModeMenu is not kept in any field of this activity.
        new GameModeMenu(this);
    }
}
