/*
 * Launches the app through MainActivity and follows it to the screen it opens. It draws that
 * screen at phone size into target/screen.png and prints the screen's name followed by the texts
 * it shows. The texts come from a recursive walk of the view tree, which prints spinner items and
 * visible texts or hints.
 */
package com.telreza.hellomaharashtra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (README: "Start the app"): the service stand-in, a device id,
 * the launcher, then the screen it opens, saved as target/screen.png with its texts printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Activity screen = follow(start(MainActivity.class));

        View root = screen.getWindow().getDecorView();
        // The decor view is measured with EXACTLY specs and then laid out at 480 by 800 before
        // drawing, because views that have never been measured or laid out have no size and would
        // draw nothing.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/screen.png)");
        print(root);
    }

    private static void print(View view) {
        // Spinner is tested first because it is itself a ViewGroup: its items are printed on one
        // bracketed line and its children are not walked.
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < spinner.getCount(); i++) {
                items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
            }
            System.out.println("  [" + items + "]");
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // A visible TextView, including a button, prints its text, or its hint in parentheses
            // when the text is empty.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
