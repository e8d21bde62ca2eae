/*
 * Starts MainActivity under Robolectric with native graphics and lets settle() from the base class
 * run before anything is read. It then prints the window's view tree depth-first, and also the
 * newest dialog if it is still showing. Last, it draws the decor view into a bitmap and saves it
 * as a PNG. print recurses through each ViewGroup with two more spaces of indent per level, so the
 * output reads as an indented tree of id, class name and, for text views, the quoted text.
 */
package com.garbelix.main;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbelix.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start on its host, Robolectric: opens MainActivity against the stand-in server, prints every visible
 * view (id, class, text) and writes target/main-activity.png. Not part of the test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends StubServerTest {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // getLatestDialog gives the most recently created dialog or null; the isShowing check
        // skips one that was already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // The bitmap takes the decor view's laid-out size; with GraphicsMode NATIVE, draw produces
        // real pixels rather than an empty image.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/main-activity.png");
    }

    private static void print(View view, String indent) {
        // Returning here, before the recursion, drops the whole subtree of an invisible or gone
        // view, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "-";
        // A view without an id prints "-". An id the resources can't name, such as one made at run
        // time, prints as "#" plus the number instead of failing the walk.
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        // Only TextView and its subclasses, such as Button, get their text printed, in quotes
        // after the class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
