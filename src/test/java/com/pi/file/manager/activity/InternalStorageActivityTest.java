/*
 * Drives the internal-storage browser over files placed under Host.STORAGE. It covers sorted
 * listing, opening files through content URIs, folder navigation, copy and cut with paste,
 * new-folder checks and name search. The helpers read adapter items as FileHolder names, tap rows
 * by a name's position and call the menu handlers directly. Each action is followed by idle() so
 * that posted work finishes before the assertions. A pending copy or cut lives in the
 * application's copy helper, so it carries over from the screen that picks the file to the browser
 * that pastes it.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.AppTest;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.Host;
import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.search.SearchState;
import com.pi.file.manager.search.SearchViewModel;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.WaitingViewFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * start, file, idle, nextStarted and popup are inherited from AppTest.
 */
public class InternalStorageActivityTest extends AppTest {

    private static InternalStorageActivity browser() {
        Intent intent = new Intent();
        intent.putExtra(Constant.PATH, Host.STORAGE.getPath());
        return start(InternalStorageActivity.class, intent);
    }

    /**
     * Reads names in adapter order, which the assertions treat as screen order. Every item must be
     * a FileHolder.
     */
    private static List<String> names(InternalStorageActivity browser) {
        ListAdapter adapter = ((ListView) browser.findViewById(R.id.list_files)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FileHolder) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * The name must be listed, because indexOf gives -1 otherwise. No row view is passed, so the
     * click is handled from the position alone.
     */
    private static void tap(InternalStorageActivity browser, String name) {
        ((ListView) browser.findViewById(R.id.list_files)).performItemClick(null, names(browser).indexOf(name), 0);
        idle();
    }

    private static String title(InternalStorageActivity browser) {
        return ((TextView) browser.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Looks the item up in the toolbar's menu, so the screen must have inflated that menu into its
     * toolbar. An unknown id gives null.
     */
    private static MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void menu(InternalStorageActivity browser, int id) {
        browser.onOptionsItemSelected(item(browser, id));
        idle();
    }

    @Test
    public void browsesSortedIntoFoldersBackAndOpensFiles() throws Exception {
        // With SortBy set to "2", this screen lists folders first and then files by size
        // ascending: b, then c.pdf (3 bytes), d.md (5) and a.txt (10).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SortBy", "2").commit();
        file("a.txt", "0123456789", 1000);
        file("c.pdf", "pdf", 2000);
        file("d.md", "12345", 2000);
        file("b/inner.txt", "x", 3000);
        InternalStorageActivity browser = browser();
        assertEquals(Arrays.asList("b", "c.pdf", "d.md", "a.txt"), names(browser));
        assertEquals("Internal Storage", title(browser));

        tap(browser, "c.pdf");
        // Opening a file starts ACTION_VIEW with a content URI under the app's provider authority,
        // a MIME type taken from the extension and a read grant.
        Intent view = nextStarted(browser);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/c.pdf"));
        assertEquals("com.pi.file.manager.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // From here Robolectric only starts activities that resolve. No activity handles d.md, so
        // viewing it fails and the screen shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(browser, "d.md");
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());

        tap(browser, "b");
        assertEquals("b", title(browser));
        assertEquals(Arrays.asList("inner.txt"), names(browser));
        browser.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("b", "c.pdf", "d.md", "a.txt"), names(browser));
        tap(browser, "b");
        // System back inside a folder goes up one level. At the root it finishes the activity.
        browser.onBackPressed();
        assertEquals("Internal Storage", title(browser));
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void copyFromAListThenPasteInAnotherFolder() throws Exception {
        // The copy starts from the image list screen. Type 1 is images, and list view is switched
        // on so that each row has its overflow button.
        File photo = file("Pictures/p.jpg", "jpg", 1000);
        new File(Host.STORAGE, "Docs").mkdirs();
        Intent open = new Intent();
        open.putExtra(Constant.FolderPath, photo.getParent());
        open.putExtra(Constant.FolderName, "Pictures");
        open.putExtra(Constant.TYPE, 1);
        ImgVidDisplayActivity list = start(ImgVidDisplayActivity.class, open);
        list.onOptionsItemSelected(item(list, R.id.list_view));
        idle();
        ((ListView) list.findViewById(R.id.list_image)).getChildAt(0).findViewById(R.id.img_more).performClick();
        popup(R.id.copy);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_internal).performClick();

        // Choosing internal storage in the destination dialog starts the browser. Its intent is
        // taken from the list screen and started here by hand.
        InternalStorageActivity browser = start(InternalStorageActivity.class, nextStarted(list));
        tap(browser, "Docs");
        View paste = browser.findViewById(R.id.btn_paste);
        // Paste shows while a copy is pending. After pasting, the copy appears in Docs, the source
        // stays in place and the button hides.
        assertEquals(View.VISIBLE, paste.getVisibility());
        paste.performClick();
        idle();
        assertEquals(Arrays.asList("p.jpg"), names(browser));
        assertTrue(photo.exists());
        assertEquals(View.GONE, paste.getVisibility());
    }

    @Test
    public void cutPastedIntoItsOwnFolderStaysAndElsewhereMoves() throws Exception {
        // Pasting a cut file into its own folder leaves the listing and the file unchanged. Only
        // pasting into another folder moves the file and removes the source.
        File a = file("a.txt", "a", 1000);
        new File(Host.STORAGE, "Docs").mkdirs();
        InternalStorageActivity browser = cutAndBrowse(a);
        browser.findViewById(R.id.btn_paste).performClick();
        idle();
        assertEquals(Arrays.asList("Docs", "a.txt"), names(browser));

        browser = cutAndBrowse(a);
        tap(browser, "Docs");
        browser.findViewById(R.id.btn_paste).performClick();
        idle();
        assertEquals(Arrays.asList("a.txt"), names(browser));
        assertFalse(a.exists());
    }

    /**
     * Marks the file as cut in the application's copy helper and sets the static paste flag before
     * the browser is created. It then opens a fresh browser at the root.
     */
    private static InternalStorageActivity cutAndBrowse(File file) {
        ((FileManagerApplication) RuntimeEnvironment.getApplication()).getCopyHelper().cut(new FileHolder(file, 0));
        Constant.ShowPasteBtn = true;
        return browser();
    }

    /**
     * Opens the new-folder dialog from the menu, types the name and confirms with the positive
     * button.
     */
    private static void newFolder(InternalStorageActivity browser, String name) {
        menu(browser, R.id.new_folder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textinput)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newFolderIsCreatedAndListedButNotForAnEmptyOrTakenName() throws Exception {
        file("b.txt", "b", 1000);
        InternalStorageActivity browser = browser();
        newFolder(browser, "Work");
        assertTrue(new File(Host.STORAGE, "Work").isDirectory());
        assertEquals(Arrays.asList("Work", "b.txt"), names(browser));
        // An empty name and the name of an existing file are both refused. Nothing is created,
        // b.txt stays a file and the listing is unchanged.
        newFolder(browser, "");
        newFolder(browser, "b.txt");
        assertTrue(new File(Host.STORAGE, "b.txt").isFile());
        assertEquals(Arrays.asList("Work", "b.txt"), names(browser));
    }

    /**
     * Search runs in its own activity, whose data is the file URI of the folder being browsed. The
     * IME search action starts it. The loop then idles and sleeps, for up to 500 rounds of 10 ms
     * (about 5 seconds), until the view model reports a finished state, so results from other
     * threads reach the main looper. The hidden progress hint confirms that the search ended
     * rather than the wait running out.
     */
    private static SearchInternalActivity search(InternalStorageActivity browser, String query) throws InterruptedException {
        menu(browser, R.id.search);
        Intent intent = nextStarted(browser);
        assertEquals(Uri.fromFile(Host.STORAGE), intent.getData());
        SearchInternalActivity search = start(SearchInternalActivity.class, intent);
        EditText field = search.findViewById(R.id.searchQuery);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchViewModel model = ViewModelProviders.of(search).get(SearchViewModel.class);
        for (int i = 0; i < 500; i++) {
            idle();
            SearchState state = model.getLiveResults().getValue();
            if (state != null && state.isFinished()) {
                break;
            }
            Thread.sleep(10);
        }
        idle();
        assertEquals(View.GONE, search.findViewById(R.id.progressHint).getVisibility());
        return search;
    }

    private static List<String> results(SearchInternalActivity search) {
        return ViewModelProviders.of(search).get(SearchViewModel.class).getLiveResults().getValue().results();
    }

    @Test
    public void searchFindsNamesBelowAndOpensAFolderResult() throws Exception {
        // Matching is by name and ignores case. "notes" hits the folders Notes and Old# Notes and
        // the file my notes.md, but not plan.txt, list.txt or x.txt. Results are compared as a set
        // because their order is not asserted.
        file("Notes/plan.txt", "p", 1000);
        file("Notes/Old# Notes/list.txt", "l", 1000);
        file("other/my notes.md", "m", 1000);
        file("other/x.txt", "x", 1000);
        InternalStorageActivity browser = browser();
        SearchInternalActivity search = search(browser, "notes");
        String folder = new File(Host.STORAGE, "Notes/Old# Notes").getPath();
        assertEquals(new HashSet<>(Arrays.asList(new File(Host.STORAGE, "Notes").getPath(), folder,
                new File(Host.STORAGE, "other/my notes.md").getPath())), new HashSet<>(results(search)));
        // Flipper child 0 is the results page. A search with no match shows child 1 instead.
        assertEquals(0, ((WaitingViewFlipper) search.findViewById(R.id.flipper)).getDisplayedChild());

        RecyclerView list = search.findViewById(android.R.id.list);
        // Tapping a folder result finishes the search with RESULT_OK. The result is then handed to
        // the browser by hand, and the browser opens that folder even though its name contains a
        // #.
        list.findViewHolderForAdapterPosition(results(search).indexOf(folder)).itemView.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(browser).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Old# Notes", title(browser));
        assertEquals(Arrays.asList("list.txt"), names(browser));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyPage() throws Exception {
        file("Notes/plan.txt", "p", 1000);
        SearchInternalActivity search = search(browser(), "zebra");
        assertTrue(results(search).isEmpty());
        assertEquals(1, ((WaitingViewFlipper) search.findViewById(R.id.flipper)).getDisplayedChild());
    }
}
