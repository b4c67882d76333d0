/*
 * Walks the start chain from the welcome screen through the splash screen to home, then checks
 * what home starts. This covers the category screens with their type extras, the browser at the
 * storage root, the drawer targets and the store and share intents. It also covers the storage bar
 * that a timer thread fills, the rate dialog and the double-back exit, and that destroying home
 * stops the timer. Most targets are checked only as started intents; About is actually launched so
 * its page can be read.
 */
package com.pi.file.manager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dwi.lib.ui.AppAdsActivity;
import com.google.android.material.navigation.NavigationView;
import com.pi.file.manager.AppTest;
import com.pi.file.manager.Host;
import com.pi.file.manager.R;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.NumberProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Each screen is started with the intent the previous one started. The class each intent names
     * is asserted before moving on, so the order of the chain is fixed.
     */
    private MainActivity home() {
        Intent next = nextStarted(start(WelcomeActivity.class, new Intent()));
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        next = nextStarted(start(SplashScreenActivity.class, next));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return start(MainActivity.class, next);
    }

    /**
     * Clicks a home button, checks the class of the screen it started and returns that intent.
     */
    private static Intent click(MainActivity home, int id, Class<?> screen) {
        home.findViewById(id).performClick();
        Intent started = nextStarted(home);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void startReachesHomeAndButtonsOpenCategories() {
        MainActivity home = home();
        assertEquals("Internal Storage", ((TextView) home.findViewById(R.id.storage_name)).getText().toString());
        // Images and videos share one folder screen, told apart by the int type 1 or 2. APKs and
        // archives share another screen, told apart by a string type.
        assertEquals(1, click(home, R.id.btn_image, ImgVidFolderActivity.class).getIntExtra(Constant.TYPE, 0));
        assertEquals(2, click(home, R.id.btn_video, ImgVidFolderActivity.class).getIntExtra(Constant.TYPE, 0));
        click(home, R.id.btn_audio, AudioActivity.class);
        assertEquals("APKs", click(home, R.id.btn_apk, Archive_Apk_Activity.class).getStringExtra(Constant.TYPE));
        click(home, R.id.btn_doc, DocumentActivity.class);
        assertEquals("Archive", click(home, R.id.btn_zip, Archive_Apk_Activity.class).getStringExtra(Constant.TYPE));
    }

    @Test
    public void storageCardShowsUsedShareAndOpensBrowserAtRoot() throws InterruptedException {
        MainActivity home = home();
        NumberProgressBar bar = home.findViewById(R.id.numberinternal_progress);
        // The bar fills in real time from a timer thread, so the loop sleeps and idles for up to
        // about 5 seconds until the bar reaches 75. The extra 100 ms afterwards checks that it
        // stops at 75 and does not pass it.
        for (int i = 0; i < 500 && bar.getProgress() < 75; i++) {
            Thread.sleep(10);
            idle();
        }
        Thread.sleep(100);
        idle();
        assertEquals(75, bar.getProgress());

        ((ViewPager) home.findViewById(R.id.storage_viewpager)).getChildAt(0).performClick();
        Intent started = nextStarted(home);
        assertEquals(InternalStorageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Host.STORAGE.getPath(), started.getStringExtra(Constant.PATH));
        assertEquals(1, Constant.STORAGE_TYPE);
    }

    /**
     * Calls the drawer's selection handler directly and returns the intent it started.
     */
    private static Intent drawer(MainActivity home, int id) {
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        home.onNavigationItemSelected(menu.findItem(id));
        return nextStarted(home);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity home = home();
        assertEquals(FavouriteItemActivity.class.getName(), drawer(home, R.id.navigation_favourite).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), drawer(home, R.id.navigation_setting).getComponent().getClassName());
        Intent rate = drawer(home, R.id.navigation_like);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.pi.file.manager"), rate.getData());
        // Share wraps a plain-text ACTION_SEND in a chooser, and the text carries the package id.
        Intent share = drawer(home, R.id.navigation_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pi.file.manager"));
        assertEquals(AppAdsActivity.class.getName(), drawer(home, R.id.navigation_more).getComponent().getClassName());

        Intent about = drawer(home, R.id.navigation_version);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        View page = start(AboutUsActivity.class, about).getWindow().getDecorView();
        ArrayList<View> name = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches contained text without regard to case, so any view showing
        // the app name passes.
        page.findViewsWithText(name, "File Manager", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(name.isEmpty());
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.txt_version)).getText().toString());

        Intent internal = drawer(home, R.id.navigation_internal);
        assertEquals(InternalStorageActivity.class.getName(), internal.getComponent().getClassName());
        assertEquals(Host.STORAGE.getPath(), internal.getStringExtra(Constant.PATH));
    }

    @Test
    public void backOpensRateDialogThenAsksTwiceToExit() {
        MainActivity home = home();
        // The first back press opens the rate dialog, because the First Rate preference still
        // holds its default true. Rating opens the store page, stores false and finishes the
        // activity.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.pi.file.manager"), nextStarted(home).getData());
        assertFalse(home.getSharedPreferences("First Rate", Context.MODE_PRIVATE).getBoolean("First Rate", true));
        assertTrue(home.isFinishing());

        // A new home reads the stored false and uses double-back exit, so the first press only
        // shows the toast. Idling 2.1 s of looper time lets that window lapse, and the next press
        // counts as a first press again. Only a prompt second press finishes the activity.
        home = start(MainActivity.class, new Intent());
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingHomeBeforeTheBarIsFullStopsItsTimer() throws InterruptedException {
        // Threads are snapshotted before home is built, so the only new thread named Timer- (the
        // default name java.util.Timer gives its thread) belongs to home. Destroying home before
        // the bar is full must end that thread. Joining it for up to 2 seconds checks this.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        home.pause().stop().destroy();
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void sdCardPathIsTheVolumeRoot() {
        assertEquals("/storage/1A2B-3C4D", Constant.getSDCardPath("/storage/1A2B-3C4D/Android/data/x"));
        assertEquals("/storage/1A2B-3C4", Constant.getSDCardPath("/storage/1A2B-3C4D"));
    }
}
