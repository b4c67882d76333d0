/*
 * Shows the spreadsheet files held in the shared document list, and lets the user act on one file
 * or on a selection. On creation it binds a ListView to an adapter over Constant.excelList, and
 * FetchExcelDoc then filters Constant.DOCUMENTFILELIST by extension and fills that list on the UI
 * thread. A row's more button opens a per-file popup. A long press starts a modal selection whose
 * flags live in the adapter's VitemChecked array and whose ActionMode is published in
 * DocumentActivity.VActionMode. Delete and rename results come back through refreshAdapter and
 * renameRefreshAdapter, while copy or move hands the files to the application's copy helper before
 * opening a storage browser.
 */
package com.pi.file.manager.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.activity.DocumentActivity;
import com.pi.file.manager.activity.InternalStorageActivity;
import com.pi.file.manager.activity.MainActivity;
import com.pi.file.manager.adapter.DocumentAdapter;
import com.pi.file.manager.dialog.DetailsDialog;
import com.pi.file.manager.dialog.MultiDeleteDialog;
import com.pi.file.manager.dialog.RenameDialog;
import com.pi.file.manager.dialog.SingleDeleteDialog;
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DialogDismiss;
import com.pi.file.manager.utils.RefreshAdapterListener;
import com.pi.file.manager.utils.RenameAdapterListener;
import com.pi.file.manager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's moreClick callback, so the adapter reports which row's more button was
 * pressed, as well as the two refresh interfaces.
 */
public class ExcelFragment extends Fragment implements RefreshAdapterListener, RenameAdapterListener, DocumentAdapter.moreClick {

    /**
     * Root view kept so that the async tasks and the delayed runnable can toggle tv_no_doc after
     * onCreateView has returned.
     */
    View view;
    /**
     * Row index of the last more-menu click. When no selection mode is open, refreshAdapter
     * removes this index from excelList, so it must still point at the same row when the delete
     * completes.
     */
    int morePosition = 0;
    ListView lvAllDoc;
    DocumentAdapter documentAdapter;
    PopupMenu popupMenu;
    /**
     * Action-mode menu kept from onCreateActionMode so that later clicks can swap the visibility
     * of the select-all and unselect-all items.
     */
    Menu selectedMenu;
    int lastCheckedPosition;
    /**
     * Menu of the most recent selection popup, used to hide single-file items when several rows
     * are checked.
     */
    Menu popup;

    /**
     * Registers this fragment with both operation classes on every resume, so delete and rename
     * completions report to the instance now on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);
    }

    /**
     * Order matters here. BindData creates the list and adapter that FetchExcelDoc.onPreExecute
     * notifies, and execute runs that step at once on the calling thread. MultiSelect then
     * attaches listeners to the same list. The two strings are the extensions the filter matches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_excel, container, false);
        BindData();
        new FetchExcelDoc("xls", "xlsx").execute();
        MultiSelect();
        return view;
    }

    public void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);
        // Modal multiple choice lets a long press start the action mode. The null listener set
        // here is replaced by the real one in MultiSelect.
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);
        // The adapter is built over the shared static excelList, which the rest of this class
        // clears, fills and trims before calling notifyDataSetChanged.
        documentAdapter = new DocumentAdapter(getContext(), Constant.excelList, this);
        lvAllDoc.setAdapter(documentAdapter);
    }

    /**
     * Rename callback: reloads documents through Utils.getDocFromStorage, then reruns the filter,
     * which clears excelList first and fills it again in onPostExecute.
     */
    @Override
    public void renameRefreshAdapter() {
        Utils.getDocFromStorage(getContext());
        new FetchExcelDoc("xls", "xlsx").execute();
    }

    @Override
    public void onClickMore(FileHolder item, View v, int position) {
        // Saved for refreshAdapter, which uses it when a delete started from this popup finishes.
        morePosition = position;
        // The wrapper applies PopupTheme to the menu. This local popupMenu is separate from the
        // field used by the selection popup.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.inflate(R.menu.per_item_more_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item1) {
                switch (item1.getItemId()) {
                    case R.id.details:
                        DetailsDialog dialog = new DetailsDialog();
                        Bundle bundle = new Bundle();
                        // The details, rename and delete dialogs all read their file from this
                        // same argument key.
                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialog.setArguments(bundle);
                        dialog.show(getChildFragmentManager(), DetailsDialog.class.getName());
                        break;
                    case R.id.open_with:
                        Utils.openIntent(item, getActivity());
                        break;
                    // Copy and move only hand the item to the application's copy helper. The
                    // transfer itself waits until the user picks a destination in CopyMoveDialog.
                    case R.id.copy: {
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(item);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;
                    }
                    case R.id.move: {
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(item);
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;
                    }
                    case R.id.rename:
                        DialogFragment dialogFragment = new RenameDialog();
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment.setArguments(bundle1);
                        dialogFragment.show(getFragmentManager(), RenameDialog.class.getName());
                        break;
                    case R.id.delete: {
                        DialogFragment dialogFragmentDelete = new SingleDeleteDialog();
                        dialogFragmentDelete.setTargetFragment(ExcelFragment.this, 0);
                        Bundle bundleDelete = new Bundle();
                        bundleDelete.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragmentDelete.setArguments(bundleDelete);
                        dialogFragmentDelete.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                        break;
                    }
                    case R.id.share:
                        Utils.sendFile(item, getActivity());
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Sets both the plain click handler and the selection callbacks. It must run after BindData
     * because it uses lvAllDoc and documentAdapter.
     */
    public void MultiSelect() {

        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes excelList directly, which is the same list the
                // adapter shows.
                FileUtils.openFile(Constant.excelList.get(position), getActivity());
            }
        });

        lvAllDoc.setMultiChoiceModeListener(new ListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title comes from the ListView's own count; for example, three checked rows
                // give "3 " followed by the selected string. The adapter's flags are updated
                // separately through toggleSelection.
                final int checkedCount = lvAllDoc.getCheckedItemCount();
                mode.setTitle(checkedCount + " " + getResources().getString(R.string.selected));
                documentAdapter.toggleSelection(position, checked);
                lastCheckedPosition = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Publishing the mode in DocumentActivity.VActionMode lets refreshAdapter,
                // CopyMoveDialog and ShareMultiple finish it. It also marks a delete as coming
                // from the selection.
                selectedMenu = menu;
                DocumentActivity.VActionMode = mode;
                // Clears earlier selection data and hides the per-row more buttons while
                // selecting.
                documentAdapter.resetData();
                documentAdapter.removeMore(true);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_select, menu);
                // Only select all is offered at first; the two items swap as the user toggles
                // between them.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem itemMode) {
                switch (itemMode.getItemId()) {
                    case R.id.select_all:
                        // Sets both the adapter flag and the ListView check for every row.
                        // setItemChecked also calls onItemCheckedStateChanged, so the title count
                        // and toggleSelection follow along.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = true;
                            lvAllDoc.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    case R.id.unselect_all:
                        // Mirror of select all: clears both the adapter flags and the ListView
                        // checks.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = false;
                            lvAllDoc.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);

                        break;
                    case R.id.icon_menu:
                        // The popup is anchored to the action-mode icon, found in the activity's
                        // view tree.
                        View menuItemView = getActivity().findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(getActivity(), menuItemView);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();

                        // Captured when the popup is built and reused later by the delete branch;
                        // for example, a count of 3 chooses MultiDeleteDialog and a count of 1
                        // chooses SingleDeleteDialog.
                        int selectcount = lvAllDoc.getCheckedItemCount();
                        //For multiples
                        if (selectcount > 1) {
                            // Info, rename and open act only on the first checked file, so they
                            // are hidden when more than one row is checked.
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }


                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuitem) {
                                getCheckedItems().clear();
                                switch (menuitem.getItemId()) {

                                    case R.id.menu_info:
                                        DialogFragment dialogFragment = new DetailsDialog();
                                        Bundle bundle = new Bundle();
                                        // getCheckedItems rebuilds the list from the flags on each
                                        // call, and index 0 is the checked row with the lowest
                                        // position.
                                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialogFragment.setArguments(bundle);
                                        dialogFragment.show(getFragmentManager(), DetailsDialog.class.getName());
                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears the flags. That is why the file is read into the
                                        // bundle before this call.
                                        DocumentActivity.VActionMode.finish();

                                        break;

                                    case R.id.menu_open:

                                        Utils.openIntent(getCheckedItems().get(0), getContext());
                                        DocumentActivity.VActionMode.finish();
                                        break;

                                    // Copy and move leave the mode open. The destination click in
                                    // CopyMoveDialog clears the flags and finishes it.
                                    case R.id.menu_copy: {
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;
                                    }

                                    case R.id.menu_move: {
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
                                        break;
                                    }
                                    case R.id.menu_rename:
                                        DialogFragment dialogFragmentRename = new RenameDialog();
                                        dialogFragmentRename.setTargetFragment(ExcelFragment.this, 0);
                                        Bundle bundleRename = new Bundle();
                                        bundleRename.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialogFragmentRename.setArguments(bundleRename);
                                        dialogFragmentRename.show(getFragmentManager(), RenameDialog.class.getName());
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                    case R.id.menu_delete: {
                                        // Delete also leaves the mode open, because refreshAdapter
                                        // needs VActionMode to be non-null and the flags still set
                                        // to know which files to remove.
                                        if (selectcount > 1) {
                                            DialogFragment dialogFragmentDelete = new MultiDeleteDialog();
                                            dialogFragmentDelete.setTargetFragment(ExcelFragment.this, 0);
                                            Bundle bundleDelete = new Bundle();
                                            bundleDelete.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                            dialogFragmentDelete.setArguments(bundleDelete);
                                            dialogFragmentDelete.show(getFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment dialogFragmentDelete = new SingleDeleteDialog();
                                            dialogFragmentDelete.setTargetFragment(ExcelFragment.this, 0);
                                            Bundle bundleDelete = new Bundle();
                                            bundleDelete.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            dialogFragmentDelete.setArguments(bundleDelete);
                                            dialogFragmentDelete.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }

                                        break;
                                    }
                                    case R.id.menu_share: {
                                        // Runs in the background; its onPostExecute clears the
                                        // selection and finishes the mode.
                                        new ShareMultiple().execute();
                                        break;
                                    }

                                }


                                return false;
                            }
                        });
                        popupMenu.show();
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets every flag, restores the more buttons and clears the static mode, so
                // later code sees no selection.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    documentAdapter.VitemChecked[i] = false;
                }
                documentAdapter.removeSelection();
                documentAdapter.removeMore(false);
                DocumentActivity.VActionMode = null;
            }
        });
    }

    /**
     * Maps each true flag to the excelList entry at the same index, so the flags array and
     * excelList must stay aligned; for example, flags true, false, true return entries 0 and 2.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> checkedItems = new ArrayList<>();
        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i])
                checkedItems.add(Constant.excelList.get(i));
        }
        return checkedItems;
    }

    @Override
    public void refreshAdapter() {
        // An open selection mode means the delete came from it. Otherwise it came from a row's
        // more menu, and morePosition says which row.
        if (DocumentActivity.VActionMode != null) {
            // The checked files are all collected before any removal and then removed by object,
            // so the shifting indices in excelList do not change which files go.
            ArrayList<FileHolder> checkedItems = getCheckedItems();
            if (documentAdapter.VitemChecked != null) {
                for (int i = 0; i < checkedItems.size(); i++) {
                    Constant.excelList.remove(checkedItems.get(i));
                    // Each file is also dropped from the full document list, so a later filter run
                    // does not bring it back.
                    Constant.DOCUMENTFILELIST.remove(checkedItems.get(i));

                }
            }
        } else {
            // The position refers to the excel list, so remove the same file from the full list
            FileHolder removed = Constant.excelList.remove(morePosition);
            Constant.DOCUMENTFILELIST.remove(removed);
        }
        // The list is notified right away so the removed rows disappear before the delayed step.
        documentAdapter.notifyDataSetChanged();

        // The adapter is notified at once; the mode is finished after a 1000 ms delay. When the
        // list becomes empty, the "no documents" text is shown then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Checks the list size again because this runs a second later. VActionMode is
                // likewise rechecked, since it may have been finished in the meantime.
                if (Constant.excelList.size() > 0)
                    documentAdapter.notifyDataSetChanged();
                else {
                    view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
                }
                if (DocumentActivity.VActionMode != null)
                    DocumentActivity.VActionMode.finish();
            }
        }, 1000);

    }

    /**
     * Bottom sheet that offers internal storage and, when present, the SD card as the paste
     * destination. The title is the copy or move string passed in.
     */
    public void CopyMoveDialog(String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(view);
        TextView txtCopyMove = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout llInternal = dialog.findViewById(R.id.ll_internal);
        LinearLayout llSDCard = dialog.findViewById(R.id.ll_sdcard);
        txtCopyMove.setText(title);

        // The SD card row is only made visible here, when hasCheckSDCard returns true.
        if (MainActivity.hasCheckSDCard(getActivity())) {
            llSDCard.setVisibility(View.VISIBLE);
        }
        // Clears the selection before leaving, since the copy helper already holds the chosen
        // files.
        llInternal.setOnClickListener(v -> {
            if (documentAdapter.VitemChecked != null) {
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    documentAdapter.VitemChecked[i] = false;
                }
                if (DocumentActivity.VActionMode != null) {
                    DocumentActivity.VActionMode.finish();
                }
                documentAdapter.removeSelection();
            }
            dialog.dismiss();
            // STORAGE_TYPE 1 goes with the internal path, and 2 with the SD card path below. Both
            // values and ShowPasteBtn are set in static fields before InternalStorageActivity
            // starts.
            Constant.STORAGE_TYPE = 1;
            Constant.ShowPasteBtn = true;
            Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
            intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
            startActivity(intent);
        });

        // Same steps as the internal row, but with STORAGE_TYPE 2 and the SD card path.
        llSDCard.setOnClickListener(v -> {
            if (documentAdapter.VitemChecked != null) {
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    documentAdapter.VitemChecked[i] = false;
                }
                if (DocumentActivity.VActionMode != null) {
                    DocumentActivity.VActionMode.finish();
                }
                documentAdapter.removeSelection();
            }
            dialog.dismiss();
            Constant.STORAGE_TYPE = 2;
            Constant.ShowPasteBtn = true;
            Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
            intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
            startActivity(intent);
        });

        dialog.show();
    }

    /**
     * Filter task that builds excelList from the full document list; the fragment always runs it
     * with "xls" and "xlsx".
     */
    public class FetchExcelDoc extends AsyncTask<Void, Void, List<FileHolder>> {
        String extension1;
        String extension2;

        public FetchExcelDoc(String extension1, String extension2) {
            this.extension2 = extension2;
            this.extension1 = extension1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the UI thread before the background step keeps the adapter from showing
            // stale rows during the scan.
            Constant.excelList.clear();
            documentAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            List<FileHolder> fileList = new ArrayList<>();

            for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
                // Uses String.contains, so a file matches when its extension is a substring of
                // either string; for example, "xls" matches both strings and "xlsx" matches the
                // second.
                if (extension1.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())
                        || extension2.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())) {
                    fileList.add(Constant.DOCUMENTFILELIST.get(i));
                }
            }

            // The result is a new list separate from excelList, so the adapter's data changes only
            // on the UI thread in onPostExecute.
            return fileList;
        }

        @Override
        protected void onPostExecute(List<FileHolder> availableFiles) {
            super.onPostExecute(availableFiles);
            // An empty result shows tv_no_doc, and excelList stays as empty as onPreExecute left
            // it.
            if (!availableFiles.isEmpty()) {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.excelList.addAll(availableFiles);
                documentAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds a URI for every checked file off the UI thread, behind a progress dialog, then sends
     * them all in one share.
     */
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        ArrayList shareList = new ArrayList<>();
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The flags must still be set here, because they are only cleared afterwards in
                // onPostExecute.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    if (documentAdapter.VitemChecked[i]) {
                        File file = Constant.excelList.get(i).getFile();
                        try {
                            // Uses the app's FileProvider authority; if that call throws, the file
                            // falls back to a plain file URI.
                            shareList.add(FileProvider.getUriForFile(getContext(), "com.pi.file.manager.provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareList.add(Uri.fromFile(file));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the progress dialog, clears the selection in the same order as
            // CopyMoveDialog, and shares last.
            DialogDismiss.dismissWithCheck(dialog);
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                documentAdapter.VitemChecked[i] = false;
            }
            if (DocumentActivity.VActionMode != null) {
                DocumentActivity.VActionMode.finish();
            }
            documentAdapter.removeSelection();
            Utils.shareMultipleFile(getContext(), shareList);
        }
    }

}
