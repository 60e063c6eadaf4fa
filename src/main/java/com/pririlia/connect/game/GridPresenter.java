/*
 * Connects the game model to the on-screen GridView. It picks column and row counts from the play
 * mode and orientation, wires tap handling, and defers tile drawing until the grid container has a
 * measured size. Layout, level-ups, shuffles and board resets all end in buildAdapter, which
 * renders every tile bitmap and replaces the adapter; refreshTiles redraws only given positions
 * after a match. refreshTiles, buildAdapter, onLevelUp and relayout return early once the activity
 * or grid reference is cleared. gameBean is shared with the click listener, which changes its
 * tiles and score.
 */
package com.pririlia.connect.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.beans.GameBean;
import com.pririlia.connect.beans.GridTileBean;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridPresenter {
    /**
     * Held weakly: get() returns null once the view is collected, and the drawing methods check
     * for that first.
     */
    final WeakReference<GridView> gridViewRef;
    final WeakReference<AppCompatActivity> activityRef;
    String playMode;
    GameBean gameBean;
    /**
     * Set once in the constructor from the play mode and the orientation at creation; an unknown
     * mode gives 0 and 0.
     */
    int columns, rows;

    //////////////////////////////// constructor ////////////////////////////////////

    public GridPresenter(AppCompatActivity activity, GameBean gameBean) {
        Intent intent = activity.getIntent();
        activityRef = new WeakReference<>(activity); // activity used to get dimensions
        this.gameBean = gameBean;
        gridViewRef = new WeakReference<>((GridView) activity.findViewById(R.id.gridGame));

        // This extra must be present, because GridSizing switches on it and a switch on a null
        // String throws NullPointerException.
        playMode = intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
        int gridViewOrientation = activity.getResources().getConfiguration().orientation;

        // row/column nums depend on mode and orientation
        int[] dimensions = GridSizing.gridDimensions(playMode, gridViewOrientation);
        // For example, MEDIUM in portrait gives 8 columns and 14 rows.
        columns = dimensions[0];
        rows = dimensions[1];

        // the grid's size is only known after layout, so the tiles are measured in the layout listener
        gridViewRef.get().setNumColumns(columns);
        gridViewRef.get().setOnItemClickListener(new GridItemClickListener(this));

        RelativeLayout rlGridView = activity.findViewById(R.id.rlGridView);
        final ViewTreeObserver vto = rlGridView.getViewTreeObserver();
        // The listener is added only while the observer is alive, and without it the first
        // relayout and adapter are not triggered from here.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new GridLayoutListener(this));
        }
    }

    /**
     * Redraws only the listed grid positions from tilesToConsider, which is indexed [x][y] with x
     * = index % columns and y = index / columns.
     */
    final void refreshTiles(int[] indexesToRefresh, GridTileBean[][] tilesToConsider) {
        if (activityRef == null || activityRef.get() == null || gridViewRef == null || gridViewRef.get() == null) return;
        if (indexesToRefresh == null || indexesToRefresh.length < 1) return;

        RelativeLayout rlGridView = activityRef.get().findViewById(R.id.rlGridView);
        int height = rlGridView.getHeight();
        int width = rlGridView.getWidth();
        int tilePadding = GridUtils.tilePadding(activityRef.get());

        final int[] dimens = GridUtils.computeCellLayout(columns, rows, width, height, tilePadding);
        final int tileWidth = dimens[0];
        final int tileHeight = dimens[1];

        // generate all bitmaps first - optimization
        String[] colorNamesOnScreen = new String[indexesToRefresh.length];
        // k counts only non-null colors, so trailing slots of colorNamesOnScreen stay null and
        // loadBitmaps skips them.
        int k = 0;
        for (int i : indexesToRefresh) {
            int x = GridUtils.toCoordinates(i, columns).get(0);
            int y = GridUtils.toCoordinates(i, columns).get(1);
            if (tilesToConsider[x][y].getColor() != null) {
                colorNamesOnScreen[k] = tilesToConsider[x][y].getColor();
                k++;
            }
        }
        final HashMap<String, Bitmap> bitmaps = GridUtils.loadBitmaps(activityRef.get(), gameBean.getTheme(), colorNamesOnScreen);

        // generate drawables by position
        final HashMap<Integer, Drawable> drawablesByPosition = new HashMap<>();
        for (int i : indexesToRefresh) {
            int x = GridUtils.toCoordinates(i, columns).get(0);
            int y = GridUtils.toCoordinates(i, columns).get(1);
            String colorName = tilesToConsider[x][y].getColor();

            // The insets depend only on the tile size, so every position gets the same stroke and
            // image sizes.
            int[] insets = GridUtils.computeInsets(tileWidth, tileHeight);
            int strokeWidth = insets[0];
            int imageViewWidth = insets[1];
            int imageViewHeight = insets[2];
            int imageWidth = insets[3];

            BitmapDrawable d = null;
            if (colorName != null) {
                d = new BitmapDrawable(activityRef.get().getResources(),
                        GridUtils.renderTile(activityRef.get(), bitmaps.get(colorName), imageWidth,
                                tileHeight, tileWidth,
                                strokeWidth, imageViewWidth, imageViewHeight));
            }
            // A cell with no color is still stored, with a null drawable, so a removed tile's cell
            // is passed null rather than skipped.
            drawablesByPosition.put(i, d);
        }

        // The grid position is also used as the child index passed to getChildAt.
        for (Map.Entry<Integer,Drawable> entry : drawablesByPosition.entrySet()) {
            ((TileAdapter) gridViewRef.get().getAdapter()).setTileDrawable(entry.getKey(), gridViewRef.get().getChildAt(entry.getKey()), entry.getValue());
        }
    }

    /**
     * Measures tiles from the container's current size, renders one drawable per entry of
     * tileNames (null names give null drawables), and installs a new TileAdapter in place of the
     * previous one and whatever selection it held.
     */
    private void buildAdapter(String[] tileNames) {
        if (activityRef == null || activityRef.get() == null || gridViewRef == null || gridViewRef.get() == null) return;
        RelativeLayout rlGridView = activityRef.get().findViewById(R.id.rlGridView);

        int tilePadding = GridUtils.tilePadding(activityRef.get());
        int totalHeight = rlGridView.getHeight();
        int totalWidth = rlGridView.getWidth();

        final int[] dimens = GridUtils.computeCellLayout(columns, rows, totalWidth, totalHeight, tilePadding);
        final int tileWidth = dimens[0];
        final int tileHeight = dimens[1];

        // Bitmaps are loaded for all of the game's color names, not only those present in
        // tileNames.
        HashMap<String, Bitmap> bitmaps = GridUtils.loadBitmaps(activityRef.get(), gameBean.getTheme(), gameBean.getColorNames());
        Drawable[] drawables = GridUtils.buildDrawables(activityRef.get(), tileNames, bitmaps, tileWidth, tileHeight);
        gridViewRef.get().setAdapter(new TileAdapter(activityRef.get(), drawables, tileWidth, tileHeight));
    }

    /**
     * Reached through DelayedLevelUp after the board empties; a null newTileNames leaves level and
     * shuffles unchanged.
     */
    final void onLevelUp(String[] newTileNames) {
        if (activityRef == null || activityRef.get() == null || gridViewRef == null || gridViewRef.get() == null) return;
        if (newTileNames == null) return;

        buildAdapter(newTileNames);

        gameBean.setLevel(gameBean.getLevel() + 1); // levelUp
        gameBean.setShuffles(gameBean.getShuffles() + 1);
        // Shuffles grow by 1 per level and by 3 when the new level is 10, 19, 28 and so on, since
        // those leave remainder 1 mod 9. Level 1 is excluded.
        if (gameBean.getLevel() != 1 && gameBean.getLevel() % 9 == 1) {
            // every ninth level adds two more
            gameBean.setShuffles(gameBean.getShuffles() + 2);
        }
        ((ActivityFwkGame) activityRef.get()).getGameManager().updateShuffleButton();

        // Logs a level_up analytics event carrying the new level, then the activity's timer is
        // restarted.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
        Bundle bundle = new Bundle();
        bundle.putLong("level", gameBean.getLevel());
        firebaseAnalytics.logEvent("level_up", bundle);
        Log.v("ASG.Log.Analytics", "level_up with new level = " + gameBean.getLevel());

        ((ActivityFwkGame) activityRef.get()).restartTimer();
    }

    /**
     * Calculate grid dimensions and use that to show tiles.
     */
    final void relayout() {
        // Runs from GridLayoutListener once sizes are known. The pixels left over by flooring the
        // tile size become grid padding and border-view sizes, with left and top rounded down and
        // right and bottom rounded up.
        if (activityRef == null || activityRef.get() == null || gridViewRef == null || gridViewRef.get() == null) return;

        RelativeLayout rlGridView = activityRef.get().findViewById(R.id.rlGridView);
        int tilePadding = GridUtils.tilePadding(activityRef.get());
        int totalHeight = rlGridView.getHeight();
        int totalWidth = rlGridView.getWidth();

        final int[] dimens = GridUtils.computeCellLayout(columns, rows, totalWidth, totalHeight, tilePadding);

        int padLeft = dimens[2];
        int padTop = dimens[3];
        int padRight = dimens[4];
        int padBottom = dimens[5];

        GridUtils.setGridPadding(gridViewRef.get(), padLeft, padTop, padRight, padBottom);
        GridUtils.sizeBorders(activityRef.get(), padLeft, padTop, padRight, padBottom);

        int screenOrientation = activityRef.get().getResources().getConfiguration().orientation;
        // generate new tiles when none exist yet, else reuse the current ones for this orientation
        String[] tileNames = gameBean.getTiles() == null ?
                TileGenerator.generateTiles(activityRef.get(), gameBean, playMode, columns, rows) :
                TileGenerator.getTileNamesResized(gameBean, screenOrientation);

        buildAdapter(tileNames);
    }

    /**
     * Collects every non-null color, asks pickRandomItems for as many colors as were collected,
     * writes them back into the occupied cells in row order, then rebuilds the adapter; empty
     * cells stay empty.
     */
    public void shuffleTiles() {
        List<String> tiles = new ArrayList<>();
        GridTileBean[][] tilesArr = gameBean.getTiles();
        for (GridTileBean[] columnBeans : tilesArr) {
            for (GridTileBean tileBean : columnBeans) {
                if (tileBean != null && tileBean.getColor() != null) {
                    tiles.add(tileBean.getColor());
                }
            }
        }
        String[] randomTiles = TileGenerator.pickRandomItems(tiles.size(), tiles);

        // newTiles is laid out row by row (index = y * columns + x) to match GridView order, while
        // the tiles array is indexed [x][y].
        String[] newTiles = new String[gameBean.getTiles().length * gameBean.getTiles()[0].length];
        int k = 0;
        // m walks randomTiles and advances only on occupied cells, while k advances on every cell.
        int m = 0;
        for (int y = 0; y < gameBean.getTiles()[0].length ; y++) {
            for (int x = 0; x < gameBean.getTiles().length ; x++) {
                GridTileBean tileBean = gameBean.getTile(x, y);
                if (tileBean.getColor() != null) {
                    tileBean.setColor(randomTiles[m]);
                    gameBean.setTile(tileBean, x, y);

                    newTiles[k] = tileBean.getColor();
                    m++;
                } else {
                    newTiles[k] = null;
                }
                k++;
            }
        }
        buildAdapter(newTiles);
    }

    /**
     * Rebuilds the adapter from the names that TileGenerator.collectTileNames reads from gameBean;
     * the model is not changed here.
     */
    public void resetBoard() {
        String[] colorNames = TileGenerator.collectTileNames(gameBean);
        buildAdapter(colorNames);
    }
}
