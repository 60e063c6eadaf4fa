/*
 * Shows the settings screen with a language spinner. It reads the language list from the
 * supported_languages.xml asset through XmlParser and fills an ArrayAdapter with it. It then
 * preselects the entry whose hint matches the language saved in preferences (en by default) and
 * attaches LanguageSpinnerListener. Both the back key and the home button call returnHome.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.pririlia.connect.beans.GridCellInfo;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.PreferencesHelper;
import com.pririlia.connect.parsers.XmlParser;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.util.List;

public class ActivityFwkSettings extends AppCompatActivity {

    /**
     * Filled once in onCreate from the parsed asset; it stays unset when the asset cannot be read.
     */
    List<GridCellInfo> languages;

    /**
     * Package-visible so LanguageSpinnerListener can use it; onCreate sets it to true just before
     * the spinner's initial selection is made.
     */
    boolean selectionReady = true;

    // RETURN TO THE MAIN MENU
    final void returnHome(){
        Intent intent = new Intent(this, ActivityFwkHome.class);
        // CLEAR_TOP closes every activity above an existing home instance in the task, including
        // this settings screen, instead of stacking another home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    public void onBackPressed(){
        returnHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_settings);

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);
        btnShare.setVisibility(View.INVISIBLE);

        Spinner spinner = findViewById(R.id.spinner_language);

        try {
            languages = XmlParser.parse(getAssets().open
                    ("supported_languages.xml"));
        } catch (IOException ie) {
            FirebaseCrash.report(ie);
            ie.printStackTrace();
        }
        ArrayAdapter<GridCellInfo> adapterLanguages = new ArrayAdapter<>(this, R.layout
                .fwk_spinner_closed, R.id.textSpinner, languages);
        adapterLanguages.setDropDownViewResource(R.layout.fwk_spinner_one_opened_row);

        spinner.setAdapter(adapterLanguages);

        SharedPreferences sp = PreferencesHelper.getPreferences(this);
        String localeFromSettings = sp.getString(
                "com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", "en");
        Log.v("ASG.Log", "Locale from preferences = " +
                localeFromSettings);

        selectionReady = true;
        // Every match calls setSelection, so with duplicate hints the last match wins, and with no
        // match the spinner keeps its first entry. Example: saved fr with list [en, fr] selects
        // index 1; the comparison ignores case.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getHint().equalsIgnoreCase(localeFromSettings))
                spinner.setSelection(i);
        }

        btnHome.setOnClickListener(new SettingsClickListener(this));
        // Attached only after the adapter and the preselection are in place.
        spinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));
    }
}
