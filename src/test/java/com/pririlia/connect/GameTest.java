/*
 * Robolectric tests of the game screen: the starting board, matching and rejecting tiles, level
 * up, sliding, shuffle, theme change, quitting, game over, the timer, sharing, and state kept
 * across recreation and parcelling. start builds the activity with the extras the play mode screen
 * uses and can swap the generated board for a letter grid before the board is shown, so a test can
 * set exact positions. The click, board and dialog helpers idle the main looper, so posted UI work
 * has finished before each assertion.
 */
package com.pririlia.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririlia.connect.beans.GameBean;
import com.pririlia.connect.beans.GridTileBean;
import com.pririlia.connect.beans.TileLinkChecker;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.GridSizing;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game screen, driven as the play mode screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Prefix of the preference keys the screen writes, completed with THEME or with a mode and
     * timer suffix such as SMALL_WITHOUT_TIMER_SCORE.
     */
    private static final String KEY = "com.pririlia.connect.EXTRA_PREFERENCE_";

    /**
     * Kept from the latest start so tests can recreate the activity and the timer test can stop
     * its thread at the end.
     */
    private ActivityController<ActivityFwkGame> controller;

    /** Starts a game with the play mode screen's extras; rows of letters (A = image01) replace the board. */
    private ActivityFwkGame start(String mode, boolean timer, int variant, String... rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFwkGame.class)
                .putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", mode)
                .putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", String.valueOf(timer));
        // Only create runs at this point, so the tiles can be replaced before start and resume
        // display the board.
        controller = Robolectric.buildActivity(ActivityFwkGame.class, intent).create();
        if (rows.length > 0) {
            GameBean bean = controller.get().getGameManager().getGameBean();
            int[] size = dims(controller.get());
            // Tiles are indexed [x][y], column first, while the letter rows are given row by row.
            GridTileBean[][] tiles = new GridTileBean[size[0]][size[1]];
            LinkedHashSet<String> names = new LinkedHashSet<>();
            for (int y = 0; y < size[1]; y++) {
                for (int x = 0; x < size[0]; x++) {
                    // Cells past a short row or below the last row are empty, the same as '.':
                    // with "AB", "CC" on the 7-column SMALL board only positions 0, 1, 7 and 8
                    // hold tiles.
                    char c = y < rows.length && x < rows[y].length() ? rows[y].charAt(x) : '.';
                    // A letter maps to a file name by its place in the alphabet: A is image01.png
                    // and C is image03.png.
                    String name = c == '.' ? null : String.format("image%02d.png", c - 'A' + 1);
                    tiles[x][y] = name == null ? new GridTileBean() : new GridTileBean(name);
                    // LinkedHashSet keeps first-seen order and drops repeats, so the color names
                    // list each image once.
                    if (name != null) names.add(name);
                }
            }
            bean.setTiles(tiles);
            bean.setColorNames(names.toArray(new String[0]));
            // variant becomes the level; the slide test uses 2.
            bean.setLevel(variant);
        }
        // The rest of the lifecycle runs, then idle lets posted layout and adapter work finish.
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    private static int[] dims(ActivityFwkGame game) {
        // Uses the same GridSizing call as the screen, keyed by mode and orientation; the tests
        // expect SMALL to be 7 columns with 84 cells and LARGE to be 9 by 16.
        return GridSizing.gridDimensions(game.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE"),
                game.getResources().getConfiguration().orientation);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds in all, idling the looper each
        // round so updates posted from other threads are applied.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(condition.getAsBoolean());
    }

    private static GridView grid(ActivityFwkGame game) {
        return game.findViewById(R.id.gridGame);
    }

    private static String color(ActivityFwkGame game, int pos) {
        int columns = dims(game)[0];
        // Converts a grid position to bean coordinates: with 7 columns, position 8 is x = 8 % 7 =
        // 1 and y = 8 / 7 = 1.
        return game.getGameManager().getGameBean().getTile(pos % columns, pos / columns).getColor();
    }

    private static boolean shown(ActivityFwkGame game, int pos) {
        // A cell counts as shown when its ImageView has any drawable; cleared cells have none.
        return ((ImageView) grid(game).getChildAt(pos)).getDrawable() != null;
    }

    private static void click(ActivityFwkGame game, int pos) {
        GridView grid = grid(game);
        // Goes through the GridView item click path, as a tap on the tile does.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        idle();
    }

    private static int background(ActivityFwkGame game, int pos) {
        Drawable background = grid(game).getChildAt(pos).getBackground();
        // -1 stands for a background that is not a ColorDrawable.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : -1;
    }

    private static String text(ActivityFwkGame game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static List<String> board(ActivityFwkGame game) {
        List<String> colors = new ArrayList<>();
        // One entry per grid cell in position order, with null for an empty cell.
        for (int pos = 0; pos < grid(game).getCount(); pos++) colors.add(color(game, pos));
        return colors;
    }

    /** Two tiles that TileLinkChecker links, shuffling (at most all shuffles) until there is one. */
    private static int[] findPair(ActivityFwkGame game) {
        int[] size = dims(game);
        GameBean bean = game.getGameManager().getGameBean();
        // Up to 8 rounds: one on the starting board, then one after each of up to 7 shuffle
        // presses.
        for (int shuffles = 0; shuffles <= 7; shuffles++) {
            for (int p = 0; p < size[0] * size[1]; p++) {
                for (int q = p + 1; q < size[0] * size[1]; q++) {
                    // Every unordered pair p < q is tried; a non-null first element in the result
                    // of checkLinkType means the two tiles can be linked.
                    if (TileLinkChecker.checkLinkType(bean, p, q, size[0], size[1])[0] != null) {
                        return new int[]{p, q};
                    }
                }
            }
            // Shuffles only when no pair linked on the current board, and idles so the rebuilt
            // grid is in place before the next scan.
            game.findViewById(R.id.btnShuffle).performClick();
            idle();
        }
        throw new AssertionError("no linkable pair");
    }

    private static SharedPreferences prefs() {
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    private static AlertDialog quitDialog(ActivityFwkGame game) {
        // Idles first so the dialog fragment has been committed; the helper fails unless the
        // dialog exists and is showing.
        idle();
        // The quit dialog fragment is found by using the quit text as its tag.
        ConfirmDialogFragment fragment = (ConfirmDialogFragment) game.getSupportFragmentManager()
                .findFragmentByTag(game.getString(R.string.fwk_dialog_quit_the_game));
        assertNotNull(fragment);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static boolean visible(ActivityFwkGame game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsFullBoardFromFirstTheme() {
        // LARGE board with no timer at level 1, generated instead of built from rows.
        ActivityFwkGame game = start("LARGE", false, 1);
        GridView grid = grid(game);
        GameBean bean = game.getGameManager().getGameBean();

        assertEquals(9, grid.getNumColumns());
        assertEquals(9 * 16, grid.getCount());
        assertEquals(9 * 16, grid.getChildCount());
        for (int pos = 0; pos < grid.getCount(); pos++) assertTrue("tile " + pos, shown(game, pos));
        assertEquals("theme_abstract", bean.getTheme());
        // 36 images, each placed 4 times, fill the 9 by 16 = 144 cells exactly.
        assertEquals(36, bean.getColorNames().length);
        for (String name : bean.getColorNames()) assertEquals(4, Collections.frequency(board(game), name));
        assertEquals(AppUtils.formatNumber(0), text(game, R.id.txtScore));
        // LARGE starts with 9 shuffles.
        assertEquals(AppUtils.formatNumber(9), text(game, R.id.btnShuffle));
        assertNotNull(((ImageView) game.findViewById(R.id.btnChangeTheme)).getDrawable());
        // Without the timer, the timer bar and the pause button stay hidden.
        assertFalse(visible(game, R.id.progressBarTimer));
        assertFalse(visible(game, R.id.btnPause));
        assertFalse(visible(game, R.id.resultLayer));
    }

    @Test
    public void matchedPairScoresTenAndEmptiesBothCells() {
        ActivityFwkGame game = start("SMALL", false, 1);
        // findPair may shuffle first, so the pair comes from the same board the clicks act on.
        int[] pair = findPair(game);

        click(game, pair[0]);
        click(game, pair[1]);

        // Each matched pair adds 10 points.
        assertEquals(10, game.getGameManager().getGameBean().getScore());
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.txtScore));
        for (int pos : pair) {
            // Both cells are empty, in the bean and on screen.
            assertNull(color(game, pos));
            assertFalse(shown(game, pos));
        }
        assertFalse(visible(game, R.id.resultLayer));
    }

    @Test
    public void unequalTilesAreRestoredAndSecondTapDeselects() {
        // Row 0 holds A and B; row 1 holds C and C at positions 7 and 8.
        ActivityFwkGame game = start("SMALL", false, 1, "AB", "CC");

        click(game, 0);
        // The selected tile shows a LayerDrawable.
        assertTrue(((ImageView) grid(game).getChildAt(0)).getDrawable() instanceof LayerDrawable);
        click(game, 1);
        // Unequal tiles are restored after a delay; 150 ms of looper time lets that delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0, game.getGameManager().getGameBean().getScore());
        assertEquals(List.of("image01.png", "image02.png"), board(game).subList(0, 2));
        assertFalse(((ImageView) grid(game).getChildAt(0)).getDrawable() instanceof LayerDrawable);
        assertFalse(((ImageView) grid(game).getChildAt(1)).getDrawable() instanceof LayerDrawable);

        click(game, 7);
        // Tapping the selected tile a second time deselects it.
        click(game, 7);
        assertFalse(((ImageView) grid(game).getChildAt(7)).getDrawable() instanceof LayerDrawable);
        click(game, 8);
        // The order of the taps does not matter: 8 and then 7 still match.
        click(game, 7);
        assertEquals(10, game.getGameManager().getGameBean().getScore());
        assertFalse(shown(game, 7) || shown(game, 8));
    }

    @Test
    public void pairThroughLinkLightsPathThenClearedBoardLevelsUp() {
        // Once the two A tiles at 0 and 1 are cleared, the B at 7 links to the B at 2 through
        // those empty cells: up from 7 to 0, then across 1 to 2.
        ActivityFwkGame game = start("SMALL", false, 1, "AAB", "B");

        click(game, 0);
        click(game, 1);
        click(game, 7);
        click(game, 2);

        int pathColor = AppUtils.getColor(game, R.color.game_connection_path);
        // The path cells are tinted with game_connection_path while the link is shown.
        assertEquals(pathColor, background(game, 0));
        assertEquals(pathColor, background(game, 1));
        assertEquals(20, game.getGameManager().getGameBean().getScore());
        assertFalse(shown(game, 2) || shown(game, 7));

        // After 150 ms the tint is gone, but the cleared board has not yet moved the game to level
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The path cells go back to a transparent background, color 0.
        assertEquals(0, background(game, 0));
        assertEquals(1, game.getGameManager().getGameBean().getLevel());

        // After 400 ms more the next level is built, with the score carried over and a full new
        // board.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        GameBean bean = game.getGameManager().getGameBean();
        assertEquals(2, bean.getLevel());
        // The shuffle count is set again for the new level, to 8 here.
        assertEquals(8, bean.getShuffles());
        assertEquals(AppUtils.formatNumber(8), text(game, R.id.btnShuffle));
        assertEquals(20, bean.getScore());
        assertEquals(84, grid(game).getChildCount());
        for (int pos = 0; pos < 84; pos++) assertTrue("tile " + pos, color(game, pos) != null && shown(game, pos));
    }

    @Test
    public void tilesSlideFromLevelTwo() {
        // Level 2 with A A B C D E F in row 0 and nothing else on the board.
        ActivityFwkGame game = start("SMALL", false, 2, "AABCDEF");

        click(game, 0);
        click(game, 1);

        // Matching the two A tiles shifts the rest of the row left by two: B to F move to
        // positions 0 to 4, and 5 and 6 are left empty.
        assertEquals(List.of("image02.png", "image03.png", "image04.png", "image05.png", "image06.png"),
                board(game).subList(0, 5));
        assertNull(color(game, 5));
        assertNull(color(game, 6));
        assertTrue(shown(game, 0) && shown(game, 4));
        assertFalse(shown(game, 5) || shown(game, 6));
        assertEquals(10, game.getGameManager().getGameBean().getScore());
    }

    @Test
    public void shuffleMixesTilesAndUsesUpItsCount() {
        ActivityFwkGame game = start("SMALL", false, 1);
        List<String> before = board(game);
        // The adapter is kept so the test can check that shuffle installs a new one instead of
        // refreshing the old one.
        Object adapter = grid(game).getAdapter();

        game.findViewById(R.id.btnShuffle).performClick();
        idle();

        List<String> after = board(game);
        // The same tiles in a different order: the lists differ, but they match once both are
        // sorted.
        assertNotEquals(before, after);
        Collections.sort(before);
        Collections.sort(after);
        assertEquals(before, after);
        assertNotSame(adapter, grid(game).getAdapter());
        // SMALL starts with 7 shuffles, so one press leaves 6.
        assertEquals(AppUtils.formatNumber(6), text(game, R.id.btnShuffle));

        // Seven more presses, more than remain, run without idling; the count stops at 0 and the
        // button is disabled.
        for (int i = 0; i < 7; i++) game.findViewById(R.id.btnShuffle).performClick();
        assertEquals(0, game.getGameManager().getGameBean().getShuffles());
        assertFalse(game.findViewById(R.id.btnShuffle).isEnabled());
    }

    @Test
    public void changeThemeSwitchesThemeAndNextGameKeepsIt() {
        ActivityFwkGame game = start("SMALL", false, 1);
        List<String> before = board(game);
        Object adapter = grid(game).getAdapter();

        // Changing from the first theme gives theme_sport, keeps the tile positions and builds a
        // new adapter.
        game.findViewById(R.id.btnChangeTheme).performClick();
        idle();
        assertEquals("theme_sport", game.getGameManager().getGameBean().getTheme());
        assertEquals(before, board(game));
        assertNotSame(adapter, grid(game).getAdapter());

        game.findViewById(R.id.btnHome).performClick();
        // With score 0, yes goes straight to home; in the back-and-home test, a score of 10 shows
        // the result layer instead.
        press(quitDialog(game), DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(ActivityFwkHome.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The chosen theme is saved under KEY + THEME.
        assertEquals("theme_sport", prefs().getString(KEY + "THEME", null));

        // A fresh game reads the saved theme instead of starting from the first one.
        assertEquals("theme_sport", start("SMALL", false, 1).getGameManager().getGameBean().getTheme());
    }

    @Test
    public void backAndHomeAskToQuitAndYesShowsResultWithNewBest() {
        ActivityFwkGame game = start("SMALL", false, 1);
        int[] pair = findPair(game);
        click(game, pair[0]);
        click(game, pair[1]);

        // Back opens the same quit dialog as the home button; no closes it and the game carries
        // on.
        game.onBackPressed();
        AlertDialog dialog = quitDialog(game);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(visible(game, R.id.resultLayer));
        assertNull(shadowOf(game).getNextStartedActivity());

        game.findViewById(R.id.btnHome).performClick();
        press(quitDialog(game), DialogInterface.BUTTON_POSITIVE);

        // After scoring, yes shows the result layer on this screen and starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(visible(game, R.id.resultLayer));
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.resultScore));
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.resultHighScore));
        // The best score and its date are saved as strings under the mode-and-timer keys; 10 is
        // saved here because no best was stored before.
        assertEquals("10", prefs().getString(KEY + "SMALL_WITHOUT_TIMER_SCORE", null));
        assertNotNull(prefs().getString(KEY + "SMALL_WITHOUT_TIMER_DATE", null));
        assertFalse(grid(game).isEnabled());
    }

    @Test
    public void noMoveLeftEndsGameAndKeepsHigherBest() {
        // A stored best of 500, which this game cannot beat.
        prefs().edit().putString(KEY + "SMALL_WITHOUT_TIMER_SCORE", "500").commit();
        // A A at positions 0 and 1 and a single B at row 4, x 3, which is position 31; once the
        // pair matches, no pair is left.
        ActivityFwkGame game = start("SMALL", false, 1, "AA", "", "", "", "...B");
        // With no shuffles left, the single B cannot be matched, so the match ends the game.
        game.getGameManager().getGameBean().setShuffles(0);

        click(game, 0);
        click(game, 1);

        assertTrue(visible(game, R.id.resultLayer));
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.resultScore));
        assertEquals(AppUtils.formatNumber(500), text(game, R.id.resultHighScore));
        // The higher stored best is kept and not overwritten by 10.
        assertEquals("500", prefs().getString(KEY + "SMALL_WITHOUT_TIMER_SCORE", null));
        assertFalse(grid(game).isEnabled());
        assertFalse(game.findViewById(R.id.btnShuffle).isEnabled());
        assertFalse(game.findViewById(R.id.btnChangeTheme).isEnabled());

        // The result layer and the score survive recreation.
        controller.recreate();
        idle();
        game = controller.get();
        assertTrue(visible(game, R.id.resultLayer));
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.resultScore));

        game.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + game.getPackageName(), rate.getDataString());

        game.findViewById(R.id.btnPlayAgain).performClick();
        Intent again = shadowOf(game).getNextStartedActivity();
        // Play again goes to the play mode screen.
        assertEquals(ActivityFwkPlayMode.class.getName(), again.getComponent().getClassName());

        // Back on the result screen goes home instead of opening the quit dialog.
        game.onBackPressed();
        idle();
        assertEquals(ActivityFwkHome.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerCountsDownPausesResumesAndEndsGameWhenTimeRunsOut() throws Exception {
        // Timer mode; the finally block interrupts whichever timer thread is current, so none
        // outlives the test.
        ActivityFwkGame game = start("SMALL", true, 1);
        try {
            ProgressBar bar = game.findViewById(R.id.progressBarTimer);
            assertTrue(visible(game, R.id.progressBarTimer) && visible(game, R.id.btnPause));
            assertTrue(game.timerThread.isAlive());
            // Progress below 1000 shows the real thread has counted down at least once, so the
            // test waits with real sleeps.
            waitFor(() -> bar.getProgress() < 1000);

            game.findViewById(R.id.btnPause).performClick();
            assertTrue(game.timerThread.isPaused());
            assertEquals("PAUSED", game.gameState);
            assertTrue(visible(game, R.id.btnResume) && visible(game, R.id.viewToHideGridView));
            // The progress at the moment of pausing, compared again after recreation.
            int progress = game.timerThread.getProgress();

            // The paused state, the paused timer and its progress all survive recreation.
            controller.recreate();
            idle();
            game = controller.get();
            assertEquals("PAUSED", game.gameState);
            assertTrue(game.timerThread.isPaused());
            assertEquals(progress, game.timerThread.getProgress());
            assertTrue(visible(game, R.id.btnResume) && visible(game, R.id.viewToHideGridView));

            TimerThread paused = game.timerThread;
            // The paused thread is stopped and its progress set to 0, so the thread started on
            // resume, which carries that progress on, runs out of time at once.
            paused.interrupt();
            paused.join(5000);
            paused.setProgress(0);
            game.findViewById(R.id.btnResume).performClick();
            assertEquals("RESUMED", game.gameState);
            assertFalse(visible(game, R.id.viewToHideGridView));
            // Resume starts a new TimerThread instead of waking the old one.
            assertNotSame(paused, game.timerThread);
            // Waits for the new thread to finish, then idles so the game-over work it posted runs.
            game.timerThread.join(5000);
            idle();

            assertEquals("GAME_OVER", game.gameState);
            assertTrue(visible(game, R.id.resultLayer));
            assertFalse(visible(game, R.id.btnPause) || visible(game, R.id.btnResume));
            // Running out of time ends the game and stores 0 under the timer score key.
            assertEquals("0", prefs().getString(KEY + "SMALL_WITH_TIMER_SCORE", null));
        } finally {
            // Interrupts the timer even when an assertion fails, so no thread keeps running into
            // other tests.
            if (controller.get().timerThread != null) controller.get().timerThread.interrupt();
        }
    }

    @Test
    public void shareSendsScreenshotAndStoreLink() throws Exception {
        ActivityFwkGame game = start("SMALL", false, 1);

        // ScreensTest.shareFrom gives back the share intent the screen sends.
        Intent send = ScreensTest.shareFrom(game);
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot goes through the FileProvider authority, which is the package name
        // followed by .fileprovider.
        assertEquals(game.getPackageName() + ".fileprovider", shot.getAuthority());
        // The text starts with the store link for this package and carries a referrer parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://play.google.com/store/apps/details?id=" + game.getPackageName() + "&referrer="));
    }

    @Test
    public void stateKeptAcrossRecreation() {
        // The score, the shuffle count, the theme and the tiles set before recreation must all
        // come back.
        ActivityFwkGame game = start("SMALL", false, 1);
        int[] pair = findPair(game);
        click(game, pair[0]);
        click(game, pair[1]);
        game.findViewById(R.id.btnChangeTheme).performClick();
        idle();
        GameBean before = game.getGameManager().getGameBean();
        List<String> tiles = board(game);

        controller.recreate();
        idle();
        game = controller.get();

        GameBean after = game.getGameManager().getGameBean();
        assertEquals(tiles, board(game));
        assertEquals(10, after.getScore());
        assertEquals(before.getShuffles(), after.getShuffles());
        assertEquals("theme_sport", after.getTheme());
        assertEquals(AppUtils.formatNumber(10), text(game, R.id.txtScore));
        assertEquals(AppUtils.formatNumber(before.getShuffles()), text(game, R.id.btnShuffle));
        assertEquals(84, grid(game).getChildCount());
        // Each cell is drawn exactly when its saved board entry is non-null.
        for (int pos = 0; pos < 84; pos++) assertEquals("tile " + pos, tiles.get(pos) != null, shown(game, pos));
    }

    @Test
    public void gameBeanThroughParcelKeepsBoardScoreAndState() {
        // A hand-built 2 by 3 bean that covers image tiles, a link tile and an empty tile.
        GameBean bean = new GameBean();
        GridTileBean link = new GridTileBean();
        link.setLink("DONUT_01");
        // The outer index is x: two columns of three tiles each.
        bean.setTiles(new GridTileBean[][]{
                {new GridTileBean("image01.png"), link, new GridTileBean()},
                {new GridTileBean("image02.png"), new GridTileBean("image01.png"), new GridTileBean("image02.png")}});
        bean.setColorNames(new String[]{"image01.png", "image02.png"});
        bean.setScore(130);
        bean.setShuffles(4);
        bean.setLevel(3);
        bean.setTheme("theme_sport");

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The parcel has to be rewound to position 0 before what was written can be read back.
        parcel.setDataPosition(0);
        GameBean copy = GameBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(130, copy.getScore());
        assertEquals(4, copy.getShuffles());
        assertEquals(3, copy.getLevel());
        assertEquals("theme_sport", copy.getTheme());
        assertArrayEquals(bean.getColorNames(), copy.getColorNames());
        assertEquals(2, copy.getTiles().length);
        for (int x = 0; x < 2; x++) {
            assertEquals(3, copy.getTiles()[x].length);
            for (int y = 0; y < 3; y++) {
                // Tiles are compared by color and link, the two values the tiles carry in this
                // test.
                assertEquals(bean.getTile(x, y).getColor(), copy.getTile(x, y).getColor());
                assertEquals(bean.getTile(x, y).getLink(), copy.getTile(x, y).getLink());
            }
        }
    }
}
