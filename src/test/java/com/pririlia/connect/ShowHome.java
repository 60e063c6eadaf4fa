/*
 * Draws the launched home activity's decor view into a bitmap saved as PNG, then walks the same
 * view tree depth first to list its visible leaves.
 */
package com.pririlia.connect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the launcher activity in Robolectric, saves a picture of the screen to
 * target/home.png and prints each visible control with its words. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowHome {

    @Test
    public void start() throws Exception {
        ActivityFwkHome home = Robolectric.buildActivity(ActivityFwkHome.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        // createBitmap needs a width and height above 0, which the decor view has only after setup
        // has laid out the window; the class's NATIVE graphics mode makes the draw below give real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + home.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
        print(root);
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        } else if (view.getId() != View.NO_ID) {
            // Text wins for any TextView, buttons included, then the content description, else
            // (picture).
            String words = view instanceof TextView ? ((TextView) view).getText().toString()
                    : view.getContentDescription() != null ? view.getContentDescription().toString()
                    : "(picture)";
            System.out.println("  " + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + ": " + words);
        }
    }
}
