/*
 * Launches the app the way a home screen would. It resolves the launcher activity from the
 * manifest, builds that activity with the launch intent, and idles the main looper so posted work
 * runs before the screen is inspected. It then walks the decor view tree, printing each Button's
 * text, and draws the same tree into a bitmap saved as a PNG. NATIVE graphics mode lets the canvas
 * hold real pixels instead of Robolectric's non-drawing legacy canvas.
 */
package com.dranenex.dogwhistle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone does, with Robolectric as the phone: `mvn -B test -Dtest=StartApp`.
 * Prints the words on the start screen's buttons and writes its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving through the package manager follows whichever activity the manifest declares
        // as launcher. If none is declared this is null, and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work the activity posted during setup, such as ad-load callbacks, before anything
        // is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        printButtons(window);
        // Uses the decor view's laid-out size, and createBitmap throws if layout left either side
        // at zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so target must already exist
        // there. The try block closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png");
    }

    /**
     * Depth-first, in child order. Any Button, including subclasses such as ToggleButton, is
     * printed and not descended into; other ViewGroups recurse; all other views are skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
