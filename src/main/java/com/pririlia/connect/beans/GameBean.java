/*
 * Holds the state of one game (score, remaining shuffles, level, theme, color names and a
 * two-dimensional grid of tiles) and carries it across an Android Parcel. setShuffles clamps its
 * input. The tile accessors index straight into the grid, so the grid must be set before they or
 * writeToParcel are used. writeToParcel and the Parcel constructor must keep the same field order,
 * and GameBeanCreator calls that constructor to rebuild the bean.
 */
package com.pririlia.connect.beans;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GameBean implements Parcelable {

    private int score = 0;
    private int shuffles = 9;
    private String theme;
    private int level = 1;

    public int getScore() {
        return score;
    }

    public GridTileBean getTile(int i, int j) {
        return tiles[i][j];
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTile(GridTileBean gridTileBean, int i, int j) {
        tiles[i][j] = gridTileBean;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setColorNames(String[] colorNames) {
        this.colorNames = colorNames;
    }

    public void setTiles(GridTileBean[][] tiles) {
        this.tiles = tiles;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Clamps to 0..99: setShuffles(150) stores 99 and setShuffles(-3) stores 0.
     */
    public void setShuffles(int shuffles) {
        if (shuffles > 99){
            shuffles = 99;
        }
        if (shuffles < 0){
            shuffles = 0;
        }
        this.shuffles = shuffles;
    }
    public int getShuffles() {
        return shuffles;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GridTileBean[][] getTiles() {
        return tiles;
    }

    public String[] getColorNames(){return colorNames;}

    /**
     * Returns portrait when the grid, indexed [x][y], is taller than wide, else landscape (a square
     * counts as landscape). Needs at least one column.
     */
    public int getOrientation(){
        int cols = tiles.length;
        int rows = tiles[0].length;
        return (rows>cols)? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    private GridTileBean tiles[][];
    private String colorNames[];

    public GameBean() {
    }

    public
    @Override
    void writeToParcel(Parcel parcel, int flags) {
        Log.v("ASG.Log", "Serialization of GameBean");
        parcel.writeInt(score);
        parcel.writeInt(shuffles);
        parcel.writeInt(level);
        parcel.writeString(theme);
        parcel.writeStringArray(colorNames);
        // The outer length is written first so the Parcel constructor knows how many inner arrays
        // to read; each inner array carries its own length and nulls through writeTypedArray.
        parcel.writeInt(tiles.length);
        for (GridTileBean[] beans : tiles) {
            parcel.writeTypedArray(beans, flags);
        }
    }

    /**
     * Reached through CREATOR. Reads fields in exactly the order writeToParcel wrote them, so a
     * change to either side must be mirrored in the other.
     */
    GameBean(Parcel parcel) {
        Log.v("ASG.Log", "Deserialization of GameBean");
        score = parcel.readInt();
        shuffles = parcel.readInt();
        level = parcel.readInt();
        theme = parcel.readString();
        colorNames = parcel.createStringArray();
        int rows = parcel.readInt();
        // Inner arrays are left unsized here; each takes the length recorded with its typed array.
        tiles = new GridTileBean[rows][];
        for(int r=0; r<rows; r++){
            tiles[r] = parcel.createTypedArray(GridTileBean.CREATOR);
        }
    }

    public static final Creator<GameBean> CREATOR = new GameBeanCreator();

}
