/*
 * Fills the score board's twelve labels, a score and a date for each of three sizes with and
 * without timer, from values stored in the app's SharedPreferences. All work happens in the
 * constructor. It must run after the layout holding these view ids is in place, since each id is
 * looked up once. Each label is then passed to setScoreText or setDateText with its own preference
 * key. A missing entry shows a formatted zero score or a "  -  " placeholder date.
 */
package com.pririlia.connect.game;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.PreferencesHelper;

import java.text.DateFormat;
import java.util.Date;

/**
 * Used to bind the score and date on the Score Board screen.
 */
public class ScoreLabelBinder {

    public ScoreLabelBinder(AppCompatActivity activity) {
        // Bind the text data with the view

        SharedPreferences sp = PreferencesHelper.getPreferences(activity);

        // For the view
        TextView tvScoreWithTimerLarge = activity.findViewById(R.id.tvScoreSizeLargeWithTimer);
        TextView tvDateWithTimerLarge = activity.findViewById(R.id.tvDateSizeLargeWithTimer);
        TextView tvScoreWithTimerMedium = activity.findViewById(R.id.tvScoreSizeMediumWithTimer);
        TextView tvDateWithTimerMedium = activity.findViewById(R.id.tvDateSizeMediumWithTimer);
        TextView tvScoreWithTimerSmall = activity.findViewById(R.id.tvScoreSizeSmallWithTimer);
        TextView tvDateWithTimerSmall = activity.findViewById(R.id.tvDateSizeSmallWithTimer);

        TextView tvScoreWithoutTimerLarge = activity.findViewById(R.id.tvScoreSizeLargeWithoutTimer);
        TextView tvDateWithoutTimerLarge = activity.findViewById(R.id.tvDateSizeLargeWithoutTimer);
        TextView tvScoreWithoutTimerMedium = activity.findViewById(R.id.tvScoreSizeMediumWithoutTimer);
        TextView tvDateWithoutTimerMedium = activity.findViewById(R.id.tvDateSizeMediumWithoutTimer);
        TextView tvScoreWithoutTimerSmall = activity.findViewById(R.id.tvScoreSizeSmallWithoutTimer);
        TextView tvDateWithoutTimerSmall = activity.findViewById(R.id.tvDateSizeSmallWithoutTimer);

        // ScoreLarge With Timer
        setScoreText(tvScoreWithTimerLarge, sp, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE");
        setDateText(tvDateWithTimerLarge, sp, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE");

        // ScoreMedium With Timer
        setScoreText(tvScoreWithTimerMedium, sp, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE");
        setDateText(tvDateWithTimerMedium, sp, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_DATE");

        // ScoreSmall With Timer
        setScoreText(tvScoreWithTimerSmall, sp, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE");
        setDateText(tvDateWithTimerSmall, sp, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE");

        // ScoreLarge Without Timer
        setScoreText(tvScoreWithoutTimerLarge, sp, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE");
        setDateText(tvDateWithoutTimerLarge, sp, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_DATE");

        // ScoreMedium Without Timer
        setScoreText(tvScoreWithoutTimerMedium, sp, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE");
        setDateText(tvDateWithoutTimerMedium, sp, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_DATE");

        // ScoreSmall Without Timer
        setScoreText(tvScoreWithoutTimerSmall, sp, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE");
        setDateText(tvDateWithoutTimerSmall, sp, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_DATE");
    }

    /**
     * Reads the stored date string and parses it through PreferencesHelper.parseDate. It formats
     * the result as a long date and a short time joined by "  -  ". A missing or unparseable value
     * leaves the placeholder.
     */
    private void setDateText(TextView textView, SharedPreferences sp, String key) {
        String dateText = null;
        String timeText = null;
        // Placeholder shown when no date was saved or the saved text cannot be parsed.
        String dateTimeText = "  -  ";
        String dateAndTime = sp.getString(key, null);

        if (dateAndTime != null) {
            Date saveDate = PreferencesHelper.parseDate(dateAndTime);

            if (saveDate != null) {
                // DateFormat instances use the device's default locale, so the wording and order
                // of the date and time follow the user's settings.
                dateText = DateFormat.getDateInstance(DateFormat.LONG).format(saveDate);
                timeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(saveDate);

                if (dateText != null && timeText != null) {
                    dateTimeText = dateText.concat("  -  ").concat(timeText);
                    textView.setText(dateTimeText);
                }
            }
        }
        // Runs on every path, so the label ends with either the formatted date and time or the
        // placeholder.
        textView.setText(dateTimeText);
    }

    /**
     * Scores are stored as strings and converted with Integer.valueOf before formatting. A stored
     * value that is not a decimal integer makes Integer.valueOf throw NumberFormatException, which
     * this method does not catch.
     */
    private void setScoreText(TextView textView, SharedPreferences sp, String key) {
        String score = sp.getString(key, null);
        if (score != null) {
            textView.setText(AppUtils.formatNumber(Integer.valueOf(score)));
        } else {
            // A mode never scored shows a formatted 0 rather than a blank label.
            textView.setText(AppUtils.formatNumber(0));
        }
    }
}
