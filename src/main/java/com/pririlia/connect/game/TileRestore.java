package com.pririlia.connect.game;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Private class that is used in restoreSelected inside TileAdapter
 */
class TileRestore implements Runnable {
	final TileAdapter owner;
	final ImageView imgViewTile1;
	final Drawable drawable1;
	final ImageView imgViewTile2;
	final Drawable drawable2;

	TileRestore(TileAdapter adapter, ImageView imgTile1, Drawable drawTile1,
			ImageView imgTile2, Drawable drawTile2) {
		this.owner = adapter;
		this.imgViewTile1 = imgTile1;
		this.drawable1 = drawTile1;
		this.imgViewTile2 = imgTile2;
		this.drawable2 = drawTile2;
	}

	/**
	 * Runs 150 ms after restoreSelected on the handler's thread. Each pair is handled on its own:
	 * a null view or null drawable skips only that tile.
	 */
	@Override
	public void run() {
		// Set an imageview drawable with some handler (asynchronous)
		if (imgViewTile1 != null && drawable1 != null) {
			imgViewTile1.setImageDrawable(drawable1);
		}
		// Set an imageview drawable with some handler (asynchronous)
		if (imgViewTile2 != null && drawable2 != null) {
			imgViewTile2.setImageDrawable(drawable2);
		}
	}
}
