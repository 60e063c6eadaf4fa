package com.pririlia.connect.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GameBean implements Parcelable {

    /**
     * Serialized first by writeToParcel; the Parcel constructor reads fields back in the same
     * order, so reorder both together.
     */
    private int state = 0;
    private int size = 9;
    private String name;
    private int variant = 1;

    public int getState() {
        return state;
    }

    public GridTileBean getTile(int i, int j) {
        return tiles[i][j];
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTile(GridTileBean gridTileBean, int i, int j) {
        tiles[i][j] = gridTileBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorNames(String[] colorNames) {
        this.colorNames = colorNames;
    }

    public void setTiles(GridTileBean[][] tiles) {
        this.tiles = tiles;
    }

    public String getName() {
        return name;
    }

    /**
     * Clamps to 0..99, so 120 is stored as 99 and -3 as 0.
     */
    public void setSize(int size) {
        if (size > 99){
            size = 99;
        }
        if (size < 0){
            size = 0;
        }
        this.size = size;
    }
    public int getSize() {
        return size;
    }
    public void setVariant(int variant) {
        this.variant = variant;
    }

    public int getVariant() {
        return variant;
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
     * Returns 1 when the grid is wider than tall, else 2 (a square counts as 2). Needs at least
     * one row.
     */
    public int getOrientation(){
        int rows = tiles.length;
        int cols = tiles[0].length;
        return (cols>rows)?1:2;
    }

    private GridTileBean tiles[][];
    private String colorNames[];

    public GameBean() {
    }

    public
    @Override
    void writeToParcel(Parcel parcel, int flags) {
        // tiles must be set before writing: its length is written as the row count, then each row
        // as its own typed array, so rows may differ in length.
        Log.v("ASG.Log", "Serialization of GameBean");
        parcel.writeInt(state);
        parcel.writeInt(size);
        parcel.writeInt(variant);
        parcel.writeString(name);
        parcel.writeStringArray(colorNames);
        parcel.writeInt(tiles.length);
        for (GridTileBean[] beans : tiles) {
            parcel.writeTypedArray(beans, flags);
        }
    }

    GameBean(Parcel parcel) {
        Log.v("ASG.Log", "Deserialization of GameBean");
        state = parcel.readInt();
        size = parcel.readInt();
        variant = parcel.readInt();
        name = parcel.readString();
        colorNames = parcel.createStringArray();
        // The row count comes first so each row can be read back in turn with
        // GridTileBean.CREATOR.
        int rows = parcel.readInt();
        tiles = new GridTileBean[rows][];
        for(int r=0; r<rows; r++){
            tiles[r] = parcel.createTypedArray(GridTileBean.CREATOR);
        }
    }

    public static final Creator<GameBean> CREATOR = new GameBeanCreator();

}
