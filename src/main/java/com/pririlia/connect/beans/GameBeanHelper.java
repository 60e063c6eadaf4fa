/*
 * Static helpers that read and rewrite links on a GameBean's tile grid, where a link is a string
 * tag shared by the tiles forming one connection. neighborLinks reports the distinct links
 * touching a cell, pickUnusedLink draws a new tag from DonutLevels.LEVELS, mergeLinks folds
 * several tags into one across the whole grid, and setTileLink turns one tile into a link tile.
 * findPositions and findAdjacentPositions locate the tiles of one link and the colored tiles
 * bordering it. Cells are addressed by first index r and second index c, with rows and cols
 * bounding neighbor lookups.
 */
package com.pririlia.connect.beans;

import com.pririlia.connect.game.DonutLevels;
import com.pririlia.connect.game.GridUtils;
import com.pririlia.connect.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GameBeanHelper {

    /**
     * Returns the first entry of DonutLevels.LEVELS not yet used on the grid: with levels L0, L1,
     * L2 and L0 already on the board it returns L1. With no links on the board, or every level in
     * use, it returns the first entry.
     */
    public static String pickUnusedLink(GameBean gameBean){
        String link;
        List<String> usedLinks = allLinks(gameBean.getTiles());
        List<String> levels = DonutLevels.LEVELS;
        link = levels.get(0);
        if ((usedLinks != null) && (!usedLinks.isEmpty())) {
            for (String level :levels){
                if (!usedLinks.contains(level)){
                    link = level;
                    break;
                }
            }
        }
        return link;
    }

    /**
     * Precondition: links is non-empty. Every tile whose link is any of the given tags is
     * relabelled to the first tag, which is returned; with links [B, C], all B and C tiles become
     * B. Null cells are skipped.
     */
    public static String mergeLinks(GameBean gameBean, List<String> links){
        String link = links.get(0);
        GridTileBean[][] tileBean = gameBean.getTiles();
        for (int r=0; r<tileBean.length; r++){
            for (int c=0; c<tileBean[r].length; c++) {
                GridTileBean bean =  tileBean[r][c];
                if (bean != null){
                    if (links.contains(bean.getLink())){
                        bean.setLink(link);
                        gameBean.setTile(bean, r, c);
                    }
                }
            }
        }
        return link;
    }

    /**
     * Collects the distinct non-null links of the up to four orthogonal neighbors of (r, c), in
     * the order r-1, r+1, c-1, c+1. Bounds come from rows and columns rather than the array
     * lengths, so they must match the grid; a cell with no linked neighbor yields an empty list,
     * never null.
     */
    public static List<String> neighborLinks(GameBean gameBean, int r, int c, int rows, int columns){
        List<String> linksInside = new ArrayList<>();
        if (r > 0) {
            GridTileBean leftBean = gameBean.getTile(r-1, c);
            if (leftBean != null) {
                if (!(leftBean.getLink() == null)) {
                    if (!linksInside.contains(leftBean.getLink())){
                        linksInside.add(leftBean.getLink());
                    }
                }
            }
        }
        if (r < rows-1) {
            GridTileBean rightBean = gameBean.getTile(r + 1, c);
            if (rightBean != null) {
                if (!(rightBean.getLink() == null)) {
                    if (!linksInside.contains(rightBean.getLink())){
                        linksInside.add(rightBean.getLink());
                    }
                }
            }
        }
        if (c > 0) {
            GridTileBean upBean = gameBean.getTile(r, c - 1);
            if (upBean != null) {
                if (!(upBean.getLink() == null)) {
                    if (!linksInside.contains(upBean.getLink())){
                        linksInside.add(upBean.getLink());
                    }
                }
            }
        }
        if (c < columns-1) {
            GridTileBean downBean = gameBean.getTile(r, c + 1);
            if (downBean != null) {
                if (!(downBean.getLink() == null)) {
                    if (!linksInside.contains(downBean.getLink())){
                        linksInside.add(downBean.getLink());
                    }
                }
            }
        }
        return linksInside;
    }

    /**
     * Distinct non-null links in scan order; empty when the grid holds none.
     */
    private static List<String> allLinks(GridTileBean[][] tiles){
        List<String> links = new ArrayList<>();
        int rows = tiles.length;
        for (int r=0; r<rows; r++){
            int cols = tiles[r].length;
            for (int c=0; c<cols; c++) {
                GridTileBean bean = tiles[r][c];
                if (bean != null){
                    if ((!(bean.getLink() == null)) && (!links.contains(bean.getLink()))) {
                        links.add(bean.getLink());
                    }
                }
            }
        }
        return links;
    }



    public static void setTileLink(GameBean gameBean, int r, int c, String link) {
        // The cell must be non-null, or this throws NullPointerException.
        GridTileBean tile = gameBean.getTile(r, c);
        tile.setColor(null);
        tile.setLink(link);
        gameBean.setTile(tile, r, c);
    }

    /**
     * Returns the linear indices, from GridUtils.toIndex with rows, of every tile whose link
     * equals id ignoring case, in scan order; an empty array when none match.
     */
    public static int[] findPositions(String id, GridTileBean[][] tiles, int rows) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int r=0; r<tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                if ((tiles[r][c] != null) && (tiles[r][c].getLink() != null)&& (tiles[r][c].getLink().equalsIgnoreCase(id))) {
                    positions.add(GridUtils.toIndex(r, c, rows));
                }
            }
        }
        return AppUtils.toIntArray(positions);
    }

    /**
     * For every tile in link id (case-insensitive), gathers its orthogonal neighbors that
     * currently hold a color, as {r, c} pairs. Link tiles and null cells are never collected, so
     * each returned point refers to a colored tile.
     */
    public static int[][] findAdjacentPositions(String id, GridTileBean[][] tiles, int rows, int cols) {
        List<int[]> adjacentPositions = new ArrayList<>();
        for (int r=0; r<tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                GridTileBean bean = tiles[r][c];
                if ((bean != null) && (bean.getLink() != null)&& (bean.getLink().equalsIgnoreCase(id))) {
                    //Left
                    if (r > 0){
                        GridTileBean leftBean = tiles[r-1][c];
                        if ((leftBean!= null) && (leftBean.getColor()!=null)) {
                            int[] point = new int[]{r - 1, c};
                            if (!adjacentPositions.contains(point)){
                                adjacentPositions.add(point);
                            }
                        }
                    }
                    //Right
                    if (r < rows-1){
                        GridTileBean rightBean = tiles[r+1][c];
                        if ((rightBean!= null) && (rightBean.getColor()!=null)) {
                            int[] point = new int[]{r + 1, c};
                            if (!adjacentPositions.contains(point)){
                                adjacentPositions.add(point);
                            }
                        }
                    }
                    //Top
                    if (c > 0){
                        GridTileBean topBean = tiles[r][c-1];
                        if ((topBean!= null) && (topBean.getColor()!=null)) {
                            int[] point = new int[]{r, c - 1};
                            if (!adjacentPositions.contains(point)){
                                adjacentPositions.add(point);
                            }
                        }
                    }
                    //Bottom
                    if (c < cols-1){
                        GridTileBean bottomBean = tiles[r][c+1];
                        if ((bottomBean!= null) && (bottomBean.getColor()!=null)) {
                            int[] point = new int[]{r, c + 1};
                            if (!adjacentPositions.contains(point)){
                                adjacentPositions.add(point);
                            }
                        }
                    }
                }
            }
        }
        // Convert List to array
        int[][] twoDAry = new int[adjacentPositions.size()][2];

        int index =0;
        for (int[] pos :adjacentPositions){
            twoDAry[index] = pos;
            index++;
        }
        return twoDAry;
    }


}
