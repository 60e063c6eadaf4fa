/*
 * Loads small boards from space-separated names through TileLinkChecker.loadBoard and checks them
 * as text from show: when two equal tiles link, how connectPoints names linked cells, how
 * TileSlideCalculator slides cells per level, and how TileGenerator rotates names between
 * orientations.
 */
package com.pririlia.connect.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.pririlia.connect.game.TileGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    private static final String[] NONE = {null, null};

    /** Names are in adapter order (row * columns + column), loaded as TileGenerator loads a deck. */
    private static GameBean board(int columns, String names) {
        String[] deck = names.split(" ");
        GameBean game = new GameBean();
        // Rows come from integer division: 8 names on 4 columns give 2 rows.
        TileLinkChecker.loadBoard(game, deck, columns, deck.length / columns);
        return game;
    }

    /** Rows joined by " / ", each cell its image or its link. */
    private static String show(GameBean game) {
        // Tiles are indexed [column][row]; a cell without an image prints its link name.
        GridTileBean[][] t = game.getTiles();
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < t[0].length; y++) {
            for (int x = 0; x < t.length; x++) {
                s.append(t[x][y].getColor() != null ? t[x][y].getColor() : t[x][y].getLink());
                s.append(x < t.length - 1 ? " " : y < t[0].length - 1 ? " / " : "");
            }
        }
        return s.toString();
    }

    /** A matched pair as GridItemClickListener handles it: slide, then relink the emptied cells. */
    private static int[] match(GameBean game, int first, int second, int columns, int rows) {
        // Slide first, then link the cells the pair moved to, not the clicked ones.
        int[] moved = TileSlideCalculator.moveCellsByMode(game, first, second, columns, rows);
        TileLinkChecker.connectPoints(game, moved[0], moved[1], columns, rows);
        return TileSlideCalculator.getMatchedIndices(first, second, moved[0], moved[1], columns);
    }

    @Test
    public void equalTilesSideBySideLinkAndOthersDoNot() {
        // Rows a b b a / b d b c: only pairs that share a side link, in either argument order; the
        // b at 4 and 1 touch only at a corner and the a at 0 and 3 have tiles between, so neither
        // pair links.
        GameBean game = board(4, "a b b a b d b c");
        assertArrayEquals(new String[]{"LINKED_ADJACENT", null}, TileLinkChecker.checkLinkType(game, 1, 2, 4, 2));
        assertArrayEquals(new String[]{"LINKED_ADJACENT", null}, TileLinkChecker.checkLinkType(game, 6, 2, 4, 2));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(game, 4, 0, 4, 2));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(game, 0, 3, 4, 2));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(game, 4, 1, 4, 2));
        assertTrue(TileLinkChecker.hasPath(game, 4, 2));
    }

    @Test
    public void equalTilesLinkThroughASharedLinkOnly() {
        GameBean game = board(3, "a b c c d a");
        assertFalse(TileLinkChecker.hasPath(game, 3, 2));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(game, 0, 5, 3, 2));

        // Cells 1 and 4 share a side and get one link name; both a then touch DONUT_01, so 0 and 5
        // link, while a and c at 0 and 2 still do not.
        TileLinkChecker.connectPoints(game, 1, 4, 3, 2);
        assertEquals("a DONUT_01 c / c DONUT_01 a", show(game));
        assertArrayEquals(new String[]{"LINKED_BY_DONUT", "DONUT_01"}, TileLinkChecker.checkLinkType(game, 0, 5, 3, 2));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(game, 0, 2, 3, 2));
        assertTrue(TileLinkChecker.hasPath(game, 3, 2));

        GameBean apart = board(5, "a x b y a");
        // Cells 1 and 3 do not touch, so they get two names and the two a touch different links.
        TileLinkChecker.connectPoints(apart, 1, 3, 5, 1);
        assertEquals("a DONUT_01 b DONUT_02 a", show(apart));
        assertArrayEquals(NONE, TileLinkChecker.checkLinkType(apart, 0, 4, 5, 1));
        assertFalse(TileLinkChecker.hasPath(apart, 5, 1));
    }

    /**
     * Four columns by five rows: a a at 5 and 6, g g at 9 and 13.
     */
    private static final String SLIDE_BOARD = "b c d e p a a r f g h i j g l m n o q s";

    @Test
    public void levelWithoutSlideClearsThePairInPlace() {
        for (int variant : new int[]{1, 10}) {
            GameBean game = board(4, SLIDE_BOARD);
            game.setLevel(variant);
            // These levels leave the board unmoved and the pair's cells become links in place.
            assertArrayEquals(new int[]{5, 6}, TileSlideCalculator.moveCellsByMode(game, 5, 6, 4, 5));
            assertEquals("b c d e / p a a r / f g h i / j g l m / n o q s", show(game));
            TileLinkChecker.connectPoints(game, 5, 6, 4, 5);
            assertEquals("b c d e / p DONUT_01 DONUT_01 r / f g h i / j g l m / n o q s", show(game));
        }
    }

    @Test
    public void levelTwoInPortraitClosesRowsTowardsTheLastColumn() {
        GameBean game = board(4, SLIDE_BOARD);
        game.setLevel(2);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, game.getOrientation());

        // On level 2 the r to the right of the pair slides left to cell 5 and the two emptied
        // cells at the row's end become links.
        assertArrayEquals(new int[]{5, 6, 7, 6}, match(game, 5, 6, 4, 5));
        assertEquals("b c d e / p r DONUT_01 DONUT_01 / f g h i / j g l m / n o q s", show(game));

        // h i and l m each slide left, so cells 11 and 15 become links.
        assertArrayEquals(new int[]{9, 10, 11, 13, 14, 15}, match(game, 9, 13, 4, 5));
        assertEquals("b c d e / p r DONUT_01 DONUT_01 / f h i DONUT_01 / j l m DONUT_01 / n o q s", show(game));
    }

    @Test
    public void rotatingTheBoardThereAndBackGivesItBack() {
        GameBean portrait = board(3, "a b c d e f g h i j k l");
        // The last portrait column, c f i l, becomes the first landscape row; the call also sets
        // the game's orientation.
        String[] wide = TileGenerator.getTileNamesResized(portrait, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, portrait.getOrientation());
        assertArrayEquals("c f i l b e h k a d g j".split(" "), wide);
        assertArrayEquals("a b c d e f g h i j k l".split(" "),
                TileGenerator.getTileNamesResized(portrait, Configuration.ORIENTATION_PORTRAIT));

        GameBean landscape = board(4, "a b c d e f g h i j k l");
        GridTileBean[][] before = landscape.getTiles();
        TileGenerator.getTileNamesResized(landscape, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, landscape.getOrientation());
        TileGenerator.getTileNamesResized(landscape, Configuration.ORIENTATION_LANDSCAPE);
        // Portrait and back must give the tiles as first loaded.
        assertArrayEquals(before, landscape.getTiles());
    }
}
