/*
 * Runs the app from MainActivity against the station server and then reports what ended up on
 * screen. Host.station() and a new Host come first so data and services start clean; setup() takes
 * the activity through create, start and resume, and host.run keeps the main looper and started
 * services moving for the chosen time. The visible TextViews are printed depth first, and the
 * decor view is drawn into a PNG under target/ before the activity is torn down.
 */
package com.WelreZo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.WelreZo.UI.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity in Robolectric against the station's stand-in for about 30 s, then
 * prints the screen's visible texts and writes a screenshot. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Host.station();
        Host host = new Host();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Long.getLong reads a system property, so -Dlaunch.seconds=10 makes this 10000 ms;
        // without it the run lasts 30000 ms.
        host.run(Long.getLong("launch.seconds", 30) * 1000);
        View root = controller.get().getWindow().getDecorView();
        System.out.println("---- visible texts ----");
        print(root);
        // The root is laid out at the configured screen size; createBitmap throws on a zero width
        // or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath());
        // Finishes the lifecycle so the activity's own teardown also runs.
        controller.pause().stop().destroy();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print their class name, such as "TextView: ..."; the others
            // print their resource entry name, such as marquee.
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
