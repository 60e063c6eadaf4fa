/*
 * Holds static view helpers. They pick a bitmap sample size from the screen size class and the
 * memory state, capture the window's root view as a bitmap, and set a background drawable by
 * resource id on both old and new API levels.
 */
package com.pririlia.connect.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Useful methods to manage button layout
 */
public class ButtonStyler {

    public static int computeSampleSize(Context context) {
        // Decode at a quarter of the size on small or normal screens and when memory is low
        int sampleSize = 2;
        int currentScreenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean microScreen = currentScreenSize == Configuration.SCREENLAYOUT_SIZE_SMALL;
        boolean smallScreen = currentScreenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        // Thanks to short-circuit evaluation, memory is only queried for large or bigger screens.
        // Examples: a normal screen gives 4; a large screen gives 4 when the system reports low
        // memory and 2 otherwise.
        boolean lowMemory = !microScreen && !smallScreen && getMemoryInfo(context).lowMemory;

        if (microScreen || smallScreen || lowMemory) {
            sampleSize = 4;
        }
        return sampleSize;
    }

    public static Bitmap captureScreen(AppCompatActivity activity) {
        View v = activity.getWindow().getDecorView().getRootView();
        // The drawing cache is switched on only long enough to build a bitmap from it, then
        // switched off again.
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    public static void setBackground(Context context, View view, int resId) {
        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(context, resId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
        }
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

}
