/*
 * One grid cell that is either colored or part of a link: each setter stores its value and clears
 * the other, while the color constructor leaves link null. Both strings travel through a Parcel as
 * a pair, and CREATOR rebuilds tiles for GameBean's typed arrays.
 */
package com.pririlia.connect.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class GridTileBean implements Parcelable {
    private String color;
    private String link;

    public GridTileBean() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
        this.link = null;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
        this.color = null;
    }

    public GridTileBean(String color) {
        this.color = color;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order color then link must match the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(color);
        parcel.writeString(link);
    }

    GridTileBean(Parcel parcel) {
        this.color = parcel.readString();
        this.link = parcel.readString();
    }

    public static final Creator<GridTileBean> CREATOR = new GridTileBeanCreator();
}
