/*
 * Robolectric tests of the audio, APK and archive screens, started from MainActivity's buttons
 * through the intents each screen fires. They check folder counts, newest-first order, which
 * extensions and folders count, VIEW intents, the search hand-off, and delete and rename from both
 * selection mode and the row menu. They also check copying to the storage browser and the
 * MimeTypes table. The private helpers read row titles from the adapter, open the selection or row
 * popup, and confirm dialogs.
 */
package com.pi.file.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.activity.Archive_Apk_Activity;
import com.pi.file.manager.activity.AudioActivity;
import com.pi.file.manager.activity.AudioListActivity;
import com.pi.file.manager.activity.InternalStorageActivity;
import com.pi.file.manager.activity.MainActivity;
import com.pi.file.manager.activity.SearchActivity;
import com.pi.file.manager.filehandler.MimeTypes;
import com.pi.file.manager.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioArchiveTest extends AppTest {

    @Test
    public void audioFoldersListSongsThatOpenSearchDeleteAndRename() throws Exception {
        // Modification times are in milliseconds. The later the time, the higher the song must sit
        // in its list.
        file("Music/a.mp3", "a", 1000000L);
        file("Music/b.ogg", "b", 2000000L);
        File wav = file("Music/c.wav", "c", 3000000L);
        file("Podcasts/p.mp3", "p", 4000000L);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_audio).performClick();
        AudioActivity folders = start(AudioActivity.class, nextStarted(main));
        RecyclerView rows = folders.findViewById(R.id.folderRecycler);
        List<String> shown = new ArrayList<>();
        View music = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String name = text(row, R.id.txt_folder_name);
            shown.add(name + " " + text(row, R.id.txt_total_item));
            music = name.equals("Music") ? row : music;
        }
        // Compared as sets because the order of the folder rows is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Music 3 Media", "Podcasts 1 Media")), new HashSet<>(shown));
        music.performClick();
        AudioListActivity songs = start(AudioListActivity.class, nextStarted(folders));
        ListView list = songs.findViewById(R.id.list_all_audio);
        // Newest first: c.wav at 3000000 ms, then b.ogg at 2000000, then a.mp3 at 1000000.
        assertEquals(Arrays.asList("c.wav", "b.ogg", "a.mp3"), names(list));

        list.performItemClick(null, 0, 0);
        Intent open = nextStarted(songs);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/x-wav", open.getType());
        // The data is a content URI under the app's provider authority, built from the path
        // relative to storage rather than from a file path.
        assertEquals("content://com.pi.file.manager.provider/external_files/Music/c.wav", open.getDataString());
        songs.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(songs).getComponent().getClassName());
        // Opening search fills Constant.SearchList with this folder's songs, all three of them
        // here.
        assertEquals(3, Constant.SearchList.size());

        // Rows 0 and 1 are c.wav and b.ogg. Checking them enters selection mode, and the delete
        // still needs the confirmation that yes() gives.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        selectionMenu(songs, R.id.menu_delete);
        yes();
        assertEquals(Arrays.asList("a.mp3"), names(list));
        assertFalse(wav.exists());

        // Only a.mp3 is left, at row 0, so this renames that row.
        rowMenu(list, R.id.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.textinput)).setText("z.mp3");
        ((AlertDialog) rename).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("z.mp3"), names(list));
        // The row menu after a selection mode deletes its own row.
        rowMenu(list, R.id.delete);
        yes();
        assertEquals(Arrays.asList(), names(list));
        // The Music folder is now empty, which shows that the rename moved the file on disk and
        // the delete removed it.
        assertEquals(0, wav.getParentFile().list().length);
    }

    @Test
    public void apkAndArchiveListsOpenDeleteAndCopyToTheBrowser() throws Exception {
        // Only the .apk belongs on the APK list and the .zip, .rar and .gz on the archive list.
        // t.txt and the Logs folder are expected on neither.
        file("D/app.apk", "a", 5000000L);
        file("D/x.zip", "x", 4000000L);
        file("D/y.rar", "y", 3000000L);
        File gz = file("D/g.gz", "g", 2000000L);
        file("D/t.txt", "t", 1000000L);
        file("D/Logs/l.zip", "l", 1000000L);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_apk).performClick();
        // Built through a kept controller, unlike start(), so the test can pause and resume the
        // screen later.
        ActivityController<Archive_Apk_Activity> screen = Robolectric.buildActivity(Archive_Apk_Activity.class, nextStarted(main)).setup();
        idle();
        Archive_Apk_Activity apks = screen.get();
        ListView list = apks.findViewById(R.id.lv_apk_archive);
        assertEquals(Arrays.asList("app.apk"), names(list));
        list.performItemClick(null, 0, 0);
        Intent open = nextStarted(apks);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // Back on the screen after the file went elsewhere, the list is empty.
        new File(Host.STORAGE, "D/app.apk").delete();
        // Pausing and resuming makes the screen reload its list, which now finds no apk.
        screen.pause().resume();
        idle();
        assertEquals(0, list.getCount());

        main.findViewById(R.id.btn_zip).performClick();
        Archive_Apk_Activity archives = start(Archive_Apk_Activity.class, nextStarted(main));
        list = archives.findViewById(R.id.lv_apk_archive);
        // Newest first by the times above; Logs/l.zip is left out.
        assertEquals(Arrays.asList("x.zip", "y.rar", "g.gz"), names(list));

        // Cleared so that the assertion below can only pass if the copy set it.
        Constant.ShowPasteBtn = false;
        list.setItemChecked(2, true);
        selectionMenu(archives, R.id.menu_copy);
        // ll_internal in the destination dialog picks internal storage, which opens the browser at
        // the storage root.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_internal).performClick();
        idle();
        Intent browse = nextStarted(archives);
        assertEquals(InternalStorageActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(Host.STORAGE.getPath(), browse.getStringExtra(Constant.PATH));
        assertTrue(Constant.ShowPasteBtn);
        // Copy only stages the file on the application's copy helper and ends selection mode; the
        // file stays where it is.
        assertTrue(((FileManagerApplication) archives.getApplication()).getCopyHelper().canPaste());
        assertEquals(0, list.getCheckedItemCount());
        assertTrue(gz.exists());

        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        selectionMenu(archives, R.id.menu_delete);
        yes();
        assertEquals(Arrays.asList("g.gz"), names(list));
        // Row 0 is now the only remaining file, g.gz.
        rowMenu(list, R.id.delete);
        yes();
        assertFalse(gz.exists());
        assertEquals(View.VISIBLE, archives.findViewById(R.id.tv_no_file).getVisibility());
        // Deletes touched only archive files; the text file and the Logs folder remain.
        assertEquals(new HashSet<>(Arrays.asList("t.txt", "Logs")),
                new HashSet<>(Arrays.asList(gz.getParentFile().list())));
    }

    @Test
    public void mimeTypesAreMimeTypeMapsWithAnyTypeForTheUnknown() {
        MimeTypes mimeTypes = ((FileManagerApplication) RuntimeEnvironment.getApplication()).getMimeTypes();
        // Each extension must give exactly MimeTypeMap's type, whatever the letter case of the
        // name.
        for (String ext : new String[]{"pdf", "docx", "apk", "zip", "rar", "gz", "mp3", "ogg", "mid", "jpg", "mp4", "txt"}) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            assertTrue(ext, type.contains("/"));
            assertEquals(type, mimeTypes.getMimeType("a." + ext));
            assertEquals(type, mimeTypes.getMimeType("A." + ext.toUpperCase(Locale.ROOT)));
        }
        assertEquals("*/*", mimeTypes.getMimeType("README"));
        assertEquals("*/*", mimeTypes.getMimeType("a.qqq"));
        assertEquals("*/*", mimeTypes.getMimeType("song.midi"));
    }

    @Test
    public void aFoldersSongsAreAudioTypesOutsideLogsFolders() throws Exception {
        // A.MP3 checks that extensions match in any case, and song.midi, x.qqq, noext and d.pdf
        // are expected to be excluded. Files directly inside a folder named logs, in either case,
        // are left out. logs/sub/m.mp3 and sub/n.ogg are still listed, so nested folders are
        // searched.
        for (String name : new String[]{"A.MP3", "s.mid", "song.midi", "x.qqq", "noext", "d.pdf", "Logs/l.mp3",
                "logs/k.mp3", "logs/sub/m.mp3", "sub/n.ogg"}) {
            file("Music/" + name, name, 1000000L);
        }
        // q.mp3 must not appear, so a sibling folder whose name merely starts with Music is not
        // included.
        file("Music2/q.mp3", "q", 1000000L);
        // The song list is started directly with a folder name and a folder path that ends in a
        // separator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)
                .putExtra(Constant.FolderName, "Music")
                .putExtra(Constant.FolderPath, new File(Host.STORAGE, "Music").getPath() + "/");
        ListView list = start(AudioListActivity.class, intent).findViewById(R.id.list_all_audio);
        assertEquals(new HashSet<>(Arrays.asList("A.MP3", "s.mid", "m.mp3", "n.ogg")), new HashSet<>(names(list)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Rows are built fresh from the adapter rather than read from laid-out children, so every row
     * counts even if it is not on screen.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.primary_title));
        }
        return names;
    }

    /**
     * Idling first lets selection mode put its toolbar in place before its menu icon is clicked.
     */
    private static void selectionMenu(android.app.Activity activity, int id) {
        idle();
        activity.findViewById(R.id.icon_menu).performClick();
        popup(id);
    }

    /**
     * Measuring and laying out the list gives it child views, so getChildAt(0) is the first row.
     */
    private static void rowMenu(ListView list, int id) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.img_more).performClick();
        popup(id);
    }

    /** Clicks an item of the last shown androidx PopupMenu. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Advancing the clock by a second runs the work the screen posts with a delay after a
        // confirmed action.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
