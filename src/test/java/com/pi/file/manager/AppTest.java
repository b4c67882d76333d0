/*
 * Robolectric base for the app's tests. Before each test it empties the storage folder, runs
 * Host.prepare and replaces the AsyncTask executor with a queue, so background work runs only when
 * idle() drains it. Tests create files with file() and launch screens with start(), usually
 * chaining the intent that nextStarted() returns from the previous screen. They drive androidx
 * popup menus with popup(). Each of these helpers idles, so the screen reflects finished work
 * before the test asserts anything.
 */
package com.pi.file.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Queue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the host as the start sets it up, on an emptied storage folder. AsyncTask work
 * waits for idle(), which runs it after what the main thread has queued, as a device would after
 * its first frame, and settles the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The queue is static so the executor installed in setUpHost and the loop in idle() share it.
     * It is cleared every test so a task left by an earlier test never runs.
     */
    private static final Queue<Runnable> BACKGROUND = new ArrayDeque<>();

    @Before
    public void setUpHost() {
        // Only the contents are removed; the folder itself stays because Host.STORAGE is fixed for
        // the whole JVM.
        empty(Host.STORAGE);
        Host.prepare();
        BACKGROUND.clear();
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
    }

    /**
     * Depth-first: children are emptied before deletion because File.delete fails on a non-empty
     * folder. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void empty(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                empty(child);
                child.delete();
            }
        }
    }

    /** Writes a file under the storage folder, with its parents, and gives it a modification time. */
    protected static File file(String path, String content, long modified) throws IOException {
        File file = new File(Host.STORAGE, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The time is set after writing because the write itself updates it.
        file.setLastModified(modified);
        return file;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each task runs alone, then the main looper is drained, so its posted results and any
        // AsyncTask they start are handled before the next task. The loop ends only once the queue
        // is empty.
        for (Runnable task; (task = BACKGROUND.poll()) != null; ) {
            task.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks an item of the latest popup menu (androidx popups, which ShadowPopupMenu does not cover). */
    protected static void popup(int id) {
        // Idling first lets the click that opens the popup finish, so the popup is the latest
        // popup window.
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The content view is either the menu's ListView itself or a container whose first child
        // is that list.
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == id) {
                items.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // Reached only when no row of the popup carries the id.
        throw new AssertionError("no menu item " + id);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
