/*
 * Boots the app under Robolectric the way a launcher would and reports the screen it settles on.
 * The start method follows the intents each activity starts, waits for timer-driven content,
 * prints the visible texts through printTexts and renders the window into a PNG.
 */
package com.pi.file.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the Robolectric host: mvn -q test -Dtest=StartApp -Dstorage=folder. It opens
 * the manifest's launcher activity, follows each activity that starts the next until one stays,
 * prints that screen's class and texts and writes its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepare();
        // The package manager supplies the launcher intent. With no launcher activity this is
        // null, the loop never runs and activity stays null.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (next != null) {
            // Each intent must name an explicit component, because its class name is loaded and
            // cast to Activity. setup drives the new activity through create, start and resume.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Runs the tasks already due on the main looper, so work the activity posted happens
            // before its started intents are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started " + activity.getClass().getSimpleName());
            // getNextStartedActivity takes the oldest intent this activity started. A null ends
            // the loop and leaves the last activity as the screen to report.
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The storage bar fills from a timer thread, in real time.
        Thread.sleep(2500);
        // Runs whatever the timer thread posted to the main looper during the wait.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The bitmap takes the decor view's laid-out size. Native graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints non-empty TextView texts in child order. A view
     * that is not shown is skipped along with all of its children.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
