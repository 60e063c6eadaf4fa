/*
 * Parcelable creator for GameBean: createFromParcel delegates to GameBean's package-private Parcel
 * constructor, and newArray returns an array of the requested size filled with nulls.
 */
package com.pririlia.connect.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class GameBeanCreator implements Parcelable.Creator<GameBean> {
    public GameBean createGame(Parcel parcel) {
        return new GameBean(parcel);
    }

    public GameBean[] createGameArray(int expectedSize) {
        return new GameBean[expectedSize];
    }

    @Override
    public GameBean createFromParcel(Parcel source) {
        return createGame(source);
    }

    @Override
    public GameBean[] newArray(int size) {
        return createGameArray(size);
    }
}
