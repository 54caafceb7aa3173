/*
 * Launches MainActivity for course 1 with an author's name and picture, waits on the app's first
 * results, then walks the window's view tree through print and draws the same decor view into a
 * bitmap. The activity field and the launch, waitUntil, settle and followersList helpers come from
 * AppTestSupport.
 */
package com.telretix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (not a test, and not in the default run): launches the launcher activity
 * against the backend stand-in, lets the first loads finish, prints the text of each visible view
 * and writes a screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        launch(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_COURSE_ID, 1)
                .putExtra(MainActivity.EXTRA_AUTHOR_NAME, "Maya Cohen")
                .putExtra(MainActivity.EXTRA_AUTHOR_PIC, "maya.jpg"));
        // Both conditions must hold, the rate view visible and at least one row in the followers
        // list, so the printout and screenshot show the results of both loads and not an empty
        // screen.
        waitUntil(() -> activity.findViewById(R.id.rate).getVisibility() == View.VISIBLE && followersList().getChildCount() > 0);
        settle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown())
            return;
        // Empty texts are left out, so each visible text prints once in depth-first order, parents
        // before their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
