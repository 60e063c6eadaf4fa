/*
 * Rebuilds GridTileBean objects from a Parcel through the bean's Parcel constructor, which has to
 * read the fields in the order the bean writes them.
 */
package com.pririlia.connect.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for GridTileBean. newArray only allocates, so every slot starts null.
 */
final class GridTileBeanCreator implements Parcelable.Creator<GridTileBean> {
    @Override
    public GridTileBean createFromParcel(Parcel source) {
        return new GridTileBean(source);
    }

    @Override
    public GridTileBean[] newArray(int size) {
        return new GridTileBean[size];
    }
}
