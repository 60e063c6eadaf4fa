/*
 * Maps a play mode and screen orientation to grid column and row counts, and turns a tile grid a
 * quarter turn when the orientation it was laid out for differs from the new one. Landscape sizes
 * are the portrait sizes with columns and rows swapped, so each mode keeps the tile count given by
 * GridUtils.tileCountFor.
 */
package com.pririlia.connect.game;

import android.content.res.Configuration;
import android.util.Log;

import com.pririlia.connect.beans.GridTileBean;

public class GridSizing {

    public static int[] gridDimensions(String playMode, int screenOrientation) {
        int col, row;
        // A null playMode throws NullPointerException here; an unrecognized mode falls to default
        // and yields 0 by 0.
        switch (playMode) {
            case "LARGE":
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    col = 16;
                    row = 9;
                    Log.v("ASG.Log", "LARGE landscape");
                } else {
                    col = 9;
                    row = 16;
                    Log.v("ASG.Log", "LARGE portrait");
                }
                break;
            case "MEDIUM":
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    col = 14;
                    row = 8;
                    Log.v("ASG.Log", "MEDIUM landscape");
                } else {
                    col = 8;
                    row = 14;
                    Log.v("ASG.Log", "MEDIUM portrait");
                }
                break;
            case "SMALL":
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    col = 12;
                    row = 7;
                    Log.v("ASG.Log", "SMALL landscape");
                } else {
                    col = 7;
                    row = 12;
                    Log.v("ASG.Log", "SMALL portrait");
                }
                break;
            default:
                col = 0;
                row = 0;
        }
        return new int[]{col, row};
    }

    /**
     * sortedEntities is indexed [x][y], and a turned result has its dimensions swapped. When the
     * orientations match, the same array is returned, not a copy.
     */
    public static GridTileBean[][] rotateGrid(int gridViewOrientation, int newScreenOrientation,
                                              GridTileBean[][] sortedEntities) {
        Log.v("ASG.Log", "gridViewOrientation = " + gridViewOrientation
                + ". newScreenOrientation = " + newScreenOrientation);

        int cols = sortedEntities.length;
        int rows = sortedEntities[0].length;

        GridTileBean[][] newSortedEntities = sortedEntities;
        if (gridViewOrientation != newScreenOrientation) {
            newSortedEntities = new GridTileBean[rows][cols];
            switch (newScreenOrientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    for (int x = 0; x < cols; x++) {
                        for (int y = 0; y < rows; y++) {
                            // Turning to portrait gives new[y][x] = old[x][rows-1-y]. For 16 by 9,
                            // new[0][x] = old[x][8], so the bottom landscape row becomes the
                            // leftmost portrait column.
                            newSortedEntities[y][x] = sortedEntities[x][rows - y - 1];
                        }
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    for (int x = 0; x < cols; x++) {
                        for (int y = 0; y < rows; y++) {
                            // Turning to landscape gives new[y][x] = old[cols-1-x][y]. For 9 by
                            // 16, new[y][0] = old[8][y], so the last portrait column becomes the
                            // top landscape row.
                            newSortedEntities[y][x] = sortedEntities[cols - x - 1][y];
                        }
                    }
                    break;
            }
        }
        return newSortedEntities;
    }

}
