/*
 * Exercises the media screens over small image and video files. It covers the folder list, the
 * per-folder grid and list with sorting, selection and deletion, and the viewer with favourite,
 * share, details, rename, delete and slide show. It also covers the favourites screen, the sort
 * setting, the comparators and the favourites database. The screens share static state in
 * Constant: the view-mode and favourite flags are reset before every test, and the viewer's
 * position indexes the static GALLARYLIST. The helpers lay views out by hand, because list and
 * grid children exist only after layout. They idle the main looper after each action so that
 * delayed work lands before the assertions.
 */
package com.pi.file.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pi.file.manager.AppTest;
import com.pi.file.manager.Host;
import com.pi.file.manager.R;
import com.pi.file.manager.filehandler.Comparators;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTest {

    /**
     * These Constant fields are static and outlive activities. Clearing them stops one test's view
     * mode or favourite mode from leaking into the next.
     */
    @Before
    public void resetStatics() {
        Constant.ITEMVIEWTYPE = false;
        Constant.Grid_List = false;
        Constant.ForFavouriteAction = false;
    }

    @Test
    public void folderScreenListsImageAndVideoFoldersAndOpensOne() throws Exception {
        // Camera holds two images, Pictures one image and Movies one video. The image screen
        // therefore shows two folder rows, each with its media count, and the video screen shows
        // one.
        file("DCIM/Camera/a.jpg", "a", 1000);
        file("DCIM/Camera/b.jpg", "b", 2000);
        file("Pictures/c.png", "c", 3000);
        file("Movies/v.mp4", "v", 3000);
        ImgVidFolderActivity images = start(ImgVidFolderActivity.class, new Intent().putExtra(Constant.TYPE, 1));
        RecyclerView folders = images.findViewById(R.id.folderRecycler);
        assertEquals(Arrays.asList("Pictures 1 Media", "Camera 2 Media"), rows(folders));
        // Switching to list layout changes the layout manager but keeps the same rows in the same
        // order.
        shadowOf(images).clickMenuItem(R.id.list_view);
        assertTrue(folders.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(Arrays.asList("Pictures 1 Media", "Camera 2 Media"), rows(folders));
        // Row 1 is Camera. The started intent carries its path, its name and the image type.
        folders.getChildAt(1).performClick();
        Intent open = nextStarted(images);
        assertEquals(ImgVidDisplayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(Host.STORAGE, "DCIM/Camera").getPath(), open.getStringExtra(Constant.FolderPath));
        assertEquals("Camera", open.getStringExtra(Constant.FolderName));
        assertEquals(1, open.getIntExtra(Constant.TYPE, 0));

        ImgVidFolderActivity videos = start(ImgVidFolderActivity.class, new Intent().putExtra(Constant.TYPE, 2));
        assertEquals(Arrays.asList("Movies 1 Media"), rows(videos.findViewById(R.id.folderRecycler)));
    }

    @Test
    public void folderGridSwitchesToListSortsBothWaysAndOpensTappedItem() throws Exception {
        ImgVidDisplayActivity a = openPics();
        // By name the Pics files run a, b, c.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(a.imageVideoList));
        shadowOf(a).clickMenuItem(R.id.list_view);
        assertEquals(View.VISIBLE, a.mListView.getVisibility());
        assertEquals(View.GONE, a.mGridView.getVisibility());
        // Sizes are b 10 bytes, a 5 and c 1, so size descending gives b, a, c. By the third file()
        // argument b is 1000, c 2000 and a 3000, so date ascending gives b, c, a.
        sort(a, R.id.radio_size, R.id.radio_des);
        assertEquals(Arrays.asList("b.jpg", "a.jpg", "c.jpg"), names(a.imageVideoList));
        sort(a, R.id.radio_date, R.id.radio_asc);
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), names(a.imageVideoList));
        // Reopened, the sheet shows the saved choice already checked: Apply without a change keeps it.
        ImgVidDisplayActivity again = openPics();
        sort(again, R.id.radio_date, R.id.radio_asc);
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), names(again.imageVideoList));
        // The first screen still applies a new choice after the second screen saved its own. Name
        // descending gives c, b, a.
        sort(a, R.id.radio_name, R.id.radio_des);
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), names(a.imageVideoList));
        layout(a.mListView);
        // Position 0 is c.jpg under the last sort. The intent's Position extra indexes the static
        // GALLARYLIST, which must hold c.jpg at that index.
        a.mListView.performItemClick(a.mListView.getChildAt(0), 0, 0);
        Intent open = nextStarted(a);
        assertEquals(ShowImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c.jpg", Constant.GALLARYLIST.get(open.getIntExtra("Position", -1)).getName());

        file("Movies/v.mp4", "v", 1000);
        ImgVidDisplayActivity videos = open("Movies", 2);
        layout(videos.mGridView);
        videos.mGridView.performItemClick(videos.mGridView.getChildAt(0), 0, 0);
        Intent play = nextStarted(videos);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("v.mp4"));
    }

    @Test
    public void rowDeleteAfterSelectionModeAndMultiDeleteRemoveTheirRows() throws Exception {
        // Adding d.jpg makes four files, a, b, c and d by name.
        file("Pics/d.jpg", "dd", 2500);
        ImgVidDisplayActivity a = openPics();
        shadowOf(a).clickMenuItem(R.id.list_view);
        ListView list = a.mListView;
        // Checking and unchecking row 0 enters and then leaves selection mode before the
        // single-row delete.
        list.setItemChecked(0, true);
        list.setItemChecked(0, false);
        layout(list);
        // Row 1 is b.jpg, and deleting it leaves a, c and d.
        list.getChildAt(1).findViewById(R.id.img_more).performClick();
        popup(R.id.delete);
        yes();
        assertEquals(Arrays.asList("a.jpg", "c.jpg", "d.jpg"), names(a.imageVideoList));

        // Positions 0 and 2 are now a.jpg and d.jpg. The multi-delete leaves only c.jpg, both in
        // the list and on disk.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        a.findViewById(R.id.icon_menu).performClick();
        popup(R.id.menu_delete);
        yes();
        assertEquals(Arrays.asList("c.jpg"), names(a.imageVideoList));
        assertEquals(Arrays.asList("c.jpg"), Arrays.asList(new File(Host.STORAGE, "Pics").list()));
    }

    @Test
    public void viewerFavouritesSharesShowsDetailsAndDeletes() throws Exception {
        ImgVidDisplayActivity grid = openPics();
        // Position 1 is b.jpg in name order.
        ShowImageActivity v = viewer(grid, 1);
        TextView title = v.findViewById(R.id.txtToolbarTitle);
        assertEquals("b.jpg", title.getText().toString());
        int mediaId = Constant.GALLARYLIST.get(1).getMediaId();
        DBHelper db = new DBHelper(v);
        // Favouriting writes the media id to the database and swaps the favourite button for the
        // unfavourite one. Unfavouriting reverses both.
        v.findViewById(R.id.llFavorite).performClick();
        assertTrue(db.getFavoriteData(mediaId));
        assertEquals(View.GONE, v.findViewById(R.id.llFavorite).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llUnFavorite).getVisibility());
        v.findViewById(R.id.llUnFavorite).performClick();
        assertFalse(db.getFavoriteData(mediaId));
        assertEquals(View.VISIBLE, v.findViewById(R.id.llFavorite).getVisibility());

        assertEquals("content", shared(v).getScheme());
        v.findViewById(R.id.lldetails).performClick();
        popup(R.id.details);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("b.jpg"));

        // Deleting from the viewer removes the file and drops its page, so the next image, c.jpg,
        // takes the title. The grid screen's list updates as well.
        v.findViewById(R.id.llDelete).performClick();
        yes();
        assertFalse(new File(Host.STORAGE, "Pics/b.jpg").exists());
        assertEquals(2, ((ViewPager) v.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("c.jpg", title.getText().toString());
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), names(grid.imageVideoList));
    }

    @Test
    public void viewerRenameShowsNewNameAndLaterShareAndDeleteUseIt() throws Exception {
        ImgVidDisplayActivity grid = openPics();
        ShowImageActivity v = viewer(grid, 1);
        v.findViewById(R.id.lldetails).performClick();
        popup(R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.textinput)).setText("z.jpg");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("z.jpg", ((TextView) v.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // Renaming updates the entry in place, keeping its position without re-sorting. Later
        // share and delete act on the new path.
        assertEquals(Arrays.asList("a.jpg", "z.jpg", "c.jpg"), names(grid.imageVideoList));
        assertTrue(shared(v).getPath().endsWith("/Pics/z.jpg"));
        v.findViewById(R.id.llDelete).performClick();
        yes();
        assertFalse(new File(Host.STORAGE, "Pics/z.jpg").exists());
        // Two of the three files remain, which shows that delete used z.jpg and not the old name.
        assertEquals(2, new File(Host.STORAGE, "Pics").list().length);
    }

    @Test
    public void slideShowStartsAtViewedImageAndMovesOnByItself() throws Exception {
        ShowImageActivity v = viewer(openPics(), 1);
        v.findViewById(R.id.llSlideShow).performClick();
        ImageSlideShowActivity show = start(ImageSlideShowActivity.class, nextStarted(v));
        TextView title = show.findViewById(R.id.toolbar_title);
        assertEquals("b.jpg", title.getText().toString());
        // The show starts at the viewed image and moves on by itself after 2.6 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("c.jpg", title.getText().toString());
    }

    @Test
    public void favouritesListOpensViewerWhereUnfavouriteRemovesAndVanishedFilesGo() throws Exception {
        // c.jpg is deleted before the screen opens, so its favourite is dropped. The list shows b
        // and then a, with the newest addition first.
        File a = file("Pics/a.jpg", "a", 1000), b = file("Pics/b.jpg", "b", 1000), c = file("Pics/c.jpg", "c", 1000);
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.addToFavorite(new FileHolder(a, 11));
        db.addToFavorite(new FileHolder(b, 12));
        db.addToFavorite(new FileHolder(c, 13));
        c.delete();
        ActivityController<FavouriteItemActivity> screen = Robolectric.buildActivity(FavouriteItemActivity.class).setup();
        idle();
        FavouriteItemActivity favourites = screen.get();
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(favourites.favouriteList));
        GridView grid = favourites.findViewById(R.id.grid_image_list);
        layout(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = nextStarted(favourites);
        // The favourites screen is paused and stopped before the viewer opens, so the later
        // restart runs its reload.
        screen.pause().stop();
        ActivityController<ShowImageActivity> viewer = Robolectric.buildActivity(ShowImageActivity.class, open).setup();
        ShowImageActivity v = viewer.get();
        // Opened from favourites, the viewer hides delete. Unfavouriting removes that page and
        // leaves a.jpg.
        assertEquals(View.GONE, v.findViewById(R.id.llDelete).getVisibility());
        v.findViewById(R.id.llUnFavorite).performClick();
        assertEquals(1, ((ViewPager) v.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("a.jpg", ((TextView) v.findViewById(R.id.txtToolbarTitle)).getText().toString());
        viewer.pause().stop().destroy();
        // Restarting favourites reloads the list from the database. Deleting a.jpg on disk before
        // the next restart empties the list and shows the no-favourites text.
        screen.restart().start().resume();
        idle();
        assertEquals(Arrays.asList("a.jpg"), names(favourites.favouriteList));
        a.delete();
        screen.pause().stop().restart().start().resume();
        idle();
        assertEquals(0, favourites.favouriteList.size());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_fav).getVisibility());
        assertEquals(0, grid.getCount());
    }

    @Test
    public void unfavouriteFromASelectionThatEndsAtOnceEmptiesTheGrid() throws Exception {
        File a = file("Pics/a.jpg", "a", 1000);
        new DBHelper(RuntimeEnvironment.getApplication()).addToFavorite(new FileHolder(a, 11));
        FavouriteItemActivity favourites = start(FavouriteItemActivity.class, new Intent());
        GridView grid = favourites.findViewById(R.id.grid_image_list);
        // With one item selected, unfavouriting from the selection menu empties the grid at once.
        // Unchecking the now-missing row ends selection mode, and after 500 ms the empty text
        // shows.
        grid.setItemChecked(0, true);
        favourites.findViewById(R.id.icon_menu).performClick();
        popup(R.id.unFav);
        assertEquals(0, grid.getCount());
        grid.setItemChecked(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_fav).getVisibility());
    }

    @Test
    public void sortSettingShowsItsChoiceAndListScreensFollowIt() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference sortBy = fragment.findPreference("SortBy");
        // The summary shows the current choice, which is Name by default.
        assertEquals("Name", sortBy.getSummary().toString());
        layout(fragment.getListView());
        // Row 0 of the preference list is SortBy. Choosing entry 2 sets Date, which getSortBy
        // reports as 3, and the image list then follows it with b, c, a.
        fragment.getListView().getChildAt(0).performClick();
        idle();
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        idle();
        assertEquals("Date", sortBy.getSummary().toString());
        assertEquals(3, SettingsActivity.SettingsFragment.getSortBy(settings));
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), names(openPics().imageVideoList));
    }

    @Test
    public void comparatorsOrderByNameSizeAndDateBothWaysWithFoldersFirst() throws Exception {
        // Holders for two folders and three file names are created before the files are written.
        new File(Host.STORAGE, "zdir").mkdir();
        new File(Host.STORAGE, "Adir").mkdir();
        List<FileHolder> files = new ArrayList<>();
        for (String name : new String[]{"zdir", "b.txt", "Adir", "a.txt", "C.txt"}) {
            files.add(new FileHolder(new File(Host.STORAGE, name), 0));
        }
        file("a.txt", "aaaaa", 3000);
        file("b.txt", "bbbbbbbbbb", 1000);
        file("C.txt", "c", 2000);
        // Folders always come first, in both directions, and names compare without regard to case.
        // Ascending puts Adir before zdir, and a and b before C.
        assertEquals("Adir zdir a.txt b.txt C.txt", order(files, 1, true));
        assertEquals("zdir Adir C.txt b.txt a.txt", order(files, 1, false));
        // substring(10) drops the two folder names, which take ten characters with their spaces,
        // so only the file order is checked. Sizes are a 5, b 10 and C 1. The third file()
        // arguments are a 3000, b 1000 and C 2000.
        assertEquals("C.txt a.txt b.txt", order(files, 2, true).substring(10));
        assertEquals("b.txt a.txt C.txt", order(files, 2, false).substring(10));
        assertEquals("b.txt C.txt a.txt", order(files, 3, true).substring(10));
        assertEquals("a.txt C.txt b.txt", order(files, 3, false).substring(10));
    }

    @Test
    public void favouritesKeepOneRowPerMediaIdAndDropVanishedFiles() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // An empty favourites table gives null, not an empty list.
        assertNull(db.getFavoriteFile());
        File a = file("a.jpg", "a", 1000), b = file("b.jpg", "b", 1000);
        db.addToFavorite(new FileHolder(a, 1));
        // Adding the same media id twice keeps one row, and the list runs newest first.
        db.addToFavorite(new FileHolder(a, 1));
        db.addToFavorite(new FileHolder(b, 2));
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(db.getFavoriteFile()));
        // Once its file is gone, b drops out of the list and its id no longer counts as a
        // favourite. When no file is left, the result is null again.
        b.delete();
        assertEquals(Arrays.asList("a.jpg"), names(db.getFavoriteFile()));
        assertFalse(db.getFavoriteData(2));
        a.delete();
        assertNull(db.getFavoriteFile());
    }

    /**
     * Sorts the given list in place and joins the names with single spaces.
     */
    private static String order(List<FileHolder> files, int sortBy, boolean ascending) {
        files.sort(Comparators.getForDirectory(sortBy, ascending));
        return String.join(" ", names(files));
    }

    /**
     * Writes three files with distinct sizes and third arguments, so every sort gives its own
     * order: b is 10 bytes and 1000, a is 5 and 3000, c is 1 and 2000. A second call rewrites the
     * same files.
     */
    private static ImgVidDisplayActivity openPics() throws Exception {
        file("Pics/b.jpg", "bbbbbbbbbb", 1000);
        file("Pics/a.jpg", "aaaaa", 3000);
        file("Pics/c.jpg", "c", 2000);
        return open("Pics", 1);
    }

    private static ImgVidDisplayActivity open(String folder, int type) {
        return start(ImgVidDisplayActivity.class, new Intent()
                .putExtra(Constant.FolderPath, new File(Host.STORAGE, folder).getPath())
                .putExtra(Constant.FolderName, folder).putExtra(Constant.TYPE, type));
    }

    /**
     * Lays out the grid so the child at that position exists, taps it and starts the viewer with
     * the intent the grid started.
     */
    private static ShowImageActivity viewer(ImgVidDisplayActivity grid, int position) {
        layout(grid.mGridView);
        grid.mGridView.performItemClick(grid.mGridView.getChildAt(position), position, position);
        return start(ShowImageActivity.class, nextStarted(grid));
    }

    /**
     * Share starts ACTION_SEND_MULTIPLE even for a single image. The first stream URI is returned.
     */
    private static Uri shared(ShowImageActivity v) {
        v.findViewById(R.id.llShare).performClick();
        Intent send = nextStarted(v);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
    }

    /**
     * Opens the sort sheet from the menu, picks the field and then the direction, and applies. The
     * 500 ms of looper time lets any delayed reload run.
     */
    private static void sort(ImgVidDisplayActivity a, int by, int direction) {
        shadowOf(a).clickMenuItem(R.id.sort);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(by).performClick();
        sheet.findViewById(direction).performClick();
        sheet.findViewById(R.id.btnDialogApply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    /**
     * Idles first so the confirmation dialog is the latest one, then confirms it. The final 1 s of
     * looper time lets the delayed refresh after deletion land.
     */
    private static void yes() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * The raw ints act as MeasureSpecs with zero mode bits, meaning UNSPECIFIED. The fixed 1000 by
     * 2000 layout makes the adapter view create its children.
     */
    private static void layout(View view) {
        view.measure(1000, 2000);
        view.layout(0, 0, 1000, 2000);
    }

    /**
     * Each row gives the folder name plus its count text, and the count text carries the Media
     * label.
     */
    private static List<String> rows(RecyclerView folders) {
        layout(folders);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_folder_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_total_item)).getText());
        }
        return rows;
    }

    private static List<String> names(List<FileHolder> holders) {
        List<String> names = new ArrayList<>();
        for (FileHolder holder : holders) {
            names.add(holder.getName());
        }
        return names;
    }
}
