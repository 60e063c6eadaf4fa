/*
 * Waits for the first global layout of the grid container, then detaches itself and asks the
 * presenter to size the grid and build its tiles, because the container's width and height are
 * zero until layout.
 */
package com.pririlia.connect.game;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.pririlia.connect.casual.release.dbzq.m.R;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GridPresenter presenter;

    GridLayoutListener(GridPresenter presenter) {
        this.presenter = presenter;
    }

    // dimensions are known once layout is done
    @Override
    public void onGlobalLayout() {
        if (presenter.activityRef.get() != null) {
            RelativeLayout relativeLayout = presenter.activityRef.get().findViewById(R.id.rlGridView);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // removeOnGlobalLayoutListener exists from API 16
                relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The listener is removed first, so relayout runs once and not on every later layout
            // pass.
            presenter.relayout();
        }
    }
}
