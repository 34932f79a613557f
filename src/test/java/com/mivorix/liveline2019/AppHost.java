/*
 * Runs the launcher activity under Robolectric with native graphics, so drawing produces real
 * pixels. A click listener on the crick2 view is taken as the sign that the config fetch has
 * finished. The method then walks the window's view tree, printing visible texts, and renders the
 * decor view into a bitmap that it writes out as a PNG.
 */
package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_SecondActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, not a test (run by tools/start-app.sh): opens the launcher screen
 * against the running backend stand-in, waits for the config fetch, then prints the screen's
 * visible texts and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void showStartScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Madhurupayai_SecondActivity.class).setup().get();
        waitFor(activity.findViewById(R.id.crick2)::hasOnClickListeners);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Start screen, config fetched; visible texts:");
        printTexts(screen);
        // After setup the decor view already has its laid-out size, so the bitmap matches the
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality value 100 has no effect for the lossless PNG format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, since isShown is false for it and for
        // all its descendants.
        if (!view.isShown()) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
