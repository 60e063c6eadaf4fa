/*
 * Deferred task that, when run, passes freshly generated tile names to the presenter's level-up
 * handling.
 */
package com.pririlia.connect.game;

class DelayedLevelUp implements Runnable {
    final GridItemClickListener outer;
    final String[] tileNames;

    DelayedLevelUp(GridItemClickListener outer, String[] tileNames) {
        this.outer = outer;
        this.tileNames = tileNames;
    }

    @Override
    public void run() {
        outer.presenter.onLevelUp(tileNames);
    }
}
