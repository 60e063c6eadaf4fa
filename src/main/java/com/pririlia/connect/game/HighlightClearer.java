/*
 * Runnable that GridUtils.highlightPath posts 150 ms after coloring a link path. When run, it sets
 * the background of each listed grid child back to transparent and skips positions that have no
 * child view.
 */
package com.pririlia.connect.game;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;

final class HighlightClearer implements Runnable {
    final GridView gridView;
    final int[] highlightedPositions;

    HighlightClearer(GridView gridView, int[] highlightedPositions) {
        this.gridView = gridView;
        this.highlightedPositions = highlightedPositions;
    }

    @Override
    public void run() {
        if (gridView != null) {
            for (int i : highlightedPositions) {
                ImageView child = (ImageView) gridView.getChildAt(i);
                if (child != null) {
                    child.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }
}
