package com.pririlia.connect.game;

import android.content.Context;

import com.pririlia.connect.beans.GameBean;
import com.pririlia.connect.beans.GridTileBean;
import com.pririlia.connect.beans.TileLinkChecker;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TileGenerator {

    /**
     * Shuffles source in place, so the caller's list order changes, and the list must support set.
     * A howMany larger than source.size() throws IndexOutOfBoundsException.
     */
    public static String[] pickRandomItems(int howMany, List<String> source) {
        Collections.shuffle(source);
        String[] items = new String[howMany];
        for (int i = 0; i < howMany; i++) {
            items[i] = source.get(i);
        }
        return items;
    }

    /**
     * Pick the images for the round, build the shuffled tile names and load them onto the board.
     */
    public static String[] generateTiles(Context context, GameBean game, String playMode, int nHorizontalGridSpace, int nVerticalGridSpace) {
        // pick the unique images for this round
        String[] listOfUniqueImages = loadAssetNames(context, game.getTheme(), playMode);
        game.setColorNames(listOfUniqueImages);

        // Each image appears four times, so the deck length is four times the number of unique
        // images.
        String[] tileNames = buildShuffledDeck(listOfUniqueImages);    // four copies of each image, shuffled
        TileLinkChecker.loadBoard(game, tileNames, nHorizontalGridSpace, nVerticalGridSpace);

        return tileNames;
    }

    /**
     * Load unique image file names from assets folder to a String[]
     * @param theme the assets folder to list
     * @param playMode the play mode whose tile count decides how many names are picked
     * @return the picked names, or an empty array of the right size if the folder can't be listed
     */
    private static String[] loadAssetNames(Context context, String theme, String playMode) {
        int nLengthOfTilesInCurrentRound = GridUtils.tileCountFor(playMode);
        // Integer division: a round of 36 tiles gives 9 images. A size not divisible by 4 drops
        // the remainder, so the deck is shorter than the round.
        int nTileToAssign = nLengthOfTilesInCurrentRound / 4;

        String[] names = new String[nTileToAssign];
        String[] files = null;
        try {
            files = context.getAssets().list(theme);
        } catch (IOException e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        // If listing fails, names stays an array of nulls of length nTileToAssign. A folder with
        // fewer files than that makes pickRandomItems throw.
        if (files != null) {
            List<String> images = Arrays.asList(files);
            names = pickRandomItems(nTileToAssign, images);
        }
        return names;
    }

    /**
     * Collect the tile names column by column; empty tiles give null.
     */
    public static String[] collectTileNames(GameBean game) {
        // Needs at least one row. Order is column-major: with 2 rows and 3 columns it reads
        // [0][0], [1][0], [0][1], and so on.
        String[] list = new String[game.getTiles().length * game.getTiles()[0].length];
        int pos = 0;
        for (int x = 0; x < game.getTiles()[0].length; x++) {
            for (int y = 0; y < game.getTiles().length; y++) {
                GridTileBean tile = game.getTiles()[y][x];
                if ((tile != null) && (tile.getColor() != null)) {
                    list[pos] = tile.getColor();
                } else {
                    list[pos] = null;
                }
                pos++;
            }
        }
        return list;
    }

    /*
     ***  get the collectTileNames for the required orientation.
     */
    public static String[] getTileNamesResized(GameBean game, int nRequiredOrientation) {

        // rotate the grid tiles here to get the required orientation
        if (game.getOrientation() != nRequiredOrientation) {
            // The rotated grid replaces the game's tiles, and the names below are read from it.
            game.setTiles(GridSizing.rotateGrid(game.getOrientation(), nRequiredOrientation, game.getTiles()));
        }

        GridTileBean[][] tiles = game.getTiles();
        // generate the *new* tileNames from the current arrangement
        String[] tileNamesReshaped = new String[tiles.length * tiles[0].length];
        int pos = 0;
        // sort it by column and row
        for (int x = 0; x < tiles[0].length; x++) {
            for (int y = 0; y < tiles.length; y++) {
                // Unlike collectTileNames, every cell must hold a tile here, or this throws
                // NullPointerException.
                tileNamesReshaped[pos] = tiles[y][x].getColor();
                pos++;
            }
        }
        return tileNamesReshaped;
    }

    /**
     * Build the final tileNames List
     *
     * @param listOfUniqueImage - The String[] of randomly chosen filenames
     * @return String[]
     */
    private static String[] buildShuffledDeck(String[] listOfUniqueImage) {
        String[] tileNames;

        List<String> fixedList = Arrays.asList(listOfUniqueImage);
        List<String> mutableList = new ArrayList<>(fixedList);      // creates a mutable list from the image file names
        // Arrays.asList is fixed-size, hence the ArrayList copy before adding the three further
        // copies.
        mutableList.addAll(fixedList); // so this is quadrupling the images of the array
        mutableList.addAll(fixedList);
        mutableList.addAll(fixedList);
        Collections.shuffle(mutableList);

        // With an empty image list this returns a one-element array holding null, not an empty
        // array.
        tileNames = mutableList.toArray(new String[1]);

        return tileNames;
    }
}
