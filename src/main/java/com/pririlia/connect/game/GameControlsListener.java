/*
 * Routes clicks on the resume, shuffle and change-theme buttons to the GameController it holds,
 * reading and changing the controller's gameBean and board directly.
 */
package com.pririlia.connect.game;

import android.view.View;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.casual.release.dbzq.m.R;

/**
 * Control Listeners for the Buttons (resume, shuffle and change theme)
 *
 */
class GameControlsListener implements View.OnClickListener {

    final GameController controller;

    /**
     * Constructor
     */
    GameControlsListener(GameController gameController) {
        this.controller = gameController;
    }

    /**
     * Bind
     * @param v the View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResumeOnGridView:
                if (controller.activityRef.get() != null) {
                    ((ActivityFwkGame) controller.activityRef.get()).resumeGame();
                }
                break;
            case R.id.btnShuffle:
                // Nothing happens at zero shuffles. The count is lowered and the button refreshed
                // before shuffling, so updateShuffleButton disables the button when the last
                // shuffle is used.
                if (controller.gameBean.getShuffles() > 0) {
                    controller.gameBean.setShuffles(controller.gameBean.getShuffles() - 1);
                    controller.updateShuffleButton();
                    controller.board.shuffleTiles();
                }
                break;
            case R.id.btnChangeTheme:
                // The game theme moves one step in the list and the button then shows the theme
                // after it: with themes a, b, c and a current, the game uses b and the button
                // shows c.
                String nextThemePath = controller.nextTheme(controller.gameBean.getTheme());
                controller.gameBean.setTheme(nextThemePath);
                controller.applyThemeBackground(controller.nextTheme(controller.gameBean.getTheme()));
                controller.board.resetBoard();
                break;
        }
    }
}
