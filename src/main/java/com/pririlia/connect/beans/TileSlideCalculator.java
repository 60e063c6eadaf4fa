/*
 * Rearranges the tile grid held by a GameBean after two tiles are matched. moveCellsByMode picks a
 * transformer from the level, folded onto modes 1 to 9, and from the orientation; that transformer
 * removes both tiles by sliding the rest of their row or column one cell with the four shift
 * workers, then stores the grid back with setTiles. Cells are addressed by an index equal to row *
 * width + column, while the tile array is read as x[column][row]. Each shift step copies a
 * neighbour's color when it has one and its link otherwise. Every transformer returns two indices,
 * computed from positions or, in two transformers, by scanning links in the shifted grid;
 * getMatchedIndices separately lists cells along straight lines through GridUtils and AppUtils.
 */
package com.pririlia.connect.beans;

import android.content.res.Configuration;

import com.pririlia.connect.game.GridUtils;
import com.pririlia.connect.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class which offers a number of functionalities for re-positioning the tiles after any move activity.
 */
public class TileSlideCalculator {

    /** Calculates the list of tiles along the straight line between the two given tiles.
    */
    private static int[] cellsBetween(final int connectorIndex1, final int connectorIndex2, final int width)
    {
        // Each index is converted to coordinates twice, once per component; element 0 is compared
        // as the first coordinate and element 1 as the second.
        final int x1 = GridUtils.toCoordinates(connectorIndex1, width).get(0);
        final int y1 = GridUtils.toCoordinates(connectorIndex1, width).get(1);
        final int x2 = GridUtils.toCoordinates(connectorIndex2, width).get(0);
        final int y2 = GridUtils.toCoordinates(connectorIndex2, width).get(1);
        // The list stays empty when the two cells share neither coordinate, so a diagonal pair
        // yields an empty array.
        final List<Integer> offsetList = new ArrayList<>();
        if(x1 == x2)
        {
            // Same first coordinate: every value AppUtils.range yields between the two second
            // coordinates becomes an index with the shared first coordinate. When the two cells
            // are identical this branch is the one taken.
            for(final int val : AppUtils.range(y1, y2))
            {
                offsetList.add(GridUtils.toIndex(x1, val, width));
            }
        }
        else if(y1 == y2)
        {
            // Same second coordinate: the walk runs over the first coordinates instead.
            for(final int val : AppUtils.range(x1, x2))
            {
                offsetList.add(GridUtils.toIndex(val, y1, width));
            }
        }
        return AppUtils.toIntArray(offsetList);
    }

    /** Calculates the tiles along the lines from each source tile to its destination tile and joins both lists.
     */
    public static int[] getMatchedIndices(final int pos1srcX, final int pos1srcY, final int pos1dstX, final int pos1dstY, final int width)
    {
        // Each call takes one pair of cell indices, the first pair in pos1srcX and pos1dstX and
        // the second in pos1srcY and pos1dstY, and the two lists are joined in that order.
        int[] dif1 = cellsBetween(pos1srcX, pos1dstX, width);
        int[] dif2 = cellsBetween(pos1srcY, pos1dstY, width);
        return AppUtils.concat(dif1, dif2);
    }

    /** Returns the new positions of the two emptied cells when columns close towards the middle row.
     */
    private static int[] computeTargetCells(final int startX, final int endX, final int startY, final int endY, final int middle, final int width)
    {
        // startX and endX are the two columns, startY and endY their rows and middle the row the
        // columns close on; each result is a row times width plus the column.
        final int[] res = new int[2];

        if(startX == endX)
        {
            // Same column, first tile above the middle: it lands in row middle - 1, and the second
            // tile stacks one row higher when also above, or in row middle when below. Example:
            // width 5, middle 3, column 2, rows 0 and 1 give {12, 7}.
            if(startY < middle)
            {
                res[0] = (middle - 1) * width + startX;
                if(endY < middle)
                {
                    res[1] = (middle - 2) * width + endX;
                }
                else
                {
                    res[1] = middle * width + endX;
                }
            }
            else
            {
                // First tile at or below the middle takes row middle, and the second goes one row
                // above it or one below. Example: width 5, middle 3, column 2, rows 4 and 5 give
                // {17, 22}.
                res[0] = middle * width + startX;
                if(endY < middle)
                {
                    res[1] = (middle - 1) * width + endX;
                }
                else
                {
                    res[1] = (middle + 1) * width + endX;
                }
            }
        }
        else
        {
            // Different columns do not affect each other, so each tile takes row middle - 1 or row
            // middle by its own half.
            res[0] = startY < middle ? (middle - 1) * width + startX : middle * width + startX;
            res[1] = endY < middle ? (middle - 1) * width + endX : middle * width + endX;
        }

        return res;
    }

    /**Re-arranges the tiles by letting the columns of both tiles fall towards the last row.
     */
    private static int[] sameRow(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width)
    {
        // horizontal_offset serves as the row length and vertical_offset as the limit 0, which
        // makes shiftColumnUp run down to row 1 and leave row 0 as it was.
        final int horizontal_offset = width;
        final int vertical_offset = 0;
        // The workers modify the array they receive and return it, so x stays the same array
        // throughout.
        GridTileBean x[][] = gameBean.getTiles();
        int[] newArray = new int[2];
        // The result starts as each tile's column, which read as an index is the row 0 cell of
        // that column.
        final int startX = pos1srcX % horizontal_offset;
        final int endX = pos1dstX % horizontal_offset;
        newArray[0] = startX;
        newArray[1] = endX;

        //Both tiles in the same column: the lower one is processed first
        if(startX == endX)
        {
            // The lower tile goes first. Its shift moves every cell above it, including the upper
            // tile, one row down, hence the + width on the second call. Example:
            // width 5, tiles 7 and 17 shift from 17, then from 12, and return {2, 7}.
            if(pos1srcX < pos1dstX)
            {
                x = shiftColumnUp(x, pos1dstX, horizontal_offset, endX, vertical_offset);
                x = shiftColumnUp(x, pos1srcX + width, horizontal_offset, startX, vertical_offset);
                newArray[1] += horizontal_offset;
            }
            else
            {
                x = shiftColumnUp(x, pos1srcX, horizontal_offset, startX, vertical_offset);
                x = shiftColumnUp(x, pos1dstX + width, horizontal_offset, endX, vertical_offset);
                newArray[1] += horizontal_offset;
            }
        }
        else
        {
            // Different columns: the two shifts touch separate column arrays, so their order does
            // not matter and both results stay in row 0.
            x = shiftColumnUp(x, pos1srcX, horizontal_offset, startX, vertical_offset);
            x = shiftColumnUp(x, pos1dstX, horizontal_offset, endX, vertical_offset);
        }

        // After this call the bean holds the shifted layout; the return value carries only the two
        // indices.
        gameBean.setTiles(x);
        return newArray;
    }

    /** Determines the position blocks to be reshuffled depending on the game mode
     *  Picks the correct transformer based on a) the level b) the orientation
     */
    public static int[] moveCellsByMode(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width, final int height)
    {
        // Levels fold onto modes 1 to 9: 9, 18 and 27 become mode 9, and 10 becomes 1. A
        // negative level leaves a negative remainder, falls to default and returns {0, 0}.
        int moveType = gameBean.getLevel()%9;

        if (moveType==0) {
            moveType=9;
        }

        int[] result = new int[2];
        switch (moveType)
        {
            case 1:
            // Mode 1 leaves the grid untouched and returns the two indices as given.
            result[0] = pos1srcX;
            result[1] = pos1dstX;
            break;

            // Each mode below uses one transformer for portrait and another for any other
            // orientation. Every transformer stores the shifted grid back into the bean and
            // returns two cell indices.
            case 2:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveReverseSameLine(gameBean, pos1srcX, pos1dstX, width);
            }
            else
            {
                result = sameRow(gameBean, pos1srcX, pos1dstX, width);
            }
            break;

            case 3:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveCentredReducer(gameBean, pos1srcX, pos1dstX, width);
            }
            else
            {
                result = moveCellsRadially(gameBean, pos1srcX, pos1dstX, width, height);
            }
            break;

            case 4:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveCellsTwoAxis(gameBean, pos1srcX, pos1dstX, width);
            }
            else
            {
                result = moveWithinSameColumn(gameBean, pos1srcX, pos1dstX, width, height);
            }
            break;

            case 5:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveCellsRadially(gameBean, pos1srcX, pos1dstX, width, height);
            }
            else
            {
                result = moveCentredReducer(gameBean, pos1srcX, pos1dstX, width);
            }
            break;

            case 6:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = sameRow(gameBean, pos1srcX, pos1dstX, width);
            }
            else
            {
                result = moveCellsTwoAxis(gameBean, pos1srcX, pos1dstX, width);
            }
            break;
            case 7:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveCellsInward(gameBean, pos1srcX, pos1dstX, width);
            }
            else
            {
                result = moveCellsCenteredRadius(gameBean, pos1srcX, pos1dstX, width, height);
            }
            break;

            case 8:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveWithinSameColumn(gameBean, pos1srcX, pos1dstX, width, height);
            }
            else
            {
                result = moveReverseSameLine(gameBean, pos1srcX, pos1dstX, width);
            }
            break;

            case 9:
            if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                result = moveCellsCenteredRadius(gameBean, pos1srcX, pos1dstX, width, height);
            }
            else
            {
                result = moveCellsInward(gameBean, pos1srcX, pos1dstX, width);
            }
            break;

            default:
            break;
        }
        return result;
    }

    /** Worker: each cell of the row, from the given cell's column up to the limit column (the last column when 0), takes the content of its right neighbour.
     * */
    private static GridTileBean[][] shiftRowForward(final GridTileBean[][] x, final int pos1srcX, final int width, final int limit)
    {
        // Content moves one column left: each cell takes its right neighbour, so the content at
        // pos1srcX is overwritten and the cell at lastColumn is left unchanged. Example: width 5,
        // index 12 (row 2, column 2), limit 0: columns 2 and 3 take 3 and 4, column 4 stays as it
        // was.
        final int column = pos1srcX % width;
        int lastColumn = limit;
        // A limit of 0 stands for the last column, so a shift can never stop at column 0; when the
        // start column is at or past lastColumn the loop does nothing.
        if(lastColumn == 0)
        {
            lastColumn = width - 1;
        }
        final int row = pos1srcX / width;

        for(int currentIndex = column; currentIndex < lastColumn; currentIndex++)
        {
            // One field is copied per step: the neighbour's color when it is non-null, otherwise
            // its link; the target's other field is not touched here.
            if(x[currentIndex + 1][row].getColor() != null)
            {
                x[currentIndex][row].setColor(x[currentIndex + 1][row].getColor());
            }
            else
            {
                x[currentIndex][row].setLink(x[currentIndex + 1][row].getLink());
            }
        }

        return x;
    }

    /** Worker: each cell of the column, from the given cell's row down to the limit row, takes the content of the cell above it.
     * */
    private static GridTileBean[][] shiftColumnUp(final GridTileBean[][] x, final int pos1srcX, final int width, final int column, final int limit)
    {
        int firstRow = limit;
        // Only the starting row comes from the index; the column is passed separately.
        final int vertical_start = pos1srcX / width;

        if(firstRow == 0)
        {
            firstRow = 0;
        }
        // Content moves one row down: each row from the start row down to firstRow + 1 takes the
        // cell above, and row firstRow stays unchanged. Example: width 5, index 17 (row 3), limit
        // 0: rows 3, 2 and 1 take rows 2, 1 and 0.
        for(int currentIndex = vertical_start; currentIndex > firstRow; currentIndex--)
        {
            if(x[column][currentIndex - 1].getColor() != null)
            {
                x[column][currentIndex].setColor(x[column][currentIndex - 1].getColor());
            }
            else
            {
                x[column][currentIndex].setLink(x[column][currentIndex - 1].getLink());
            }
        }

        return x;
    }

    /** Worker: returns the cells at which the two rows end after closing towards the middle column.
     * */
    private static int[] computeIndexesFromColumn(final GridTileBean[][] x, final int startX, final int endX, final int startY, final int endY, final int middle, final int width)
    {
        // startX and endX are the tiles' columns, startY and endY their rows and middle the
        // dividing column; each entry is an index in that tile's own row.
        final int[] z = new int[2];

        // Left half: start at column 0 and scan columns 0 to middle - 1; every non-null link
        // overwrites the result, so it ends on the linked cell nearest the middle, or column 0
        // when none has a link. Example: width 6, middle 3, row 1, links at columns 0 and 1 give
        // 7.
        if(startX < middle)
        {
            z[0] = startY * width;
            for(int i = 0; i < middle; i++)
            {
                if(x[i][startY].getLink() != null)
                {
                    z[0] = startY * width + i;
                }
            }
        }
        else
        {
            // Right half: start at the last column and scan down to middle, so the result ends on
            // the linked cell with the smallest column at or past middle.
            z[0] = startY * width + width - 1;
            for(int i = width - 1; i >= middle; i--)
            {
                if(x[i][startY].getLink() != null)
                {
                    z[0] = startY * width + i;
                }
            }
        }

        if(endX < middle)
        {
            z[1] = endY * width;
            for(int i = 0; i < middle; i++)
            {
                if(x[i][endY].getLink() != null)
                {
                    z[1] = endY * width + i;
                }
            }
        }
        else
        {
            z[1] = endY * width + width - 1;
            for(int i = width - 1; i >= middle; i--)
            {
                if(x[i][endY].getLink() != null)
                {
                    z[1] = endY * width + i;
                }
            }
        }

        //Both tiles on the same half of the same row: the second one takes the neighbouring cell
        if(startY == endY)
        {
            // Tiles on opposite halves of the row keep their scanned cells.
            if(startX < middle)
            {
                if(endX < middle)
                {
                    // Stepping right from column 0 and left elsewhere keeps z[1] inside the row;
                    // the right half below does the same from the last column.
                    if(z[1] % width == 0)
                    {
                        z[1]++;
                    }
                    else
                    {
                        z[1]--;
                    }
                }
            }
            else if(endX >= middle)
            {
                if(z[1] % width == width - 1)
                {
                    z[1]--;
                }
                else
                {
                    z[1]++;
                }
            }
        }

        return z;
    }

    /** Worker: returns the cells at which the two columns end after closing towards the middle row.
     * */
    private static int[] computeIndexesFromLine(final GridTileBean[][] x, final int startX, final int endX, final int startY, final int endY, final int middle, final int width, final int height)
    {
        // The column-wise counterpart of computeIndexesFromColumn: startX and endX are columns,
        // startY and endY rows, middle the dividing row and height the row count.
        final int[] z = new int[2];

        // Top half: start at row 0 and scan rows 0 to middle - 1; the last linked row found wins,
        // so the result is the linked cell nearest the middle, or row 0 when none has a link.
        // Example: width 5, middle 3, column 2, links in rows 0 and 2 give 12.
        if(startY < middle)
        {
            z[0] = startX;
            for(int i = 0; i < middle; i++)
            {
                if(x[startX][i].getLink() != null)
                {
                    z[0] = i * width + startX;
                }
            }
        }
        else
        {
            // Bottom half: start at the last row and scan upward to middle, ending on the linked
            // cell with the smallest row at or below middle.
            z[0] = (height - 1) * width + startX;
            for(int i = height - 1; i >= middle; i--)
            {
                if(x[startX][i].getLink() != null)
                {
                    z[0] = i * width + startX;
                }
            }
        }

        if(endY < middle)
        {
            z[1] = endX;
            for(int i = 0; i < middle; i++)
            {
                if(x[endX][i].getLink() != null)
                {
                    z[1] = i * width + endX;
                }
            }
        }
        else
        {
            z[1] = (height - 1) * width + endX;
            for(int i = height - 1; i >= middle; i--)
            {
                if(x[endX][i].getLink() != null)
                {
                    z[1] = i * width + endX;
                }
            }
        }

        //Both tiles on the same half of the same column: the second one takes the neighbouring cell
        if(startX == endX)
        {
            // Tiles in opposite halves of the column keep their scanned cells.
            if(startY < middle)
            {
                if(endY < middle)
                {
                    // z[1] < width means it sits in row 0, so it moves down a row, otherwise up;
                    // the bottom-half case below moves up from the last row and down elsewhere.
                    if(z[1] < width)
                    {
                        z[1] += width;
                    }
                    else
                    {
                        z[1] -= width;
                    }
                }
            }
            else if(endY >= middle)
            {
                if(z[1] >= (height - 1) * width)
                {
                    z[1] -= width;
                }
                else
                {
                    z[1] += width;
                }
            }
        }
        return z;
    }

    /** Worker: each cell of the column, from the given cell's row up to the limit row (the last row when 0), takes the content of the cell below it.
     * */
    private static GridTileBean[][] shiftRowSegment(GridTileBean[][] x, int pos1srcX, int n, int length, int column, int limit)
    {
        // n is the row length and length the row count; only the starting row comes from the
        // index, the column is passed separately.
        final int vertical_start = pos1srcX / n;
        int lastRow = length - 1;
        // A non-zero limit stops the shift at row limit - 1; with limit 0 the rest of the column
        // moves and the last row is left unchanged.
        if (limit != 0)
        {
            lastRow = limit - 1;
        }

        int currentIndex = vertical_start;

        // Content moves one row up: each row from the start row to lastRow - 1 takes the row
        // below. Example: height 6, limit 0, start row 2: rows 2, 3 and 4 take 3, 4 and 5. With
        // limit 3 and start row 2 nothing moves.
        while (currentIndex < lastRow)
        {
            if(x[column][currentIndex + 1].getColor() != null)
            {
                x[column][currentIndex].setColor(x[column][currentIndex + 1].getColor());
            }
            else
            {
                x[column][currentIndex].setLink(x[column][currentIndex + 1].getLink());
            }
            currentIndex ++;
        }
        return x;
    }

    /** Returns the position (as an array) of the two emptied cells when rows close towards the middle column.*/
    private static int[] computeReverseTargets(int startX, int endX, int startY, int endY, int pos3srcX, int width)
    {
        // The row-wise counterpart of computeTargetCells: pos3srcX is the dividing column; a tile
        // left of it ends in column pos3srcX - 1 and a tile at or right of it in column pos3srcX.
        final int horizontal_start = startX;
        final int horizontal_finish = endX;
        final int vertical_start = startY;
        final int vertical_finish = endY;
        final int maxLim = pos3srcX;
        final int[] res = new int[2];

        // Same row: the second tile goes next to the first, one further from the divide on the
        // same half, or just across it. Example: width 6, divide 3, row 1, columns 0 and 1 give
        // {8, 7}.
        if(vertical_start == vertical_finish)
        {
            if(horizontal_start < maxLim)
            {
                if(horizontal_finish < maxLim)
                {
                    res[0] = vertical_start * width + maxLim - 1;
                    res[1] = vertical_start * width + maxLim - 2;
                }
                else
                {
                    res[0] = vertical_start * width + maxLim - 1;
                    res[1] = vertical_start * width + maxLim;
                }
            }
            else
            {
                if(horizontal_finish < maxLim)
                {
                    res[0] = vertical_start * width + maxLim;
                    res[1] = vertical_start * width + maxLim - 1;
                }
                else
                {
                    res[0] = vertical_start * width + maxLim;
                    res[1] = vertical_start * width + maxLim + 1;
                }
            }
        }
        else
        {
            // Different rows: each tile is placed by its own half in its own row.
            res[0] = horizontal_start < maxLim ? vertical_start * width + maxLim - 1 : vertical_start * width + maxLim;
            res[1] = horizontal_finish < maxLim ? vertical_finish * width + maxLim - 1 : vertical_finish * width + maxLim;

        }

        return res;
    }

    /** Closes the rows of both tiles towards the last column.
     */
    private static int[] moveReverseSameLine(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width)
    {
        final int horizontal_offset = width;
        GridTileBean x[][] = gameBean.getTiles();
        final int startX = pos1srcX % horizontal_offset;
        final int endX = pos1dstX % horizontal_offset;
        final int startY = pos1srcX / horizontal_offset;
        final int endY = pos1dstX / horizontal_offset;
        final int[] processedArray1 = new int[2];

        // Default results are the last cell of each tile's row, the cell shiftRowForward with
        // limit 0 leaves unchanged.
        processedArray1[0] = horizontal_offset * (startY + 1) -1;
        processedArray1[1] = horizontal_offset * (endY + 1) -1;

        if(startY == endY)
        {
            // Same row: the left tile shifts first, which moves the right tile one column left,
            // hence pos1dstX - 1, and the second result sits one before the last column. Example:
            // width 5, tiles 6 and 8 shift from 6, then 7, and return {9, 8}.
            if(startX < endX)
            {
                x = shiftRowForward(x, pos1srcX, horizontal_offset, 0);
                x = shiftRowForward(x, pos1dstX - 1, horizontal_offset, 0);
                processedArray1[1] = horizontal_offset * (endY + 1 ) - 2;
            }
            else
            {
                // Second tile on the left: it shifts first, and the first tile is then taken at
                // pos1srcX - 1.
                x = shiftRowForward(x, pos1dstX, horizontal_offset, 0);
                x = shiftRowForward(x, pos1srcX - 1, horizontal_offset, 0);
                processedArray1[1] = horizontal_offset * (startY + 1) - 2;
            }
        }
        else
        {
            // Different rows: the shifts touch separate rows, so each index is used as given.
            x = shiftRowForward(x, pos1srcX, horizontal_offset, 0);
            x = shiftRowForward(x, pos1dstX, horizontal_offset, 0);
        }
        gameBean.setTiles(x);
        return processedArray1;
    }

    /** Closes the columns of both tiles towards the last row.
     * **/
    private static int[] moveWithinSameColumn(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width, final int height)
    {
        GridTileBean x[][] = gameBean.getTiles();
        final int horizontal_offset = width;
        final int startX = pos1srcX % horizontal_offset;
        // startX and startY hold the columns of the first and second tile.
        final int startY = pos1dstX % horizontal_offset;
        final int[] d = new int[2];
        // height is the row count, so the last row is height - 1. Width 5, height 6, column 2 gives 2 +
        // 5 * 5 = 27.
        d[0] = startX + (height - 1) * horizontal_offset;
        d[1] = startY + (height - 1) * horizontal_offset;
        // Same column: the upper tile shifts first; shiftRowSegment then pulls the lower tile up
        // one row, hence the - horizontal_offset on its index, and d[1] moves to the
        // second-to-last row. Example: width 5, height 6, tiles 7 and 17 shift from 7, then 12,
        // and return {27, 22}.
        if(startX == startY)
        {
            if(pos1srcX < pos1dstX)
            {
                x = shiftRowSegment(x, pos1srcX, horizontal_offset, height, startX, 0);
                x = shiftRowSegment(x, pos1dstX - horizontal_offset, horizontal_offset, height, startY, 0);
            }
            else
            {
                x = shiftRowSegment(x, pos1dstX, horizontal_offset, height, startY, 0);
                x = shiftRowSegment(x, pos1srcX - horizontal_offset, horizontal_offset, height, startX, 0);
            }
            d[1] -= horizontal_offset;
        }
        else
        {
            // Different columns: each shift pulls its own column up by one and leaves that
            // column's last row unchanged.
            x = shiftRowSegment(x, pos1srcX, horizontal_offset, height, startX, 0);
            x = shiftRowSegment(x, pos1dstX, horizontal_offset, height, startY, 0);
        }
        gameBean.setTiles(x);
        return d;
    }

    /** Closes the columns of both tiles towards the middle row.
     * */
    private static int[] moveCellsRadially(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width, final int height)
    {
        GridTileBean x[][] = gameBean.getTiles();
        final int horizontal_offset = width;
        final int horizontal_start = pos1srcX % horizontal_offset;
        final int horizontal_finish = pos1dstX % horizontal_offset;
        final int vertical_start = pos1srcX / width;
        final int vertical_finish = pos1dstX / width;
        // height / 2 is integer division before the rounding, so 7 rows give middle row 3 and 8 rows
        // give 4.
        final int horizontal_final = Math.round(height / 2);

        // Same column: which tile shifts first depends on the halves, because a shift moves the
        // other tile only when both lie on the same side of the middle row.
        if(horizontal_start == horizontal_finish)
        {
            // First tile above the second. In the top half it shifts with shiftRowSegment, pulling
            // the second tile up a row when that is also in the top half, hence pos1dstX -
            // horizontal_offset; a second tile at or below the middle row shifts with
            // shiftColumnUp independently.
            if(vertical_start < vertical_finish)
            {
                if(vertical_start < horizontal_final)
                {
                    x = shiftRowSegment(x, pos1srcX, horizontal_offset, height, horizontal_start, horizontal_final);
                    x = vertical_finish < horizontal_final ? shiftRowSegment(x, pos1dstX - horizontal_offset, horizontal_offset, height, horizontal_finish, horizontal_final) : shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, horizontal_final);
                }
                else
                {
                    // Both tiles at or below the middle: the lower one shifts first, pushing the
                    // upper one down a row, hence pos1srcX + horizontal_offset.
                    x = shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, horizontal_final);
                    x = shiftColumnUp(x, pos1srcX + horizontal_offset, horizontal_offset, horizontal_start, horizontal_final);
                }
            }
            else
            {
                // First tile at or below the second: the same rules with the roles of the two
                // tiles swapped.
                if(vertical_finish < horizontal_final)
                {
                    x = shiftRowSegment(x, pos1dstX, horizontal_offset, height, horizontal_finish, horizontal_final);
                    x = vertical_start < horizontal_final ? shiftRowSegment(x, pos1srcX - horizontal_offset, horizontal_offset, height, horizontal_start, horizontal_final) : shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, horizontal_final);
                }
                else
                {
                    x = shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, horizontal_final);
                    x = shiftColumnUp(x, pos1dstX + horizontal_offset, horizontal_offset, horizontal_finish, horizontal_final);
                }
            }
        }
        else
        {
            // Different columns: shiftRowSegment for a tile above the middle row, shiftColumnUp
            // for one at or below it, each in its own column.
            x = vertical_start < horizontal_final ? shiftRowSegment(x, pos1srcX, horizontal_offset, height, horizontal_start, horizontal_final) : shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, horizontal_final);
            x = vertical_finish < horizontal_final ? shiftRowSegment(x, pos1dstX, horizontal_offset, height, horizontal_finish, horizontal_final) : shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, horizontal_final);
        }
        gameBean.setTiles(x);
        // The returned cells follow from positions alone, not from the shifted grid.
        return computeTargetCells(horizontal_start, horizontal_finish, vertical_start, vertical_finish, horizontal_final, horizontal_offset);
    }


    /** Closes the rows of both tiles towards the first column.
     */
    private static int[] moveCellsTwoAxis(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width)
    {
        GridTileBean x[][] = gameBean.getTiles();
        final int startX = pos1srcX % width;
        final int endX = pos1dstX % width;
        final int horizontal_offset = width;
        final int startY = pos1srcX / horizontal_offset;
        final int endY = pos1dstX / horizontal_offset;
        final int[] coordinateArrayA = new int[2];
        // Default results are the first cell of each tile's row, the cell shiftRowBackward with
        // limit 0 leaves unchanged.
        coordinateArrayA[0] = startY * horizontal_offset;
        coordinateArrayA[1] = endY * horizontal_offset;

        // Same row: the right tile shifts first, which pushes the left tile one column right,
        // hence + 1 on its index, and the second result is column 1. Example: width 5, tiles 11
        // and 13 shift from 13, then 12, and return {10, 11}.
        if(startY == endY)
        {
            if(startX < endX)
            {
                x = shiftRowBackward(x, pos1dstX, horizontal_offset, 0);
                x = shiftRowBackward(x, pos1srcX + 1, horizontal_offset, 0);
                coordinateArrayA[1] = startY * horizontal_offset + 1;
            }
            else
            {
                x = shiftRowBackward(x, pos1srcX, horizontal_offset, 0);
                x = shiftRowBackward(x, pos1dstX + 1, horizontal_offset, 0);
                coordinateArrayA[1] = startY * horizontal_offset + 1;
            }
        }
        else
        {
            // Different rows: the shifts touch separate rows, so both indices are used as given.
            x = shiftRowBackward(x, pos1dstX, horizontal_offset, 0);
            x = shiftRowBackward(x, pos1srcX, horizontal_offset, 0);
        }

        gameBean.setTiles(x);
        return coordinateArrayA;
    }

    //Worker: each cell of the row, from the given cell's column down to the limit column, takes the content of its left neighbour
    private static GridTileBean[][] shiftRowBackward(GridTileBean[][] x, int pos1srcX, int width, int limit)
    {
        int firstColumn = limit;
        // Content moves one column right: each column from the start down to firstColumn + 1 takes
        // its left neighbour, and column firstColumn stays unchanged. Example: width 5, index 13
        // (row 2, column 3), limit 0: columns 3, 2 and 1 take 2, 1 and 0.
        final int column = pos1srcX % width;
        if (limit == 0)
        {
            firstColumn = 0;
        }
        final int row = pos1srcX / width;

        for(int currentIndex = column; currentIndex > firstColumn; currentIndex--)
        {
            if(x[currentIndex - 1][row].getColor() != null)
            {
                x[currentIndex][row].setColor(x[currentIndex - 1][row].getColor());
            }
            else
            {
                x[currentIndex][row].setLink(x[currentIndex - 1][row].getLink());
            }
        }
        return x;
    }

    /** Closes the rows of both tiles towards the middle column.
     */
    private static int[] moveCentredReducer(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width)
    {
        final int horizontal_offset = width;
        GridTileBean x[][] = gameBean.getTiles();
        final int startX = pos1srcX % horizontal_offset;
        final int endX = pos1dstX % horizontal_offset;
        final int startY = pos1srcX / horizontal_offset;
        final int endY = pos1dstX / horizontal_offset;
        // The dividing column is width / 2 rounded up, so widths 5 and 6 both give 3; tiles left
        // of it use shiftRowForward up to that column and tiles at or right of it shiftRowBackward
        // down to it.
        final int vertical_start = (int) Math.ceil(width / 2d);

        if(startY == endY)
        {
            if(startX < endX)
            {
                // Both tiles at or right of the divide: the right one shifts first, pushing the
                // left one a column right, hence pos1srcX + 1.
                if(startX >= vertical_start)
                {
                    x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_start);
                    x = shiftRowBackward(x, pos1srcX + 1, horizontal_offset, vertical_start);
                }
                else if(endX < vertical_start)
                {
                    // Both left of the divide: the left one shifts first, pulling the right one a
                    // column left, hence pos1dstX - 1.
                    x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_start);
                    x = shiftRowForward(x, pos1dstX - 1, horizontal_offset, vertical_start);
                }
                else
                {
                    // Opposite halves: the two shifts write to separate columns, so both indices
                    // are used as given.
                    x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_start);
                    x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_start);
                }
            }
            else
            {
                // Second tile on the left: the same three cases with the tiles' roles swapped.
                if(endX >= vertical_start)
                {
                    x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_start);
                    x = shiftRowBackward(x, pos1dstX + 1, horizontal_offset, vertical_start);
                }
                else if(startX < vertical_start)
                {
                    x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_start);
                    x = shiftRowForward(x, pos1srcX - 1, horizontal_offset, vertical_start);
                }
                else
                {
                    x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_start);
                    x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_start);
                }
            }
        }
        else
        {
            // Different rows: each tile shifts within its own row by its own half.
            if(startX < vertical_start)
            {
                x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_start);
            }
            else
            {
                x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_start);
            }

            if(endX < vertical_start)
            {
                x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_start);
            }
            else
            {
                x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_start);
            }
        }

        gameBean.setTiles(x);
        return computeReverseTargets(startX, endX, startY, endY, vertical_start, horizontal_offset);
    }

    /** Closes the columns of both tiles away from the middle row, towards the nearer edge.
     */
    private static int[] moveCellsCenteredRadius(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width, final int height)
    {
        GridTileBean x[][] = gameBean.getTiles();
        final int horizontal_offset = width;
        final int horizontal_start = pos1srcX % horizontal_offset;
        final int horizontal_finish = pos1dstX % horizontal_offset;
        final int vertical_start = pos1srcX / horizontal_offset;
        final int vertical_finish = pos1dstX / horizontal_offset;
        // Middle row as in moveCellsRadially; a tile above it is removed by shiftColumnUp, leaving
        // row 0 unchanged, and one at or below it by shiftRowSegment, leaving the last row
        // unchanged.
        final int horizontal_final = Math.round(height / 2);

        if(horizontal_start == horizontal_finish)
        {
            if(vertical_start < horizontal_final)
            {
                if(vertical_finish < horizontal_final)
                {
                    // Both above the middle: the lower tile shifts first and pushes the upper one
                    // down a row, hence + horizontal_offset.
                    if(vertical_start < vertical_finish)
                    {
                        x = shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, 0);
                        x = shiftColumnUp(x, pos1srcX + horizontal_offset, horizontal_offset, horizontal_start, 0);
                    }
                    else
                    {
                        x = shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, 0);
                        x = shiftColumnUp(x, pos1dstX + horizontal_offset, horizontal_offset, horizontal_finish, 0);
                    }
                }
                else
                {
                    // First tile above, second at or below the middle: the shifts run in opposite
                    // halves and do not move each other's tile.
                    x = shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, 0);
                    x = shiftRowSegment(x, pos1dstX, horizontal_offset, height, horizontal_finish, 0);
                }
            }
            else if(vertical_finish >= horizontal_final)
            {
                // Both at or below the middle: the upper tile shifts first and pulls the lower one
                // up a row, hence - horizontal_offset.
                if(vertical_start > vertical_finish)
                {
                    x = shiftRowSegment(x, pos1dstX, horizontal_offset, height, horizontal_finish, 0);
                    x = shiftRowSegment(x, pos1srcX - horizontal_offset, horizontal_offset, height, horizontal_start, 0);
                }
                else
                {
                    x = shiftRowSegment(x, pos1srcX, horizontal_offset, height, horizontal_start, 0);
                    x = shiftRowSegment(x, pos1dstX - horizontal_offset, horizontal_offset, height, horizontal_finish, 0);
                }
            }
            else
            {
                // First tile at or below, second above the middle: independent shifts as in the
                // mixed case above.
                x = shiftRowSegment(x, pos1srcX, horizontal_offset, height, horizontal_start, 0);
                x = shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, 0);
            }
        }
        else
        {
            // Different columns: each tile shifts by its own half with no effect on the other.
            x = vertical_start < horizontal_final ? shiftColumnUp(x, pos1srcX, horizontal_offset, horizontal_start, 0) : shiftRowSegment(x, pos1srcX, horizontal_offset, height, horizontal_start, 0);
            x = vertical_finish < horizontal_final ? shiftColumnUp(x, pos1dstX, horizontal_offset, horizontal_finish, 0) : shiftRowSegment(x, pos1dstX, horizontal_offset, height, horizontal_finish, 0);
        }

        gameBean.setTiles(x);
        // The result is found by scanning links in the shifted grid, with height as the row count.
        return computeIndexesFromLine(x, horizontal_start, horizontal_finish, vertical_start, vertical_finish, horizontal_final, horizontal_offset, height);
    }

    /** Closes the rows of both tiles away from the middle column, towards the nearer edge.
     * */
    private static int[] moveCellsInward(final GameBean gameBean, final int pos1srcX, final int pos1dstX, final int width)
    {
        final int startX = pos1srcX % width;
        final int endX = pos1dstX % width;
        final int startY = pos1srcX / width;
        final int endY = pos1dstX / width;
        final int horizontal_offset = width;
        GridTileBean x[][] = gameBean.getTiles();
        final int vertical_offset = 0;
        // Same dividing column as moveCentredReducer, but the shifts run with limit 0 away from
        // it: a left-half tile uses shiftRowBackward, leaving column 0 unchanged, and a right-half
        // tile uses shiftRowForward, leaving the last column unchanged.
        final int vertical_start = (int) Math.ceil(width / 2d);

        if(startY == endY)
        {
            if(startX < endX)
            {
                // Both tiles at or right of the divide: the left one shifts first, pulling the
                // right one a column left, hence pos1dstX - 1.
                if(startX >= vertical_start)
                {
                    x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_offset);
                    x = shiftRowForward(x, pos1dstX - 1, horizontal_offset, vertical_offset);
                }
                else if(endX < vertical_start)
                {
                    // Both left of the divide: the right one shifts first, pushing the left one a
                    // column right, hence pos1srcX + 1.
                    x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_offset);
                    x = shiftRowBackward(x, pos1srcX + 1, horizontal_offset, vertical_offset);
                }
                else
                {
                    // Opposite halves: the shifts write to separate parts of the row, so both
                    // indices are used as given.
                    x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_offset);
                    x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_offset);
                }
            }
            else
            {
                // Second tile on the left: the same three cases with the roles swapped.
                if(endX >= vertical_start)
                {
                    x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_offset);
                    x = shiftRowForward(x, pos1srcX - 1, horizontal_offset, vertical_offset);
                }
                else if(startX < vertical_start)
                {
                    x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_offset);
                    x = shiftRowBackward(x, pos1dstX + 1, horizontal_offset, vertical_offset);
                }
                else
                {
                    x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_offset);
                    x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_offset);
                }
            }
        }
        else
        {
            // Different rows: each tile shifts within its own row by its own half.
            if(startX < vertical_start)
            {
                x = shiftRowBackward(x, pos1srcX, horizontal_offset, vertical_offset);
            }
            else
            {
                x = shiftRowForward(x, pos1srcX, horizontal_offset, vertical_offset);
            }

            if(endX < vertical_start)
            {
                x = shiftRowBackward(x, pos1dstX, horizontal_offset, vertical_offset);
            }
            else
            {
                x = shiftRowForward(x, pos1dstX, horizontal_offset, vertical_offset);
            }
        }

        gameBean.setTiles(x);
        // The result is found by scanning links in the shifted grid on each tile's half of its
        // row.
        return computeIndexesFromColumn(x, startX, endX, startY, endY, vertical_start, horizontal_offset);
    }
}
