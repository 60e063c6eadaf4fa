/*
 * Supplies one ImageView per tile to a GridView from an array of drawables indexed by grid
 * position, and tracks up to two selected positions. highlightFirst and highlightSecond record a
 * position and overlay the view's current image with the drawable returned by
 * GridUtils.highlightDrawable. They leave the array untouched, so resetTile and restoreSelected
 * can later put back the plain drawable from it. A null array entry marks an empty tile, shown as
 * a disabled view with no click listener.
 */
package com.pririlia.connect.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Provide views for a grid of tiles
 */
public class TileAdapter extends BaseAdapter {
	/**
	 * Held weakly; once the context has been collected, getView can no longer create new views and
	 * returns null.
	 */
	private final WeakReference<Context> contextRef;
	private Drawable[] drawables;
	private int tileWidth;
	private int tileHeight;
	/**
	 * Two slots, [0] for the first pick and [1] for the second; a null slot means that pick is not
	 * set.
	 */
	private Integer[] selected;

	public TileAdapter(Context context, Drawable[] tiles, int width, int height) {
		this.contextRef = new WeakReference<Context>(context);
		this.drawables = tiles;
		this.tileWidth = width;
		this.tileHeight = height;
		this.selected = new Integer[2];
	}

	private void setSelectedFirst(int pos) {
		this.selected[0] = pos;

	}

	private void applyDrawable(ImageView imgViewTile, final Drawable tile) {
		if (imgViewTile != null) {
			// Re-enabled first because a recycled view may still be disabled from an empty tile it
			// showed before.
			imgViewTile.setEnabled(true);
			imgViewTile.setImageDrawable(tile);
			if (tile == null) {
				imgViewTile.setEnabled(false);
				imgViewTile.setOnClickListener(null);
			}
		}
	}

	private void setSelectedSecond(int pos) {
		this.selected[1] = pos;
	}

	private Drawable drawableAt(int pos) {
		return drawables[pos];
	}

	public void clearSelection() {
		this.selected = new Integer[2];
	}

	public void highlightFirst(int pos, View view) {
		if (view != null) {
			setSelectedFirst(pos);
			LayerDrawable drawableTile = GridUtils.highlightDrawable(
					((ImageView) view).getDrawable(), view.getWidth(),
					view.getHeight(), view.getContext());
			((ImageView) view).setImageDrawable(drawableTile);
		}
	}

	/**
	 * Updates both the view and the backing array, so a later getView or restore for this position
	 * shows the same drawable.
	 */
	protected void setTileDrawable(int pos, View v, Drawable drawable) {
		ImageView imgViewTile = (ImageView) v;
		applyDrawable(imgViewTile, drawable);
		drawables[pos] = drawable;
	}

	public void resetTile(View view) {
		// Requires a first selection, because a null slot [0] throws when it is unboxed as an
		// array index.
		if (view != null) {
			// Put back the drawable of the first selected tile and forget it
			((ImageView) view).setImageDrawable(drawableAt(getSelected()[0]));
			getSelected()[0] = null;
		}
	}

	/**
	 * Both slots must be set, since each is unboxed as a child index and an array index. The
	 * drawables are read now, but the views are only reset 150 ms later on a Handler tied to the
	 * calling thread's looper. The selection is cleared at once, so a new pair can be picked in
	 * the meantime.
	 */
	protected void restoreSelected(GridView gridView) {
		if (gridView != null) {
			ImageView imgViewTile1 = (ImageView) gridView
					.getChildAt(getSelected()[0]);
			ImageView imgViewTile2 = (ImageView) gridView
					.getChildAt(getSelected()[1]);
			Drawable drawable1 = drawableAt(getSelected()[0]);
			Drawable drawable2 = drawableAt(getSelected()[1]);
			Handler handler = new Handler();
			// Restore both selected tiles after a short delay
			handler.postDelayed(
					new TileRestore(this, imgViewTile1, drawable1,
							imgViewTile2, drawable2), 150);
			clearSelection();
		}
	}

	public void highlightSecond(int pos, View view) {
		if (view != null) {
			setSelectedSecond(pos);
			LayerDrawable drawableTile = GridUtils.highlightDrawable(
					((ImageView) view).getDrawable(), view.getWidth(),
					view.getHeight(), view.getContext());
			((ImageView) view).setImageDrawable(drawableTile);
		}
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	public Integer[] getSelected() {
		return selected;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// New views get the fixed tile size and FIT_CENTER scaling; recycled views keep those
		// settings and only get the drawable for the new position.
		if (convertView == null) {
			if (contextRef.get() != null) {
				imageView = new ImageView(contextRef.get());
				imageView.setLayoutParams(new AbsListView.LayoutParams(tileWidth,
						tileHeight));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				applyDrawable(imageView, drawables[position]);
			} else {
				imageView = null;
			}
		} else {
			imageView = (ImageView) convertView;
			applyDrawable(imageView, drawables[position]);
		}
		return imageView;
	}

}
