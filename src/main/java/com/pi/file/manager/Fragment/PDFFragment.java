/*
 * Shows the PDF files taken from the shared document list in a ListView, with a popup menu on each
 * row and a multi-select action mode for share, rename, open, delete, details, copy and move.
 * FetchPDFDoc filters the static Constant.DOCUMENTFILELIST into the static Constant.pdfList, and
 * the DocumentAdapter draws its rows from pdfList. Checked rows live in the adapter's VitemChecked
 * flags, which are indexed like pdfList. The open action mode is kept in the static
 * DocumentActivity.VActionMode, and whether it is null tells refreshAdapter whether a delete came
 * from the row popup or from the selection. Copy and move hand the files to the application's copy
 * helper, then open the storage browser with the paste button turned on.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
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
 * The fragment passes itself to the adapter as the more-click callback, and to the delete and
 * rename operations as their listener, so all three call back into the methods below.
 */
public class PDFFragment extends Fragment implements RefreshAdapterListener, RenameAdapterListener, DocumentAdapter.moreClick {

    /**
     * The root layout is kept so that later callbacks, such as the fetch result and the delayed
     * refresh, can find the empty label tv_no_doc.
     */
    View view;
    ListView lvAllDoc;

    DocumentAdapter documentAdapter;
    PopupMenu popupMenu;

    /**
     * checkedPosition is the last row whose checked state changed. morePosition is the row whose
     * popup menu was opened last, and refreshAdapter reads it.
     */
    int checkedPosition, morePosition;
    /**
     * selectedMenu is the action mode menu, whose select_all and unselect_all items are swapped in
     * and out. popup is the menu of the icon_menu popup.
     */
    Menu selectedMenu, popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_p_d_f, container, false);

        // BindData has to run first. It creates documentAdapter, which FetchPDFDoc.onPreExecute
        // notifies at once, and lvAllDoc, which MultiSelectEvent needs for its listeners.
        BindData();

        // The fetch runs asynchronously, so the view is returned while pdfList is still empty and
        // is filled when onPostExecute runs.
        new FetchPDFDoc("pdf").execute();

        MultiSelectEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so each time the fragment comes back it is once
        // more the listener the static setters point to.
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);
    }

    private void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);
        // MULTIPLE_MODAL makes a long press start the action mode built in MultiSelectEvent, and
        // checked rows stay tied to that mode.
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);
        // The adapter wraps the static pdfList itself, so the rows change by editing that list and
        // then calling notifyDataSetChanged.
        documentAdapter = new DocumentAdapter(getContext(), Constant.pdfList, this);
        lvAllDoc.setAdapter(documentAdapter);
    }

    @Override
    public void renameRefreshAdapter() {
        // Utils.getDocFromStorage runs first on the calling thread, and only after it returns does
        // FetchPDFDoc clear pdfList and filter it again from DOCUMENTFILELIST.
        Utils.getDocFromStorage(getContext());
        new FetchPDFDoc("pdf").execute();
    }

    @Override
    public void onClickMore(FileHolder file, View v, int position) {
        // refreshAdapter uses this position to remove the item when no selection mode is open.
        morePosition = position;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupTheme);
        PopupMenu pm = new PopupMenu(wrapper, v);
        pm.inflate(R.menu.per_item_more_menu);
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogFragment dialog;
                Bundle args;
                switch (item.getItemId()) {
                    case R.id.details:
                        dialog = new DetailsDialog();
                        args = new Bundle();
                        // Every dialog in this file reads its FileHolder, or list of holders,
                        // under this same bundle key.
                        args.putParcelable("org.openintents.extra.DIALOG_FILE", file);
                        dialog.setArguments(args);
                        // Details uses the child fragment manager, while the other dialogs here
                        // use getFragmentManager. Of the dialogs in this popup, only delete sets a
                        // target fragment.
                        dialog.show(getChildFragmentManager(), DetailsDialog.class.getName());
                        break;
                    case R.id.rename:
                        dialog = new RenameDialog();
                        args = new Bundle();
                        args.putParcelable("org.openintents.extra.DIALOG_FILE", file);
                        dialog.setArguments(args);
                        dialog.show(getFragmentManager(), RenameDialog.class.getName());
                        break;
                    case R.id.open_with:
                        Utils.openIntent(file, getActivity());
                        break;
                    case R.id.share:
                        Utils.sendFile(file, getActivity());
                        break;
                    case R.id.delete:
                        dialog = new SingleDeleteDialog();
                        dialog.setTargetFragment(PDFFragment.this, 0);
                        args = new Bundle();
                        args.putParcelable("org.openintents.extra.DIALOG_FILE", file);
                        dialog.setArguments(args);
                        dialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                        break;
                    case R.id.copy:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(file);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;
                    case R.id.move:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(file);
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;
                }
                // Returning false tells PopupMenu that the click was not consumed here.
                return false;
            }
        });
        pm.show();
    }

    private void MultiSelectEvent() {

        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes pdfList directly, because the adapter is backed by
                // that same list.
                FileUtils.openFile(Constant.pdfList.get(position), getActivity());
            }
        });

        lvAllDoc.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            public boolean onCreateActionMode(ActionMode mode, Menu selectmenu) {
                selectedMenu = selectmenu;
                // The mode is stored statically, so refreshAdapter, CopyMoveDialog and
                // ShareMultiple can finish it and can check whether a selection is open.
                DocumentActivity.VActionMode = mode;
                documentAdapter.resetData();
                documentAdapter.removeMore(true);
                mode.getMenuInflater().inflate(R.menu.menu_select, selectedMenu);
                // Only select_all shows when the mode starts, and the two items are swapped each
                // time one of them is used.
                selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu selectmenu) {
                // Returning false means the menu is not changed on prepare. Visibility is switched
                // by hand through selectedMenu.
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
                // The flags are cleared and VActionMode is set to null whenever the mode ends.
                // Because of this, any later refreshAdapter call takes the single-item path based
                // on morePosition.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    documentAdapter.VitemChecked[i] = false;
                }
                documentAdapter.removeSelection();
                documentAdapter.removeMore(false);
                DocumentActivity.VActionMode = null;
            }

            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // The title is the list's checked count followed by the localized word, for
                // example "3 selected".
                mode.setTitle(lvAllDoc.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                documentAdapter.toggleSelection(position, checked);
                checkedPosition = position;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.unselect_all:
                        // Each row is unchecked through setItemChecked, which also reports the
                        // change to onItemCheckedStateChanged for every row that changes.
                        for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {
                            documentAdapter.VitemChecked[j] = false;
                            lvAllDoc.setItemChecked(j, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                        break;
                    case R.id.select_all:
                        // The loop follows the flag array's length, so every index up to that
                        // length is checked in both the adapter and the ListView.
                        for (int j = 0; j < documentAdapter.VitemChecked.length; j++) {
                            documentAdapter.VitemChecked[j] = true;
                            lvAllDoc.setItemChecked(j, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    case R.id.icon_menu:
                        // The popup is anchored to the activity's icon_menu view, not to a list
                        // row.
                        View v = getActivity().findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(getActivity(), v);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        // The count is taken once, when the popup is built. Later it decides which
                        // menu items show and which delete dialog opens.
                        final int selectcount = lvAllDoc.getCheckedItemCount();

                        if (selectcount > 1) {
                            // Info, rename and open act on getCheckedItems().get(0), so they are
                            // hidden once more than one row is checked.
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                DialogFragment dialog;
                                Bundle args;
                                getCheckedItems().clear();
                                switch (item.getItemId()) {
                                    case R.id.menu_share:
                                        new ShareMultiple().execute();
                                        break;
                                    case R.id.menu_rename:
                                        dialog = new RenameDialog();
                                        dialog.setTargetFragment(PDFFragment.this, 0);
                                        args = new Bundle();
                                        args.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialog.setArguments(args);
                                        dialog.show(getFragmentManager(), RenameDialog.class.getName());
                                        // Rename, open and info end the selection right after they
                                        // start. Delete leaves the mode open.
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                    case R.id.menu_open:
                                        Utils.openIntent(getCheckedItems().get(0), getContext());
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                    case R.id.menu_delete:
                                        // Delete keeps the mode open, so refreshAdapter sees a
                                        // non-null VActionMode and removes every checked item. Its
                                        // delayed runnable then finishes the mode.
                                        if (selectcount > 1) {
                                            dialog = new MultiDeleteDialog();
                                            dialog.setTargetFragment(PDFFragment.this, 0);
                                            args = new Bundle();
                                            // The checked items go into a new ArrayList for
                                            // putParcelableArrayList. With two rows checked,
                                            // MultiDeleteDialog gets both holders.
                                            args.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                            dialog.setArguments(args);
                                            dialog.show(getFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            dialog = new SingleDeleteDialog();
                                            dialog.setTargetFragment(PDFFragment.this, 0);
                                            args = new Bundle();
                                            args.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            dialog.setArguments(args);
                                            dialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;
                                    case R.id.menu_info:
                                        dialog = new DetailsDialog();
                                        args = new Bundle();
                                        args.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialog.setArguments(args);
                                        dialog.show(getFragmentManager(), DetailsDialog.class.getName());
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                    case R.id.menu_copy:
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;
                                    case R.id.menu_move:
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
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
        });
    }

    public void stringContainsItemFromList(String inputString) {
        Constant.pdfList.clear();
        for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
        }
    }

    /**
     * The flags are turned back into holders by index, so they must match pdfList order. For
     * example, flags [true, false, true] give pdfList items 0 and 2.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> checkedItems = new ArrayList<>();
        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i]) {
                checkedItems.add(Constant.pdfList.get(i));
            }
        }
        return checkedItems;
    }

    @Override
    public void refreshAdapter() {
        // An open selection mode means the delete came from multi-select. Otherwise it came from
        // the row popup, and morePosition identifies the item.
        if (DocumentActivity.VActionMode != null) {
            // The checked holders are collected before anything is removed. Removing items shifts
            // the indexes, and the flags would then point at other holders.
            ArrayList<FileHolder> checkedItems = getCheckedItems();
            for (int i = 0; i < checkedItems.size(); i++) {
                // Each holder is removed by object from both lists, so its position in the full
                // list does not matter.
                Constant.pdfList.remove(checkedItems.get(i));
                Constant.DOCUMENTFILELIST.remove(checkedItems.get(i));
            }
        } else {
            // morePosition indexes pdfList only, so remove the same holder from the full list by identity
            FileHolder removed = Constant.pdfList.remove(morePosition);
            Constant.DOCUMENTFILELIST.remove(removed);
        }
        documentAdapter.notifyDataSetChanged();
        // The delayed runnable also has to wait for any dialog work to settle before the mode is
        // finished.
        Handler handler = new Handler();
        // The rest of the UI refresh runs one second later. When the list is empty, the empty
        // label is shown.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (Constant.pdfList.size() > 0)
                    documentAdapter.notifyDataSetChanged();
                else {
                    view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
                }
                // Finishing the mode calls onDestroyActionMode, which clears the flags and sets
                // VActionMode to null.
                if (DocumentActivity.VActionMode != null)
                    DocumentActivity.VActionMode.finish();
            }
        }, 1000);
    }

    /**
     * A bottom sheet lets the user pick the copy or move target. The caller must already have
     * given the files to the copy helper, because this method only navigates.
     */
    public void CopyMoveDialog(String msg) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(contentView);

        TextView txtCopyMove = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout ll_internal = dialog.findViewById(R.id.ll_internal);
        LinearLayout ll_sdcard = dialog.findViewById(R.id.ll_sdcard);
        txtCopyMove.setText(msg);

        // The SD card row is made visible only when the SD card check passes. Otherwise it keeps
        // the visibility set in the layout.
        if (MainActivity.hasCheckSDCard(getActivity())) {
            ll_sdcard.setVisibility(View.VISIBLE);
        }
        ll_internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared and the mode ended before navigation, so no rows stay
                // checked when the user returns.
                if (documentAdapter.VitemChecked != null) {
                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        documentAdapter.VitemChecked[i] = false;
                    }
                    if (DocumentActivity.VActionMode != null)
                        DocumentActivity.VActionMode.finish();
                    documentAdapter.removeSelection();
                }
                dialog.dismiss();
                // In this file, STORAGE_TYPE 1 goes with the internal storage path and 2 with the
                // SD card path.
                Constant.STORAGE_TYPE = 1;
                // ShowPasteBtn is set to true here, before InternalStorageActivity starts with the
                // chosen root path.
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });
        ll_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (documentAdapter.VitemChecked != null) {
                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        documentAdapter.VitemChecked[i] = false;
                    }
                    if (DocumentActivity.VActionMode != null)
                        DocumentActivity.VActionMode.finish();
                    documentAdapter.removeSelection();
                }
                dialog.dismiss();
                // This is the same flow as the internal row, but it uses storage type 2 and the SD
                // card root path.
                Constant.STORAGE_TYPE = 2;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * This filters DOCUMENTFILELIST into pdfList. The test is extension.contains(the file's
     * extension), so it is a substring match: with "pdf", an extension of "df" would also match.
     */
    public class FetchPDFDoc extends AsyncTask<Void, Void, List<FileHolder>> {

        /**
         * The extension is the string that each file's extension is tested against. The calls here
         * pass "pdf".
         */
        String extension;

        public FetchPDFDoc(String extension) {
            this.extension = extension;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The clear happens on the main thread before the background scan, and the adapter is
            // told. pdfList stays empty until onPostExecute refills it.
            Constant.pdfList.clear();
            // This runs on the main thread before the scan starts, so the adapter never shows a
            // list that is being changed from the background.
            documentAdapter.notifyDataSetChanged();
        }

        /**
         * With the extension "pdf", holders whose extensions are "pdf" and "docx" give a list with
         * only the first one. DOCUMENTFILELIST is read off the main thread.
         */
        protected List<FileHolder> doInBackground(Void... unused) {
            List<FileHolder> list = new ArrayList<>();
            for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
                if (extension.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())) {
                    list.add(Constant.DOCUMENTFILELIST.get(i));
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<FileHolder> newList) {
            super.onPostExecute(newList);
            // An empty result leaves pdfList empty and shows the empty label. A result with items
            // hides the label and appends them.
            if (!newList.isEmpty()) {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.pdfList.addAll(newList);
                documentAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
            }
        }
    }

    private class ShareMultiple extends AsyncTask<Void, Void, Void> {

        Dialog dialog;
        /**
         * A raw list of Uri values that is later passed to Utils.shareMultipleFile.
         */
        ArrayList shareList = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            // The progress dialog cannot be cancelled, so it stays up until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The checked flags are read here in the background. onPostExecute clears them
                // only after this returns, so the order is kept.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    if (documentAdapter.VitemChecked[i]) {
                        File file = Constant.pdfList.get(i).getFile();
                        Uri uri;
                        try {
                            // FileProvider maps the file under this authority. If it throws, for
                            // example for a path outside its configured roots, a file Uri is used
                            // instead and the exception is sent to Crashlytics.
                            uri = FileProvider.getUriForFile(getContext(),
                                    "com.pi.file.manager.provider", file);
                            shareList.add(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                            shareList.add(uri);
                            FirebaseCrashlytics.getInstance().recordException(e);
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
            // The dismiss goes through DialogDismiss.dismissWithCheck, not a direct call to
            // dialog.dismiss().
            DialogDismiss.dismissWithCheck(dialog);
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                documentAdapter.VitemChecked[i] = false;
            }
            if (DocumentActivity.VActionMode != null) {
                DocumentActivity.VActionMode.finish();
            }
            documentAdapter.removeSelection();
            // The share starts only after the selection has been cleared. If no flag was set,
            // shareList is empty.
            Utils.shareMultipleFile(getContext(), shareList);
        }
    }
}
