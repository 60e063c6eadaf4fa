/*
 * Game rules over a GameBean's grid: whether two cells can be connected, whether any move remains,
 * and how a connection rewrites links. checkLinkType classifies a proposed pair as adjacent or
 * joined through a shared link. connectPoints then turns both endpoints into link tiles via
 * relinkTile and GameBeanHelper. hasPath scans for any same-color pair reachable directly or
 * through one link. Positions arrive as linear indices and are converted with
 * GridUtils.toCoordinates using rows, and loadBoard replaces the grid with fresh colored tiles.
 */
package com.pririlia.connect.beans;

import android.util.Log;

import com.pririlia.connect.game.GridUtils;

import java.util.List;

public class TileLinkChecker {


    /**
     * Returns true if the tiles at (r, c) and (checkFor, checkIn) are orthogonal neighbors.
     */
    private static Boolean isAdjacent(int r, int c, int checkFor, int checkIn){
        Boolean adjacent = false;
        if (r == checkFor){
            if (Math.abs(c - checkIn) == 1){
                adjacent = true;
            }
        }else{
            if (c == checkIn){
                if (Math.abs(r-checkFor) == 1){
                    adjacent =true;
                }
            }
        }
        return adjacent;
    }


    /**
     * True if any colored tile has a same-colored orthogonal neighbor, or matches the color of
     * another colored tile that borders a link next to it.
     */
    public static Boolean hasPath(GameBean game, int rows, int cols){
        Boolean hasPath = false;
        GridTileBean[][] tiles = game.getTiles();
        for (int row = 0; row<tiles.length; row++) {
            for (int col = 0; col<tiles[row].length; col++) {
                if (tiles[row][col] == null) {
                    continue;
                }
                if (tiles[row][col].getColor() == null) {
                    continue;
                }
                if(hasNeighborOfColor(tiles[row][col].getColor(), row, col, tiles, rows, cols)){
                    hasPath = true;
                    break;
                }else {
                    // For each link touching this tile, any colored tile bordering that link is a
                    // candidate partner. This tile itself borders the link too, so it is excluded
                    // by position to keep it from matching itself.
                    List<String> farLinks =  GameBeanHelper.neighborLinks(game, row, col, rows, cols);
                    if(farLinks != null){
                        for (String link : farLinks){
                            int[][] farPos = GameBeanHelper.findAdjacentPositions(link, game.getTiles(), rows, cols);
                            for (int[] farPoint : farPos) {
                                if (!((row == farPoint[0]) && (col == farPoint[1]))) {
                                    if (tiles[row][col].getColor().equalsIgnoreCase(game.getTiles()[farPoint[0]][farPoint[1]].getColor())) {
                                        hasPath = true;
                                        break;
                                    }
                                }
                            }
                            if (hasPath) {
                                break;
                            }
                        }
                    }
                }
                if (hasPath) {
                    break;
                }
            }
            if (hasPath) {
                break;
            }
        }
        Log.v("ASG.Log","Is there a path == "+hasPath);
        return hasPath;
    }

    private static Boolean sameColor(GridTileBean box1, GridTileBean box2){
        Boolean isSame = false;
        if ((box1.getColor() != null) && (box2.getColor() != null) && (box1.getColor().equalsIgnoreCase(box2.getColor()))) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Each && chain tests bounds and null first, so out-of-range neighbors are never indexed; link
     * tiles never match because their color is null.
     */
    private static Boolean hasNeighborOfColor(String color, int r, int c, GridTileBean[][] colorMatrix, int rows, int cols) {
        Boolean isThereNeighbor = false;
        Boolean left = (r > 0) && (colorMatrix[r - 1][c] != null) && (colorMatrix[r - 1][c].getColor() != null) && (colorMatrix[r - 1][c].getColor().equalsIgnoreCase(color));
        Boolean right = (r < rows - 1) && (colorMatrix[r + 1][c] != null) && (colorMatrix[r + 1][c].getColor() != null)  && (colorMatrix[r + 1][c].getColor().equalsIgnoreCase(color));
        Boolean up = (c > 0) && (colorMatrix[r][c-1] != null) && (colorMatrix[r][c-1].getColor() != null) && (colorMatrix[r][c-1].getColor().equalsIgnoreCase(color));
        Boolean down = (c < cols - 1) && (colorMatrix[r][c+1] != null) && (colorMatrix[r][c+1].getColor() != null) && (colorMatrix[r][c+1].getColor().equalsIgnoreCase(color));
        if (up || down || right || left) {
            isThereNeighbor = true;
        }
        return isThereNeighbor;
    }

    /**
     * Returns true once any non-null cell holds a color; an empty or all-link grid gives false.
     */
    public static Boolean hasAnyColor(GridTileBean[][] colorMatrix){
        Boolean isColor = false;
        int rows = colorMatrix.length;
        for (int r=0; r<rows; r++){
            int cols= colorMatrix[r].length;
            for (int c=0; c<cols; c++){
                GridTileBean gridTile = colorMatrix[r][c];
                if (gridTile != null ){
                    if(gridTile.getColor() != null){
                        isColor = true;
                        break;
                    }
                }
            }
        }
        return isColor;
    }

    /**
     * The start is relinked before the end. When the two are neighbors, the end therefore already
     * sees the start's new link and joins or merges with it instead of drawing another.
     */
    public static void connectPoints(GameBean gameBean, int startPoint, int endPoint, int rows, int cols){
        int startX = GridUtils.toCoordinates(startPoint, rows).get(0);
        int startY = GridUtils.toCoordinates(startPoint, rows).get(1);
        int endX = GridUtils.toCoordinates(endPoint, rows).get(0);
        int endY = GridUtils.toCoordinates(endPoint, rows).get(1);
        relinkTile(gameBean,startX,startY,rows, cols);
        relinkTile(gameBean,endX,endY,rows, cols);
    }

    /**
     * Builds a fresh rows-by-cols grid of colored tiles with no links, reading savedColors column
     * by column: with rows = 3, cell (1, 2) takes savedColors[7]. savedColors needs at least
     * rows*cols entries.
     */
    public static void loadBoard(GameBean gameBean, String[] savedColors, int rows, int cols){
        GridTileBean[][] tiles = new  GridTileBean[rows][cols];
        for (int r=0; r<rows; r++) {
            for (int c = 0; c < cols; c++) {
                GridTileBean tile = new GridTileBean(savedColors[(c*rows)+r]);
                tiles[r][c] = tile;
            }
        }
        gameBean.setTiles(tiles);
    }

    /**
     * Returns {message, link}, both null unless both cells hold the same color (case-insensitive).
     * Neighbors give "LINKED_ADJACENT" with a null link. Otherwise the first link in the start's
     * neighbor order that also touches the end gives "LINKED_BY_DONUT" with that link, and no
     * shared link leaves both null.
     */
    public static String[] checkLinkType(GameBean gameBean, int start, int  end, int rows, int cols){
        String message = null;
        String link = null;
        int startX = GridUtils.toCoordinates(start, rows).get(0);
        int startY = GridUtils.toCoordinates(start, rows).get(1);
        int endX = GridUtils.toCoordinates(end, rows).get(0);
        int endY = GridUtils.toCoordinates(end, rows).get(1);
        if (TileLinkChecker.sameColor(gameBean.getTiles()[startX][startY], gameBean.getTiles()[endX][endY])){
            if(TileLinkChecker.isAdjacent(startX, startY, endX, endY)){
                message = "LINKED_ADJACENT";
            }else{
                List<String> firstLinks = GameBeanHelper.neighborLinks(gameBean, startX, startY, rows, cols);
                List<String> lastLinks = GameBeanHelper.neighborLinks(gameBean, endX, endY, rows, cols);
                for (int i=0; i<firstLinks.size(); i++){
                    if (lastLinks.contains(firstLinks.get(i))){
                        message = "LINKED_BY_DONUT";
                        link = firstLinks.get(i);
                        break;
                    }
                }
            }
        }
        String[] result = new String[2];
        result[0] = message;
        result[1] = link;
        return result;
    }



    /**
     * No neighbor links gives a fresh unused link. One neighbor link is joined. Several are first
     * merged into one by mergeLinks, which the tile then joins.
     */
    private static void relinkTile(GameBean gameBean, int startX, int startY, int rows, int cols){
        String link ;
        List<String> links = GameBeanHelper.neighborLinks(gameBean, startX, startY, rows, cols);
        if (links.size() == 0) {
            link = GameBeanHelper.pickUnusedLink(gameBean);
        } else if (links.size() == 1) {
            link = links.get(0);
        } else {
            link = GameBeanHelper.mergeLinks(gameBean, links);
        }
        // setTileLink clears the tile's color, so afterwards the endpoint no longer counts as a
        // colored tile in hasPath or checkLinkType.
        GameBeanHelper.setTileLink(gameBean, startX, startY, link);
    }
}
