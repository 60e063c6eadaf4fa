/*
 * Forwards every grid-size button click to the owning GameModeMenu's startGame, passing the
 * clicked view.
 */
package com.pririlia.connect.game;

import android.view.View;

class GridSizeClickListener implements View.OnClickListener {

    final GameModeMenu owner;

    GridSizeClickListener(GameModeMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startGame(v);
    }

}
