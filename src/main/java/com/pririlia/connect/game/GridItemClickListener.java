/*
 * Handles taps on grid tiles. A first tap highlights a tile, tapping it again deselects it, and a
 * different second tap asks TileLinkChecker whether the two tiles link. On a link, the path is
 * briefly colored, tiles slide according to the mode, the model is updated, the affected cells are
 * redrawn and the score rises by 10; otherwise the selection is restored. After a match the game
 * ends if tiles remain with no path and no shuffles, or a level-up is scheduled once no colored
 * tile is left.
 */
package com.pririlia.connect.game;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.beans.TileLinkChecker;
import com.pririlia.connect.beans.TileSlideCalculator;

import java.util.Arrays;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridPresenter presenter;

    GridItemClickListener(GridPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
        // Either weak reference may have been cleared once the activity is gone, and the tap is
        // then ignored.
        if (presenter.activityRef.get() == null || presenter.gridViewRef.get() == null) return;
        if (parent == null || parent.getAdapter() == null || presenter.gameBean == null || view == null) return;
        // Null color names get no drawable, so a cell whose drawable is null holds no tile and
        // tapping it does nothing.
        if (((ImageView) view).getDrawable() == null) return;

        ((ActivityFwkGame) presenter.activityRef.get()).loadBanner();

        final TileAdapter adapter = (TileAdapter) parent.getAdapter();

        // getSelected() holds up to two positions, and a null first slot means nothing is selected
        // yet.
        if (adapter.getSelected()[0] == null) { // select first
            adapter.highlightFirst(pos, view);
        } else { // next time
            if (Arrays.asList(adapter.getSelected()).contains(pos)) {
                // deselect same tile
                adapter.resetTile(view);
            } else {
                // select second tile and check if they connect
                adapter.highlightSecond(pos, view);

                // The first entry of the result is non-null only when the two tiles link, and the
                // second entry describes the path cells that highlightPath colors.
                String[] linkWithType = TileLinkChecker.checkLinkType(presenter.gameBean, adapter.getSelected()[0], adapter.getSelected()[1],
                        presenter.columns, presenter.rows);
                if (linkWithType[0] != null) {
                    // connected => remove them
                    GridUtils.highlightPath(presenter.activityRef.get(), presenter.gameBean, linkWithType[1], presenter.columns);

                    // The first and second selected positions must be read before clearSelection
                    // resets the selection.
                    int first = adapter.getSelected()[0];
                    int second = adapter.getSelected()[1];
                    adapter.clearSelection(); // reset adapter's clicked itemAdapterPositions
                    // moved[0] and moved[1] are the pair's positions after moveCellsByMode, and
                    // the later steps use them in place of first and second.
                    int[] moved = TileSlideCalculator.moveCellsByMode(presenter.gameBean, first, second, presenter.columns, presenter.rows);
                    // matchedIndices lists the cells whose drawables must be redrawn, and
                    // refreshTiles redraws only those.
                    int[] matchedIndices = TileSlideCalculator.getMatchedIndices(first, second, moved[0], moved[1], presenter.columns);

                    TileLinkChecker.connectPoints(presenter.gameBean, moved[0], moved[1], presenter.columns, presenter.rows);

                    presenter.refreshTiles(matchedIndices, presenter.gameBean.getTiles());

                    // Each matched pair adds 10 to the score.
                    presenter.gameBean.setScore(presenter.gameBean.getScore() + 10);
                    ((ActivityFwkGame) presenter.activityRef.get()).getGameManager().updateScore();
                    if (TileLinkChecker.hasAnyColor(presenter.gameBean.getTiles())) {
                        // check for possible moves if tiles number > 0
                        if (!TileLinkChecker.hasPath(presenter.gameBean, presenter.columns, presenter.rows) && presenter.gameBean.getShuffles() == 0) {
                            // no paths to connect, but still tiles left
                            ((ActivityFwkGame) presenter.activityRef.get()).endGame();
                        }
                    } else {
                        // levelup if tiles number == 0
                        final String[] newTiles = TileGenerator.generateTiles(presenter.activityRef.get(), presenter.gameBean, presenter.playMode, presenter.columns, presenter.rows);
                        // The tile names are generated now, and onLevelUp runs 500 ms later on the
                        // thread that created the Handler, after the 150 ms path highlight has
                        // already been cleared.
                        new Handler().postDelayed(new DelayedLevelUp(this, newTiles), 500);
                    }
                } else {
                    // not connected
                    adapter.restoreSelected(presenter.gridViewRef.get());
                }
            }
        }
    }
}
