/*
 * Static helpers used by the presenter and the click listener. They convert between grid positions
 * and x/y coordinates, measure cells and padding from the container size, load tile images from
 * assets, and draw each tile as a framed bitmap. A tile is built in three layers from the bottom
 * up: a stroke-colored bitmap, the tile background, and the scaled image centered in it. Further
 * helpers color the cells of a link path, schedule HighlightClearer to reset them, and size the
 * border views that center the grid.
 */
package com.pririlia.connect.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pririlia.connect.beans.GameBean;
import com.pririlia.connect.beans.GameBeanHelper;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridUtils {

    /**
     * Positions are row-major: with 8 columns, x = 3 and y = 2 give 19, and toCoordinates reverses
     * this.
     */
    public static int toIndex(int x, int y, int columns) {
        return y * columns + x;
    }

    public static int tilePadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.dimension_xxs);
    }

    /**
     * Returns columns times rows for the mode in GridSizing (16 by 9 = 144, 14 by 8 = 112, 12 by 7
     * = 84); an unknown mode returns 0 and a null mode throws.
     */
    public static int tileCountFor(String playMode) {
        // tile count - depends on mode
        switch (playMode) {
            case "LARGE":
                return 144;
            case "MEDIUM":
                return 112;
            case "SMALL":
                return 84;
        }
        return 0; // inexistent playMode
    }

    /////////////////////////////// VIEW DESIGN ///////////////////////////////////////

    /**
     * Scales the image, centers it on the tile background and adds a stroke around it.
     */
    public static Bitmap renderTile(Context context, Bitmap image,
                                    int imageWidth, int tileHeight, int tileWidth,
                                    int strokeWidth, int imageViewWidth, int imageViewHeight) {
        // scale the image to a square of imageWidth
        Bitmap scaledImage = Bitmap.createBitmap(imageWidth, imageWidth, Bitmap.Config.ARGB_4444);
        // Separate ratios stretch the source to exactly imageWidth on each side, so a non-square
        // image is distorted rather than cropped.
        float ratioX = imageWidth / (float) image.getWidth();
        float ratioY = imageWidth / (float) image.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        Canvas canvas = new Canvas(scaledImage);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(image, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        // place image over the tile background
        Bitmap bmp = Bitmap.createBitmap(tileWidth - strokeWidth * 2, tileHeight - strokeWidth * 2, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bmp);
        canvas.drawColor(AppUtils.getColor(context, R.color.game_tile_background));
        // These offsets center the square image: in a 40 by 50 inner area, a 36 px image is drawn
        // at (2, 7).
        canvas.drawBitmap(scaledImage, (imageViewWidth - imageWidth) / 2, (imageViewHeight - imageWidth) / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // place the tile over the stroke
        Bitmap borderBmp = Bitmap.createBitmap(bmp.getWidth() + 2 * strokeWidth, bmp.getHeight() + 2 * strokeWidth,
                Bitmap.Config.ARGB_4444);
        // Adding the stroke back restores the full tile size, so the stroke color shows only in
        // the strokeWidth margin around bmp.
        canvas = new Canvas(borderBmp);
        canvas.drawColor(AppUtils.getColor(context, R.color.fwk_dark_stroke));
        canvas.drawBitmap(bmp, strokeWidth, strokeWidth, new Paint(Paint.FILTER_BITMAP_FLAG));

        return borderBmp;
    }

    /**
     * Returns two layers, the tile below and the selection border sized to the tile above. The
     * cast needs fwk_highlight_view to inflate to a GradientDrawable, or it throws
     * ClassCastException.
     */
    public static LayerDrawable highlightDrawable(Drawable drawable, int tileWidth, int tileHeight, Context context) {
        // layer the selection border over the tile
        LayerDrawable layeredDrawable;
        Drawable selectionBorder = ContextCompat.getDrawable(context, R.drawable.fwk_highlight_view);
        ((GradientDrawable) selectionBorder).setSize(tileWidth, tileHeight);
        Drawable[] layers = new Drawable[2];
        layers[0] = drawable;
        layers[1] = selectionBorder;
        layeredDrawable = new LayerDrawable(layers);
        return layeredDrawable;
    }

    /**
     * Decodes assets at theme/colorName. Null names are skipped and duplicate names share one
     * entry. An asset that fails to open is reported and left out, so get() returns null for it.
     */
    public static HashMap<String, Bitmap> loadBitmaps(Context context, String theme, String[] colorNames) {
        HashMap<String, Bitmap> tileBitmaps = new HashMap<>(colorNames.length);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size above 1 decodes a smaller bitmap (2 halves each side), and renderTile
        // later scales it to the tile either way.
        options.inSampleSize = ButtonStyler.computeSampleSize(context);
        options.inJustDecodeBounds = false;

        for (String colorName : colorNames) {
            if (colorName != null) {
                // try-with-resources closes each asset stream after its decode, whether or not the
                // decode succeeds.
                try (InputStream in = context.getAssets().open(theme + "/" + colorName)) {
                    tileBitmaps.put(colorName, BitmapFactory.decodeStream(in, null, options));
                } catch (IOException e) {
                    FirebaseCrash.report(e);
                    e.printStackTrace();
                }
            }
        }
        return tileBitmaps;
    }

    /**
     * Returns [x, y]: with 8 columns, position 19 gives x = 3 and y = 2.
     */
    public static List<Integer> toCoordinates(int position, int columns) {
        List<Integer> coordinates = new ArrayList<>();
        int x = position % columns;
        int y = position / columns;
        coordinates.add(x);
        coordinates.add(y);
        return coordinates;
    }

    /**
     * Colors each cell of the link path with the connection-path color, then resets those cells
     * 150 ms later. A null path string or a null result from findPositions does nothing, and
     * positions with no child view are skipped.
     */
    public static void highlightPath(Activity activity, GameBean gameBean, String cellsToSelect, int columns) {
        if (cellsToSelect != null) {
            int[] linkIndices = GameBeanHelper.findPositions(cellsToSelect, gameBean.getTiles(), columns);
            if (linkIndices != null) {
                GridView gridView = activity.findViewById(R.id.gridGame);
                for (int i : linkIndices) {
                    ImageView child = (ImageView) gridView.getChildAt(i);
                    if (child != null) {
                        child.setBackgroundColor(AppUtils.getColor(activity, R.color.game_connection_path));
                    }
                }

                new Handler().postDelayed(new HighlightClearer(gridView, linkIndices), 150);
            }
        }
    }

    /**
     * Sizes the border views around the grid so the grid is centered.
     * Should be called only after dimensions are known.
     */
    public static void sizeBorders(AppCompatActivity activity, int left, int top, int right, int bottom) {
        // The left and right borders take widths and the top and bottom borders take heights,
        // matching the padding that setGridPadding puts on the grid.
        View view;

        view = activity.findViewById(R.id.viewLeftBorderGridView);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = left;
        view.setLayoutParams(params);

        view = activity.findViewById(R.id.viewTopBorderGridView);
        params = view.getLayoutParams();
        params.height = top;
        view.setLayoutParams(params);

        view = activity.findViewById(R.id.viewRightBorderGridView);
        params = view.getLayoutParams();
        params.width = right;
        view.setLayoutParams(params);

        view = activity.findViewById(R.id.viewBottomBorderGridView);
        params = view.getLayoutParams();
        params.height = bottom;
        view.setLayoutParams(params);
    }

    public static void setGridPadding(GridView gridView, int left, int top, int right, int bottom) {
        gridView.setPadding(left, top, right, bottom);
    }

    /**
     * Each tile size is the floor of the container size minus 2 * tilePadding, divided by the cell
     * count. All leftover pixels become outer padding, with any odd pixel going right or bottom.
     * Example: width 1080, padding 4 and 8 columns give tileWidth floor(1072 / 8) = 134, spare
     * 1080 - 1072 = 8, padLeft 4 and padRight 4. Width 1081 gives spare 9, padLeft 4 and padRight
     * 5.
     */
    public static int[] computeCellLayout(int columns, int rows, int totalWidth, int totalHeight, int tilePadding) {
        final int tileWidth = (int) Math.floor((double) (totalWidth - 2 * tilePadding) / columns);
        final int spareSpaceWidth = totalWidth - columns * tileWidth;
        final int padLeft = (int) Math.floor(spareSpaceWidth / 2d);
        final int padRight = (int) Math.ceil(spareSpaceWidth / 2d);

        final int tileHeight = (int) Math.floor((double) (totalHeight - 2 * tilePadding) / rows);
        final int spareSpaceHeight = totalHeight - rows * tileHeight;
        final int padTop = (int) Math.floor(spareSpaceHeight / 2d);
        final int padBottom = (int) Math.ceil(spareSpaceHeight / 2d);

        return new int[]{tileWidth, tileHeight, padLeft, padTop, padRight, padBottom};
    }

    /**
     * Builds one drawable per name, index for index, and null names leave null entries. All tiles
     * share insets computed once for the given width and height.
     */
    public static Drawable[] buildDrawables(Context context, String[] colorNames, HashMap<String, Bitmap> bitmaps,
                                            int width, int height) {
        Drawable[] drawables = new Drawable[colorNames.length];

        int[] insets = computeInsets(width, height);
        int strokeWidth = insets[0];
        int imageViewWidth = insets[1];
        int imageViewHeight = insets[2];
        int imageWidth = insets[3];

        for (int i = 0; i < colorNames.length; i++) {
            if (colorNames[i] != null) {
                drawables[i] = new BitmapDrawable(context.getResources(),
                        GridUtils.renderTile(context, bitmaps.get(colorNames[i]), imageWidth,
                                height, width,
                                strokeWidth, imageViewWidth, imageViewHeight));
            }
        }
        return drawables;
    }

    /**
     * Returns {strokeWidth, imageViewWidth, imageViewHeight, imageWidth}. If dpToPixels(1) returns
     * 3, a 134 by 150 tile gives stroke 3, an inner area of 128 by 144 and a square image of
     * min(134, 150) - 6 - 6 = 122.
     */
    public static int[] computeInsets(int tileWidth, int tileHeight) {
        int strokeWidth = AppUtils.dpToPixels(1);
        // The stroke is clamped to at least 1 px even when dpToPixels gives 0.
        if (strokeWidth < 1) strokeWidth = 1;

        int imageViewWidth = tileWidth - strokeWidth * 2;
        int imageViewHeight = tileHeight - strokeWidth * 2;

        int appSelectBorderPadding = AppUtils.dpToPixels(1);
        if (appSelectBorderPadding < 1) appSelectBorderPadding = 1;
        // min padding is 1 px - guarantees non-overlapping
        final int imageWidth = Math.min(tileWidth, tileHeight) - 2 * strokeWidth - 2 * appSelectBorderPadding;
        return new int[]{strokeWidth, imageViewWidth, imageViewHeight, imageWidth};
    }
}
