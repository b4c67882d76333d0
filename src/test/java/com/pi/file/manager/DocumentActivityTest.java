/*
 * Robolectric tests of the document screen. Its six tabs are fragment pages whose ListViews show
 * documents gathered from every folder of storage. The tests drive those lists through row menus,
 * selection mode and search, then check the files on disk, started intents, toasts and dialogs.
 * Two tests run DeleteOperation and RenameOperation directly through the operation runner to check
 * missing files, folders, media rows and rejected names. list() selects a tab and returns the
 * shown page's list, and yes() confirms a dialog and lets the delayed work run.
 */
package com.pi.file.manager;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pi.file.manager.activity.DocumentActivity;
import com.pi.file.manager.activity.InternalStorageActivity;
import com.pi.file.manager.activity.SearchActivity;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.FileOperationRunnerInjector;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.model.storage.operation.argument.DeleteArguments;
import com.pi.file.manager.model.storage.operation.argument.RenameArguments;
import com.pi.file.manager.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentActivityTest extends AppTest {

    /**
     * Prefix of the URIs in VIEW and multiple-share intents; single share uses another authority,
     * checked in its own test.
     */
    private static final String VIEW_URI = "content://com.pi.file.manager.provider/external_files/";
    /**
     * Set by start() and read by list() and the assertions, so start() has to run first in each
     * test.
     */
    private DocumentActivity activity;

    @Test
    public void tabsListTheirOwnFilesFromAllFoldersAndOpenATappedRow() throws Exception {
        String[] paths = {"Download/a.pdf", "Docs/b.docx", "Docs/c.xls", "Slides/d.pptx", "Notes/e.txt",
                "Web/f.html", "Pictures/g.jpg"};
        for (int i = 0; i < paths.length; i++) {
            // Times fall from 9000 to 3000 ms in path order, so the expected lists are newest
            // first in that same order.
            file(paths[i], "x", (9 - i) * 1000L);
        }
        start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"All", "PDF", "Word", "Excel", "PPT", "Other"};
        // Other holds what is not PDF, Word, Excel or PPT, here txt and html. The jpg shows up in
        // no tab.
        String[] lists = {"a.pdf,b.docx,c.xls,d.pptx,e.txt,f.html", "a.pdf", "b.docx", "c.xls", "d.pptx", "e.txt,f.html"};
        for (int t = 0; t < 6; t++) {
            assertEquals(titles[t], tabs.getTabAt(t).getText().toString());
            assertEquals(lists[t], names(list(t)));
        }
        ListView word = list(2);
        word.performItemClick(word.getChildAt(0), 0, 0);
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(VIEW_URI + "Docs/b.docx"), open.getData());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", open.getType());
    }

    @Test
    public void documentsInAFolderNamedLogsAreLeftOut() throws Exception {
        // Only files directly in a folder named logs, in any case, are dropped. logs/sub/c.pdf and
        // catalogs/d.pdf stay, so what matters is the exact name of the parent folder.
        file("logs/a.txt", "x", 4000);
        file("Logs/b.pdf", "x", 3000);
        file("logs/sub/c.pdf", "x", 2000);
        file("catalogs/d.pdf", "x", 1000);
        start();
        assertEquals("c.pdf,d.pdf", names(list(0)));
    }

    @Test
    public void searchFiltersTheTabsListByNameAndOpensAResult() throws Exception {
        file("Docs/Report.docx", "x", 3000);
        file("Docs/notes.doc", "x", 2000);
        file("Other/report.pdf", "x", 1000);
        start();
        // The Word tab is selected first, and report.pdf is expected not to be found, so search
        // works on the current tab's list.
        list(2);
        activity.findViewById(R.id.btn_search).performClick();
        SearchActivity search = start(SearchActivity.class, nextStarted(activity));
        ((SearchView) search.findViewById(R.id.search)).setQuery("rePORT", false);
        idle();
        ListView results = search.findViewById(R.id.listItems);
        assertEquals("Report.docx", names(results));
        results.getChildAt(0).performClick();
        assertEquals(Uri.parse(VIEW_URI + "Docs/Report.docx"), nextStarted(search).getData());
    }

    @Test
    public void renameFromTheRowMenu() throws Exception {
        File old = file("Docs/draft.docx", "x", 1000);
        start();
        ListView all = list(0);
        // The rename dialog takes the new name in textinput and applies it on the positive button.
        rowMenu(all, 0, R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.textinput)).setText("final.docx");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(old.exists());
        assertTrue(new File(old.getParentFile(), "final.docx").exists());
        assertEquals("final.docx", names(all));
    }

    @Test
    public void deleteSeveralFromDifferentFoldersThenOneFromTheRowMenu() throws Exception {
        File a = file("A/a.pdf", "x", 4000);
        File b = file("B/b.docx", "x", 3000);
        File c = file("C/c.txt", "x", 2000);
        File d = file("D/d.xlsx", "x", 1000);
        start();
        ListView all = list(0);
        all.setItemChecked(0, true);
        // Rows 0 and 2 are a.pdf and c.txt by time. They sit in different folders, so each must be
        // deleted at its own path.
        all.setItemChecked(2, true);
        selectionMenu(R.id.menu_delete);
        yes();
        // Deleting from selection mode also ends it, leaving the static VActionMode null.
        assertNull(DocumentActivity.VActionMode);
        assertFalse(a.exists() || c.exists());
        assertEquals("b.docx,d.xlsx", names(all));
        // After the batch delete, row 0 is b.docx.
        rowMenu(all, 0, R.id.delete);
        yes();
        assertFalse(b.exists());
        assertTrue(d.exists());
        assertEquals("d.xlsx", names(all));
    }

    @Test
    public void rowMenusOfTheTypeTabsActOnTheirOwnRow() throws Exception {
        file("Docs/a.pdf", "x", 5000);
        file("Docs/b.pdf", "x", 4000);
        file("Slides/c.pptx", "x", 3000);
        file("Slides/d.ppt", "x", 2000);
        file("Notes/e.txt", "x", 1000);
        start();
        // Deletes a.pdf, row 0 of the PDF tab.
        rowMenu(list(1), 0, R.id.delete);
        yes();
        // The All page stayed alive beside the PDF one: its rows still open what they show.
        ListView all = list(0);
        // Row 1 of this page still shows b.pdf, and the tap must open that same file.
        all.performItemClick(all.getChildAt(1), 1, 1);
        assertEquals(Uri.parse(VIEW_URI + "Docs/b.pdf"), nextStarted(activity).getData());
        // Tab 4 is PPT, where row 1 is d.ppt, since c.pptx is newer and comes first.
        rowMenu(list(4), 1, R.id.delete);
        yes();
        List<String> left = new ArrayList<>();
        // The shared DOCUMENTFILELIST shows what remains across all tabs: a.pdf and d.ppt are
        // gone.
        Constant.DOCUMENTFILELIST.forEach(holder -> left.add(holder.getName()));
        assertEquals(Arrays.asList("b.pdf", "c.pptx", "e.txt"), left);
        // Copies e.txt, the newest row of the Other tab.
        rowMenu(list(5), 0, R.id.copy);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_internal).performClick();
        Intent browse = nextStarted(activity);
        assertEquals(InternalStorageActivity.class.getName(), browse.getComponent().getClassName());
        // The browser opens at Constant.Internal_Storage_Path, whatever folder the copied file is
        // in.
        assertEquals(Constant.Internal_Storage_Path, browse.getStringExtra(Constant.PATH));
    }

    @Test
    public void aTabWhoseLastFileIsDeletedOrRenamedAwayEmptiesItsList() throws Exception {
        file("Docs/a.pdf", "x", 2000);
        file("Slides/c.pptx", "x", 1000);
        start();
        ListView pdf = list(1);
        rowMenu(pdf, 0, R.id.delete);
        // Confirmed directly rather than through yes(), so the count is checked before the
        // one-second delay runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The list's own count is what its rows and taps go by until it is told of a change.
        assertEquals(0, pdf.getCount());
        // Now the delayed work runs, before the next tab is used.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ListView ppt = list(4);
        rowMenu(ppt, 0, R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.textinput)).setText("c.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ppt.getCount());
    }

    @Test
    public void detailsOfARow() throws Exception {
        // Five bytes of content give the size 5 B.
        File plan = file("Docs/plan.pdf", "12345", 1614859200000L);
        start();
        rowMenu(list(0), 0, R.id.details);
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message must hold the name, absolute path, size, the year of the modification time
        // and the MIME type.
        for (String part : new String[]{"plan.pdf", plan.getAbsolutePath(), "5 B", "2021", "application/pdf"}) {
            assertTrue(text, text.contains(part));
        }
    }

    @Test
    public void shareAndOpenWithFromTheRowMenuAndShareOfASelection() throws Exception {
        file("Docs/a.pdf", "x", 2000);
        file("Notes/b.txt", "x", 1000);
        start();
        ListView all = list(0);
        rowMenu(all, 0, R.id.share);
        // The started intent carries the actual send intent in EXTRA_INTENT.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // Single share uses a different provider authority from VIEW_URI.
        assertEquals(Uri.parse("content://com.pi.file.manager.filemanager/external_files/Docs/a.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        rowMenu(all, 0, R.id.open_with);
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(VIEW_URI + "Docs/a.pdf"), open.getData());
        assertEquals("application/pdf", open.getType());
        all.setItemChecked(0, true);
        all.setItemChecked(1, true);
        selectionMenu(R.id.menu_share);
        Intent multiple = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        assertEquals(Arrays.asList(Uri.parse(VIEW_URI + "Docs/a.pdf"), Uri.parse(VIEW_URI + "Notes/b.txt")),
                multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing a selection ends selection mode too.
        assertNull(DocumentActivity.VActionMode);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent no
        // activity resolves. The app turns that into the toast asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rowMenu(all, 1, R.id.open_with);
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOperationTakesEachFileAtItsOwnPathFoldersWithContentsAndTheirMediaRows() throws Exception {
        File a = file("One/a.pdf", "x", 1000);
        File b = file("Two/deep/b.txt", "x", 1000);
        File c = file("Three/sub/c.doc", "x", 1000);
        File folder = new File(Host.STORAGE, "Three");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        resolver.query(files, null, null, null, null).close();
        int[] calls = {0};
        // Counts listener calls; the whole batch must give one call, even though part of it fails.
        DeleteOperation.setOnEventListener(() -> calls[0]++);
        // The first argument is a.pdf's folder. The holders are two files in different folders, a
        // folder with a nested file, and a path that does not exist, which causes the
        // partial-failure toast.
        FileOperationRunnerInjector.operationRunner(context).run(new DeleteOperation(context),
                DeleteArguments.deleteArgs(a.getParentFile(), new FileHolder(a, 0), new FileHolder(b, 0),
                        new FileHolder(folder, 0), new FileHolder(new File(Host.STORAGE, "gone.pdf"), 0)));
        idle();
        assertFalse(a.exists() || b.exists() || folder.exists());
        // Deleting b removes only the file, not its now-empty folder.
        assertTrue(b.getParentFile().exists());
        assertEquals(1, calls[0]);
        assertEquals("Some files could not be deleted", ShadowToast.getTextOfLatestToast());
        // An update reaches only rows still indexed (it does not re-index the disk).
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, "t");
        // Zero rows updated means the media rows of all three files are gone, including c's, which
        // went with its folder.
        assertEquals(0, resolver.update(files, values, MediaStore.MediaColumns.DATA + " IN (?,?,?)",
                new String[]{a.getPath(), b.getPath(), c.getPath()}));
    }

    @Test
    public void renameOntoAnEmptyOrTakenNameChangesNothing() throws Exception {
        File a = file("One/a.pdf", "a", 1000);
        File b = file("One/b.pdf", "b", 1000);
        FileHolder holder = new FileHolder(a, 0);
        Context context = RuntimeEnvironment.getApplication();
        int[] calls = {0};
        RenameOperation.setOnEventListener(() -> calls[0]++);
        // A blank name and the name of an existing sibling are both rejected, each with its own
        // toast.
        for (String name : new String[]{" ", "b.pdf"}) {
            FileOperationRunnerInjector.operationRunner(context).run(new RenameOperation(context),
                    RenameArguments.renameArguments(holder, name));
        }
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("b.pdf already exists", ShadowToast.getTextOfLatestToast());
        // The holder still points at a and b keeps its content, so nothing was moved or
        // overwritten.
        assertTrue(a.exists() && holder.getFile().equals(a));
        assertEquals("b", new String(Files.readAllBytes(b.toPath())));
        // Neither rejected rename reached the listener.
        assertEquals(0, calls[0]);
    }

    private void start() {
        activity = start(DocumentActivity.class, new Intent());
    }

    /**
     * Selecting a tab and idling lets the pager switch pages. The first fragment that is resumed
     * and has a view is taken as the page on screen.
     */
    private ListView list(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list_all_doc);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Rows come from the adapter, so the result follows its data even while the ListView's own
     * count or children are behind.
     */
    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.primary_title)).getText().toString());
        }
        return String.join(",", names);
    }

    private static void rowMenu(ListView list, int row, int item) {
        // row is a child view index, so the row has to be among the list's laid-out children.
        list.getChildAt(row).findViewById(R.id.img_more).performClick();
        popup(item);
    }

    private static void selectionMenu(int item) {
        idle();
        // Triggers the action mode's icon_menu item, which opens the popup holding the selection
        // actions.
        DocumentActivity.VActionMode.getMenu().performIdentifierAction(R.id.icon_menu, 0);
        popup(item);
    }

    /** Taps an item of the latest (androidx) popup menu's list. */
    /** Confirms the latest dialog and lets the list's delayed refresh run. */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One second of clock time lets the delayed refresh after the confirmation run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
