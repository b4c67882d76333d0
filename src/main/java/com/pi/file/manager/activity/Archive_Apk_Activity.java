/*
 * Lists either APK files or archive files (jar, zip, rar, gz) found through the MediaStore files
 * table, chosen by the TYPE string passed in the intent. Each resume scans again on a background
 * task into the shared static list Constant.APKARCHIVELIST, which the DocumentAdapter displays. A
 * row's overflow menu and a modal multi-select action mode both start copy, move, delete, rename,
 * details, share and open actions. The selection lives in the adapter's VitemChecked flags,
 * indexed the same as the shared list. Delete and rename dialogs call back through refreshAdapter
 * and renameRefreshAdapter, which this activity registers for in onResume.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.DocumentAdapter;
import com.pi.file.manager.dialog.DetailsDialog;
import com.pi.file.manager.dialog.MultiDeleteDialog;
import com.pi.file.manager.dialog.RenameDialog;
import com.pi.file.manager.dialog.SingleDeleteDialog;
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.filehandler.MimeTypes;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DialogDismiss;
import com.pi.file.manager.utils.RefreshAdapterListener;
import com.pi.file.manager.utils.RenameAdapterListener;
import com.pi.file.manager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements RefreshAdapterListener and RenameAdapterListener so the delete and rename operations
 * can report back, and DocumentAdapter.moreClick so each row's overflow button reaches
 * onClickMore.
 */
public class Archive_Apk_Activity extends BaseActivity implements RefreshAdapterListener, View.OnClickListener, RenameAdapterListener, DocumentAdapter.moreClick {

    private ListView lv_apk_archive;
    private TextView tvNOFile;
    /**
     * Holds the TYPE extra. The exact value "APKs" selects APK scanning, and any other value
     * selects archives. It is also shown as the toolbar title.
     */
    private String type;
    Activity activity = this;
    private Toolbar toolbar;
    private ImageView btn_back;
    private TextView toolbar_title;
    private ImageView btnSearch;

    /**
     * Non-null only while the multi-select bar is open. refreshAdapter and the share task test it
     * to decide whether the selection must be finished or was the source of a delete.
     */
    ActionMode actionMode;
    /**
     * Row index saved by onClickMore. refreshAdapter uses it to drop that row after a single
     * delete started from the overflow menu.
     */
    int morePosition;
    DocumentAdapter documentAdapter;

    int lastCheckedPosition;


    Menu selectedMenu, popup;
    PopupMenu popupMenu;

    private AdView adView;
    private FrameLayout adContainerView;
    SharedPreferences pref;
    SharedPreferences.Editor edit;


    /**
     * Order matters. type is read before findViews, which puts it in the title. findViews must run
     * before the adapter is attached and before MultiSelectEvent sets the list listeners. The
     * container is looked up before showAds, whose posted banner load needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive__apk_);
        // Status bar colouring is applied only on Lollipop and later, where setStatusBarColor
        // exists. Clearing the translucent flag and adding the bar-background flag are both needed
        // before the colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        type = getIntent().getStringExtra(Constant.TYPE);

        findViews();

        // The adapter is bound to the shared static list itself. Any clear or add on
        // Constant.APKARCHIVELIST must be followed by notifyDataSetChanged.
        documentAdapter = new DocumentAdapter(activity, Constant.APKARCHIVELIST, this);
        lv_apk_archive.setAdapter(documentAdapter);

        MultiSelectEvent();

        /********     ADS    ********/
        MobileAds.setRequestConfiguration(
            new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(Constant.Google_Test_ADS))
                .build());

        adContainerView = findViewById(R.id.ad_view_container);

        showAds();

        /********     ADS    ********/
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            // Searching an empty list is refused with a toast. Otherwise SearchActivity gets its
            // data through the static Constant.SearchList, refilled here with a copy of the
            // current entries.
            if (Constant.APKARCHIVELIST.isEmpty()) {
                Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
            } else {
                Constant.SearchList.clear();
                Constant.SearchList.addAll(Constant.APKARCHIVELIST);
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
            }
        }
    }

        /**
         * Every return to this screen, for example back from the paste screen after a copy or
         * move, runs a full rescan. The activity also registers itself with DeleteOperation and
         * RenameOperation here. Constant.OPERATION stays true until onDestroy sets it false.
         */
        @Override
    protected void onResume() {
        super.onResume();
        Constant.OPERATION = true;
        new FetchApkZIPFile().execute();

        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.OPERATION = false;
    }

        /**
         * Called after a rename. A full rescan is used instead of patching one row, so the renamed
         * file's new name and order come from MediaStore again.
         */
        @Override
        public void renameRefreshAdapter() {
            new FetchApkZIPFile().execute();
        }

        @Override
        public void onClickMore(FileHolder item, View anchor, int Position) {
            // Stored before the menu opens so that a later single delete can be removed by
            // position in refreshAdapter.
            morePosition = Position;

            ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.PopupTheme);
            PopupMenu popup = new PopupMenu(ctw, anchor);
            popup.inflate(R.menu.per_item_more_menu);
            Menu menu = popup.getMenu();
            // When Constant.ForFavouriteAction is set, the rename entry is hidden from the per-row
            // menu.
            if (Constant.ForFavouriteAction) {
                menu.findItem(R.id.rename).setVisible(false);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem itemid) {
                    switch (itemid.getItemId()) {
                        case R.id.copy:
                            // Copy and move only load the item into the application's copy helper.
                            // The bottom sheet then picks the destination storage, where the paste
                            // happens.
                            FileManagerApplication application = (FileManagerApplication) activity.getApplication();
                            application.getCopyHelper().copy(item);
                            CopyMoveDialog(getResources().getString(R.string.copy_to));
                            break;

                        case R.id.move:
                            FileManagerApplication moveApplication = (FileManagerApplication) activity.getApplication();
                            moveApplication.getCopyHelper().cut(item);
                            CopyMoveDialog(getResources().getString(R.string.move_to));
                            break;

                        case R.id.details:
                            DialogFragment detailsDialog = new DetailsDialog();
                            Bundle bundle = new Bundle();
                            // Details, delete and rename dialogs all receive the FileHolder as a
                            // Parcelable under the same "org.openintents.extra.DIALOG_FILE" key.
                            bundle.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                            detailsDialog.setArguments(bundle);
                            detailsDialog.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                            break;
                        case R.id.delete:
                            DialogFragment onedeleteDialog = new SingleDeleteDialog();
                            Bundle file = new Bundle();
                            file.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                            onedeleteDialog.setArguments(file);
                            onedeleteDialog.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                            break;
                        case R.id.rename:
                            DialogFragment renameDialog = new RenameDialog();
                            Bundle file1 = new Bundle();
                            file1.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                            renameDialog.setArguments(file1);
                            renameDialog.show(getSupportFragmentManager(), RenameDialog.class.getName());
                            break;

                        case R.id.share:
                            Utils.sendFile(item, activity);
                            break;
                        case R.id.open_with:
                            Utils.openIntent(item, activity);
                            break;
                    }
                    // Returning false leaves the click unconsumed. Each handled case has already
                    // done its work.
                    return false;
                }
            });

            popup.show();
        }


        /**
         * Wires the list's two modes. A plain tap opens the file at that position in the shared
         * list. A long press starts the modal action mode described by the listener below.
         */
        public void MultiSelectEvent() {
            lv_apk_archive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    FileUtils.openFile(Constant.APKARCHIVELIST.get(position), activity);
                }
            });

            lv_apk_archive.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // Here you can do something when items are
                    // selected/de-selected,
                    // such as update the title in the CAB
                    mode.setTitle(lv_apk_archive.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                    // The list tracks its own checked state, and the adapter keeps a parallel flag
                    // per row. Both must stay in step, because getCheckedItems reads only the
                    // adapter flags.
                    documentAdapter.toggleSelection(position, checked);

                    // Records the most recently toggled row.
                    lastCheckedPosition = position;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Set up the selection menu; unselect-all starts hidden
                    selectedMenu = menu;
                    // Kept in a field because menu handlers outside this callback, and
                    // refreshAdapter, must finish the mode later.
                    actionMode = mode;
                    documentAdapter.resetData();
                    documentAdapter.removeMore(true);
                    mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                    menu.findItem(R.id.unselect_all).setVisible(false);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.select_all:

                            // Sets the adapter flag and the list's checked state for every row.
                            // The bar title then reflects the new checked count. Only then does
                            // the menu swap select-all for unselect-all.
                            for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {

                                documentAdapter.VitemChecked[j] = true;
                                lv_apk_archive.setItemChecked(j, true);
                            }


                            selectedMenu.findItem(R.id.select_all).setVisible(false);
                            selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                            break;

                        case R.id.unselect_all:

                            // Mirror of select-all. It clears every flag and checked row, then
                            // shows select-all again.
                            for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {

                                documentAdapter.VitemChecked[j] = false;
                                lv_apk_archive.setItemChecked(j, false);
                            }


                            selectedMenu.findItem(R.id.select_all).setVisible(true);
                            selectedMenu.findItem(R.id.unselect_all).setVisible(false);

                            break;

                        case R.id.icon_menu:
                            // The popup is anchored to the action item's view found by id. It
                            // offers the bulk actions for the current selection.
                            View icon = findViewById(R.id.icon_menu);
                            popupMenu = new PopupMenu(activity, icon);
                            popupMenu.inflate(R.menu.list_selection_menu_for_photos);

                            popup = popupMenu.getMenu();

                            // Captured once when the popup is built. Later clicks in the popup use
                            // this count, not the count at the time of the click.
                            final int selectcount = lv_apk_archive.getCheckedItemCount();

                            // With more than one row checked, the single-file actions (info,
                            // rename, open) are hidden, because those cases act only on the first
                            // checked item.
                            if (selectcount > 1) {
                                popup.findItem(R.id.menu_info).setVisible(false);
                                popup.findItem(R.id.menu_rename).setVisible(false);
                                popup.findItem(R.id.menu_open).setVisible(false);
                            }
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuitem) {
                                    // Every case below calls getCheckedItems() again, so each gets
                                    // a freshly built list from the current VitemChecked flags.
                                    getCheckedItems().clear();
                                    switch (menuitem.getItemId()) {
                                        case R.id.menu_copy:
                                            FileManagerApplication application = (FileManagerApplication) Archive_Apk_Activity.this.getApplication();
                                            application.getCopyHelper().copy(getCheckedItems());
                                            CopyMoveDialog(getResources().getString(R.string.copy_to));
                                            break;

                                        case R.id.menu_move:
                                            FileManagerApplication moveApplication = (FileManagerApplication) Archive_Apk_Activity.this.getApplication();
                                            moveApplication.getCopyHelper().cut(getCheckedItems());
                                            CopyMoveDialog(getResources().getString(R.string.move_to));
                                            break;

                                        case R.id.menu_delete:
                                            // More than one item goes to MultiDeleteDialog as a
                                            // ParcelableArrayList. Otherwise the only checked item
                                            // goes to SingleDeleteDialog. The action mode is left
                                            // open, so refreshAdapter later sees actionMode
                                            // non-null and removes the checked holders.
                                            if (selectcount > 1) {
                                                DialogFragment multideleteDialog = new MultiDeleteDialog();
                                                Bundle multiplefile1 = new Bundle();
                                                multiplefile1.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                                multideleteDialog.setArguments(multiplefile1);
                                                multideleteDialog.show(getSupportFragmentManager(), MultiDeleteDialog.class.getName());
                                            } else {
                                                DialogFragment onedeleteDialog = new SingleDeleteDialog();
                                                Bundle file = new Bundle();
                                                file.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                                onedeleteDialog.setArguments(file);
                                                onedeleteDialog.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                            }
                                            break;

                                        case R.id.menu_share:
                                            // Sharing runs on a background task that builds
                                            // content URIs for every checked row and then closes
                                            // the selection itself.
                                            new ShareMultiple().execute();
                                            break;

                                        case R.id.menu_info:

                                            DialogFragment detailsDialog = new DetailsDialog();
                                            Bundle bundle = new Bundle();

                                            // The item is read into the bundle before
                                            // actionMode.finish(). Finishing clears the
                                            // VitemChecked flags, after which getCheckedItems()
                                            // would return nothing.
                                            bundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            detailsDialog.setArguments(bundle);
                                            detailsDialog.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                            actionMode.finish();
                                            break;

                                        case R.id.menu_rename:
                                            DialogFragment renameDialog = new RenameDialog();
                                            Bundle file2 = new Bundle();
                                            file2.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            renameDialog.setArguments(file2);
                                            renameDialog.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                            // As with info, the selection is finished after the
                                            // item is handed to the dialog. A completed rename
                                            // later triggers a full rescan through
                                            // renameRefreshAdapter, so no selection is needed
                                            // then.
                                            actionMode.finish();
                                            break;

                                        case R.id.menu_open:
                                            Utils.openIntent(getCheckedItems().get(0), activity);
                                            break;
                                    }
                                    return false;
                                }
                            });
                            popupMenu.show();
                            break;
                    }

                    return false;
                }

                // Runs however the bar closes: back, an action calling finish(), or
                // refreshAdapter's delayed finish. It clears every adapter flag and resets the
                // adapter's selection and more-button state. actionMode is set to null so later
                // deletes are treated as single, position-based removals.
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Here you can make any necessary updates to the activity when
                    // the CAB is removed. By default, selected items are deselected/unchecked.

                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        documentAdapter.VitemChecked[i] = false;
                    }

                    documentAdapter.removeSelection();
                    documentAdapter.removeMore(false);
                    actionMode = null;
                }

                // Returning false reports that the menu was not changed on invalidate.
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Here you can perform updates to the CAB due to
                    // an invalidate() request
                    return false;
                }
            });
        }


        /**
         * Shares all checked files at once. A blocking, non-cancellable progress dialog covers the
         * URI building. Completing the task closes the selection and hands the URI list to
         * Utils.shareMultipleFile.
         */
        private class ShareMultiple extends AsyncTask<Void, Void, Void> {

            Dialog dialog;
            /**
             * Raw list of Uri objects filled in doInBackground and passed as-is to the share
             * helper in onPostExecute.
             */
            ArrayList shareList = new ArrayList();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.setCancelable(false);
                dialog.show();
                shareList.clear();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    Uri fileuri = null;

                    // Reads the selection flags off the main thread. This works because the flags
                    // are cleared only in onPostExecute, after this loop has finished. Index i is
                    // used directly in the shared list, so flags and list must have matching
                    // order.
                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        if (documentAdapter.VitemChecked[i]) {
                            File file = (Constant.APKARCHIVELIST.get(i).getFile());

                            try {
                                // Prefers a content URI from the app's FileProvider under the
                                // "com.pi.file.manager.provider" authority. If getUriForFile
                                // throws, for example for a path the provider does not cover, it
                                // falls back to a plain file URI so the file is still included.
                                fileuri = FileProvider.getUriForFile(
                                    activity,
                                    "com.pi.file.manager.provider",
                                    file);
                                shareList.add(fileuri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileuri = Uri.fromFile(file);
                                shareList.add(fileuri);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DialogDismiss.dismissWithCheck(dialog);
                // Flags are cleared and the action mode finished before sharing, so the list
                // returns to normal mode while the chooser is shown.
                for (int i1 = 0; i1 < documentAdapter.VitemChecked.length; i1++) {
                    documentAdapter.VitemChecked[i1] = false;
                }

                if (actionMode != null) {
                    actionMode.finish();
                }

                documentAdapter.removeSelection();

                Utils.shareMultipleFile(activity, shareList);
            }
        }

        /**
         * Rebuilds the shared list from scratch. The pre step empties it on the main thread, the
         * background step queries and filters MediaStore, and the post step publishes the results
         * and toggles the empty-state views.
         */
        public class FetchApkZIPFile extends AsyncTask<Void, Void, Void> {

            /**
             * Newest additions first. The list shows files in this order, and positions refer to
             * it.
             */
            private static final String orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            MimeTypes mimeTypes;
            Dialog dialog;
            // Filled off the main thread; onPostExecute hands it to APKARCHIVELIST, the adapter's
            // list.
            List<FileHolder> foundFiles = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The application's MimeTypes instance is fetched on the main thread before the
                // background scan uses it to classify each file name.
                mimeTypes = ((FileManagerApplication) Archive_Apk_Activity.this.getApplicationContext()).getMimeTypes();
                // Clearing and notifying at once keeps the adapter from showing, or indexing into,
                // entries from an earlier scan while this one runs.
                Constant.APKARCHIVELIST.clear();
                documentAdapter.notifyDataSetChanged();

                dialog = new Dialog(Archive_Apk_Activity.this, R.style.CustomDialog);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.setCancelable(false);
                dialog.show();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                ContentResolver resolver = Archive_Apk_Activity.this.getContentResolver();

                // Queries the whole external files table with no selection or arguments. Filtering
                // by type is done row by row below, not by the provider.
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String[] projection =
                        new String[]{
                                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID,
                                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.TITLE,
                                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME,
                                MediaStore.Files.FileColumns.MEDIA_TYPE,};

                List<String> extensionList = new ArrayList<>();
                // An exact, case-sensitive match on "APKs" chooses APK mode, and every other type
                // value gets the four archive extensions.
                if (type.equals("APKs")) {
                    extensionList.add("apk");
                } else {
                    extensionList.add("jar");
                    extensionList.add("zip");
                    extensionList.add("rar");
                    extensionList.add("gz");
                }

                // Extensions are turned into MIME strings with the platform MimeTypeMap. The
                // matching below compares MIME types, not file extensions.
                List<String> mimeTypesList = new ArrayList<String>();
                for (String extension : extensionList) {
                    mimeTypesList.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                }

                Cursor cursor =
                        resolver.query(
                                contentUri,
                                projection,
                                null,
                                null,
                                orderBy);

                // A null cursor from the provider simply yields an empty result, and the screen
                // then shows the no-file message.
                if (cursor != null) {
                    int dataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(dataIdx);
                        File f = new File(filePath);
                        String filename = f.getName();

                        // Each file's MIME type comes from the app's own MimeTypes, looked up by
                        // name. A file is kept only when that value also appears in the
                        // MimeTypeMap-derived list, so both mappings must agree for a type to be
                        // listed.
                        String mimeType = mimeTypes.getMimeType(filename);
                        String ext = FileUtils.getExtension(filename);

                        boolean found = mimeTypesList.indexOf(mimeType) >= 0;

                        // Files whose immediate parent folder is named "logs", compared
                        // case-insensitively, are skipped even when their type matches. For
                        // example, a .zip under a Logs folder is left out.
                        if (found && !f.getParentFile().getName().equalsIgnoreCase("logs")) {
                            // The icon is resolved here, off the main thread, so the adapter can
                            // show a stored Drawable per row.
                            final Drawable icon = Utils.getIconForFile(activity, mimeType, f);
                            foundFiles.add(new FileHolder(f, mimeType, icon));
                        }
                    }
                    cursor.close();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The progress dialog is dismissed first. The found files are then appended to the
                // shared list that was emptied in onPreExecute.
                dialog.dismiss();
                Constant.APKARCHIVELIST.addAll(foundFiles);
                if (Constant.APKARCHIVELIST.isEmpty()) {
                    // adView is the banner made in loadBanner, which runs from a Runnable posted
                    // in onCreate. An empty result hides the banner and shows the no-file text.
                    // Otherwise the adapter is notified.
                    adView.setVisibility(View.GONE);
                    tvNOFile.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                    tvNOFile.setVisibility(View.GONE);
                    documentAdapter.notifyDataSetChanged();

                }
            }
        }

        /**
         * Rebuilds the selection as holders by walking VitemChecked and taking the entry at the
         * same index in the shared list. For example, flags [false, true, true] return the second
         * and third entries. An empty list comes back when nothing is checked or after the flags
         * were cleared.
         */
        private ArrayList<FileHolder> getCheckedItems() {
            ArrayList<FileHolder> checkedItems = new ArrayList<>();
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                if (documentAdapter.VitemChecked[i]) {
                    checkedItems.add(Constant.APKARCHIVELIST.get(i));
                }
            }
            return checkedItems;
        }

        @Override
        public void refreshAdapter() {

            // An open selection mode means the delete came from multi-select, so every checked
            // holder is removed. Otherwise the row saved in onClickMore is removed by position.
            if (actionMode != null) {

                // The holders are collected before any removal, because each removal shifts the
                // indexes that the flags refer to.
                ArrayList<FileHolder> checkedItems = getCheckedItems();

                for (int i = 0; i < checkedItems.size(); i++) {
                    // List.remove with a FileHolder argument removes by object, so earlier
                    // removals do not change which later holders are matched.
                    Constant.APKARCHIVELIST.remove(checkedItems.get(i));
                }

            } else {
                // Here the int overload removes by index. For example, morePosition 3 in a
                // five-row list removes the fourth row.
                Constant.APKARCHIVELIST.remove(morePosition);
            }
            documentAdapter.notifyDataSetChanged();

            Handler handler = new Handler();
            // The adapter is notified at once and again, with the action mode finished, one
            // second after the removal. Finishing comes last because it clears the flags that
            // getCheckedItems() read above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After a removal, a non-empty list is refreshed again. When the list is
                    // empty, the no-file text is shown and the banner hidden instead.
                    if (Constant.APKARCHIVELIST.size() > 0) {
                        documentAdapter.notifyDataSetChanged();

                    } else {
                        tvNOFile.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            }, 1000);
        }

        /**
         * Shows the destination picker for a copy or move already loaded into the copy helper. The
         * text argument is the sheet's heading, either copy-to or move-to.
         */
        public void CopyMoveDialog(String text) {

            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view1 = inflater.inflate(R.layout.copy_move_dialog_layout, null);
            dialog.setContentView(view1);

            TextView txt_copy_move = dialog.findViewById(R.id.txt_copy_move);
            LinearLayout ll_internal = dialog.findViewById(R.id.ll_internal);
            LinearLayout ll_sdcard = dialog.findViewById(R.id.ll_sdcard);

            txt_copy_move.setText(text);

            // The SD card choice is made visible only when MainActivity reports a card is present.
            if (MainActivity.hasCheckSDCard(activity)) {
                ll_sdcard.setVisibility(View.VISIBLE);
            }


            ll_internal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The selection is dropped before leaving, so this screen is not still in
                    // multi-select when it resumes. The copy helper already holds the files, so
                    // the flags are no longer needed.
                    if (documentAdapter.VitemChecked != null) {
                        for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {
                            documentAdapter.VitemChecked[j] = false;
                        }

                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        documentAdapter.removeSelection();
                    }
                    dialog.dismiss();
                    // STORAGE_TYPE 1 with the internal path, and ShowPasteBtn set to true, tell
                    // InternalStorageActivity to browse internal storage with a paste button for
                    // the pending copy or move.
                    Constant.STORAGE_TYPE = 1;
                    Constant.ShowPasteBtn = true;
                    Intent intent = new Intent(activity, InternalStorageActivity.class);
                    intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                    startActivity(intent);
                }
            });

            ll_sdcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (documentAdapter.VitemChecked != null) {
                        for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {
                            documentAdapter.VitemChecked[j] = false;
                        }

                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        documentAdapter.removeSelection();
                    }
                    dialog.dismiss();
                    // Same as the internal row, except STORAGE_TYPE 2 and the SD card root path.
                    Constant.STORAGE_TYPE = 2;
                    Constant.ShowPasteBtn = true;
                    Intent intent = new Intent(activity, InternalStorageActivity.class);
                    intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                    startActivity(intent);
                }
            });

            dialog.show();

        }

        /**
         * If AdManagerInterstitial holds a loaded interstitial, it is shown on top of this screen,
         * and the Main_Inter_Ads preference is written with commit(), which saves at once. The
         * banner load is then posted to the container.
         */
        private void showAds() {

        AdManagerInterstitial.getInstance();
        if (AdManagerInterstitial.getAd() != null) {
            InterstitialAd mInterstitialAd = AdManagerInterstitial.getAd();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);

                pref = getSharedPreferences(Constant.PRFS_NAME, MODE_PRIVATE);
                edit = pref.edit();
                edit.putString(Constant.Main_Inter_Ads, "ads11");
                edit.commit();

            }
        }

        /******     Banner Ads   ****/
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        /****   Banner Ads   ****/

    }

    /**
     * Method for banner ads
     **/
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_document_archived_screen));

        // The container is emptied first, so a repeated load never stacks a second banner view.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Computes an anchored adaptive banner size for the current orientation from the container
     * width in dp. A container not yet measured (width 0) falls back to the full screen width. For
     * example, 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        btn_back = findViewById(R.id.btn_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        btnSearch = findViewById(R.id.btn_search);
        tvNOFile = findViewById(R.id.tv_no_file);
        lv_apk_archive = findViewById(R.id.lv_apk_archive);
        // Modal multiple choice makes a long press start the action mode set in MultiSelectEvent.
        // The null listener set here is replaced there.
        lv_apk_archive.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv_apk_archive.setMultiChoiceModeListener(null);
        lv_apk_archive.setTextFilterEnabled(true);
        // Uses type, so onCreate must read the intent extra before calling this method.
        toolbar_title.setText(type);

        btnSearch.setOnClickListener(this);
        btn_back.setOnClickListener(this);


    }
}
