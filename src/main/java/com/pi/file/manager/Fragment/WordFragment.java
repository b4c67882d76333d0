/*
 * Shows the Word documents (doc and docx) held in the shared Constant.DOCUMENTFILELIST as a list,
 * and handles opening, sharing, copying, moving, renaming, deleting and showing details for one
 * item or for a selection. FetchWordDoc filters DOCUMENTFILELIST into Constant.wordList, and
 * DocumentAdapter draws wordList directly. For that reason a list position, a flag in the
 * adapter's VitemChecked array and a wordList index all refer to the same document. A multi-choice
 * action mode is published in DocumentActivity.VActionMode. Whether it is null decides whether
 * refreshAdapter removes the whole selection or only the item whose per-item menu was used. Copy
 * and move store the items in the application's copy helper and then open InternalStorageActivity
 * at the storage root the user picks.
 */
package com.pi.file.manager.Fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Implements the callbacks for the delete and rename operations and the adapter's per-item more
 * button. All three are handed this fragment itself.
 */
public class WordFragment extends Fragment implements RefreshAdapterListener,
        RenameAdapterListener, DocumentAdapter.moreClick {
    /**
     * morePosition is the wordList index of the last item whose more menu was opened, and
     * refreshAdapter reads it when no action mode is open. checkedPosition records the last
     * position toggled in the action mode.
     */
    int morePosition, checkedPosition;
    DocumentAdapter documentAdapter;
    /**
     * The action mode's menu is kept here so that the select_all and unselect_all items can swap
     * visibility later.
     */
    Menu selectedMenu;
    ListView lvAllDoc;
    /**
     * The overflow popup built from the action mode's icon_menu item, together with its menu,
     * whose single-item entries are hidden for larger selections.
     */
    PopupMenu popupMenu;
    Menu popup;
    /**
     * The inflated root view is kept so that the async tasks and the delayed Runnable can find
     * tv_no_doc long after onCreateView has returned.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_words, container, false);
        // BindData must run first, because FetchWordDoc's onPreExecute notifies documentAdapter
        // and MultiSelectEvent installs listeners on lvAllDoc. Both of these would be null
        // otherwise.
        BindData();
        new FetchWordDoc("doc", "docx").execute();
        MultiSelectEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this fragment to the static setters of both operations each time it resumes, as
        // the RefreshAdapterListener and RenameAdapterListener it implements.
        DeleteOperation.setOnEventListener(WordFragment.this);
        RenameOperation.setOnEventListener(WordFragment.this);
    }

    public void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);
        // In CHOICE_MODE_MULTIPLE_MODAL a long press starts the action mode. The listener is
        // cleared here, and MultiSelectEvent installs the real one.
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);
        // The adapter is given the shared wordList itself, so the view changes only when that list
        // is changed and notifyDataSetChanged is called.
        documentAdapter = new DocumentAdapter(getContext(), Constant.wordList, this);
        lvAllDoc.setAdapter(documentAdapter);
    }

    @Override
    public void onClickMore(final FileHolder item, View view, int position) {
        // The position is kept for refreshAdapter, which removes the entry at morePosition from
        // wordList when no selection mode is open.
        morePosition = position;
        // The popup is themed through a wrapper context, so the PopupTheme style applies without
        // changing the activity theme.
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                R.style.PopupTheme);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view);
        popupMenu.inflate(R.menu.per_item_more_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.details:
                        DialogFragment detailsDialog = new DetailsDialog();
                        Bundle bundle1 = new Bundle();
                        // Each dialog receives the file as a Parcelable under the same extra key.
                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        detailsDialog.setArguments(bundle1);
                        detailsDialog.show(getChildFragmentManager(), DetailsDialog.class.getName());
                        break;
                    case R.id.share:
                        Utils.sendFile(item, getActivity());
                        break;
                    case R.id.copy:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(item);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;
                    case R.id.move:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(item);
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;
                    case R.id.delete:
                        DialogFragment deleteDialog = new SingleDeleteDialog();
                        // The target fragment links the delete dialog back to this fragment.
                        deleteDialog.setTargetFragment(WordFragment.this, 0);
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        deleteDialog.setArguments(bundle2);
                        deleteDialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                        break;
                    case R.id.rename:
                        DialogFragment renameDialog = new RenameDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        renameDialog.setArguments(bundle);
                        renameDialog.show(getFragmentManager(), RenameDialog.class.getName());
                        break;
                    case R.id.open_with:
                        Utils.openIntent(item, getActivity());
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void renameRefreshAdapter() {
        // Reloads documents through Utils and then runs a fresh FetchWordDoc. That task clears
        // wordList and refills it from DOCUMENTFILELIST, so the renamed name appears in the list.
        Utils.getDocFromStorage(getContext());
        new FetchWordDoc("doc", "docx").execute();
    }

    public void MultiSelectEvent() {
        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the adapter is backed by wordList, the clicked position indexes that
                // list directly.
                FileUtils.openFile(Constant.wordList.get(position), getActivity());
            }
        });
        lvAllDoc.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows the checked count taken from the ListView, for example "3
                // selected" after three long presses or taps.
                mode.setTitle(lvAllDoc.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                documentAdapter.toggleSelection(position, checked);
                checkedPosition = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                selectedMenu = menu;
                // The mode is stored statically so that refreshAdapter, ShareMultiple and
                // CopyMoveDialog can finish it, and so that refreshAdapter can tell a selection is
                // open.
                DocumentActivity.VActionMode = mode;
                documentAdapter.resetData();
                // removeMore(true) here pairs with removeMore(false) in onDestroyActionMode.
                documentAdapter.removeMore(true);
                mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                // Only select_all is offered at first. The two items trade visibility in
                // onActionItemClicked.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.icon_menu:
                        // The popup is anchored to the action item's view, found in the activity's
                        // hierarchy.
                        View menuItemView = getActivity().findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(getActivity(), menuItemView);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        // The count is taken once, when the popup is built. Info, rename and open
                        // act on a single file, so they are hidden when more than one item is
                        // checked.
                        final int selectcount = lvAllDoc.getCheckedItemCount();
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // The list returned here is discarded. Each case below calls
                                // getCheckedItems again.
                                getCheckedItems().clear();
                                switch (menuItem.getItemId()) {
                                    case R.id.menu_share:
                                        new ShareMultiple().execute();
                                        break;
                                    case R.id.menu_open:
                                        // Opens the first flagged item and then ends the
                                        // selection.
                                        Utils.openIntent(getCheckedItems().get(0), getContext());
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
                                    case R.id.menu_delete:
                                        // More than one checked item goes to MultiDeleteDialog
                                        // with every flagged file. Otherwise SingleDeleteDialog
                                        // gets the first flagged file.
                                        if (selectcount > 1) {
                                            MultiDeleteDialog multiDeleteDialog = new MultiDeleteDialog();
                                            multiDeleteDialog.setTargetFragment(WordFragment.this, 0);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelableArrayList("org.openintents.extra.DIALOG_FILE",
                                                    new ArrayList<FileHolder>(getCheckedItems()));
                                            multiDeleteDialog.setArguments(bundle);
                                            multiDeleteDialog.show(getFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment singleDeleteDialog = new SingleDeleteDialog();
                                            singleDeleteDialog.setTargetFragment(WordFragment.this, 0);
                                            Bundle bundle2 = new Bundle();
                                            bundle2.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            singleDeleteDialog.setArguments(bundle2);
                                            singleDeleteDialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;
                                    case R.id.menu_rename:
                                        DialogFragment renameDialog = new RenameDialog();
                                        renameDialog.setTargetFragment(WordFragment.this, 0);
                                        Bundle bundle = new Bundle();
                                        // The bundle is filled from getCheckedItems before
                                        // VActionMode.finish, because onDestroyActionMode resets
                                        // every VitemChecked flag and a later read would find
                                        // nothing.
                                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        renameDialog.setArguments(bundle);
                                        renameDialog.show(getFragmentManager(), RenameDialog.class.getName());
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                    case R.id.menu_info:
                                        DialogFragment detailsDialog = new DetailsDialog();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        detailsDialog.setArguments(bundle1);
                                        detailsDialog.show(getFragmentManager(), DetailsDialog.class.getName());
                                        DocumentActivity.VActionMode.finish();
                                        break;
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                        break;
                    case R.id.select_all:
                        // Sets every adapter flag and checks every row. In modal choice mode,
                        // setItemChecked also triggers onItemCheckedStateChanged, which updates
                        // the title count.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = true;
                            lvAllDoc.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    case R.id.unselect_all:
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = false;
                            lvAllDoc.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                        break;
                }
                // Returning false from onActionItemClicked leaves the action mode open.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the flags and nulling VActionMode sends a later refreshAdapter call
                // down the single-item morePosition path.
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
     * Collects the wordList entries whose VitemChecked flag is set, in list order. For example,
     * flags [false, true, true] give wordList items 1 and 2. No flags set gives an empty list. A
     * new list is built on each call.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> fileHolders = new ArrayList<FileHolder>();
        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i]) {
                fileHolders.add(Constant.wordList.get(i));
            }
        }
        return fileHolders;
    }

    @Override
    public void refreshAdapter() {
        // While a selection mode is open, every flagged item is removed by object from
        // both wordList and DOCUMENTFILELIST. Otherwise only the single item from the per-item
        // menu is removed.
        if (DocumentActivity.VActionMode != null) {
            // The selection is gathered once, before anything is removed. Removing from wordList
            // shifts later indices, and after that the VitemChecked flags would no longer line up
            // with it.
            ArrayList<FileHolder> fileHolders = getCheckedItems();
            for (int i = 0; i < fileHolders.size(); i++) {
                // Removal is by object, which uses FileHolder equality, so each removal is
                // independent of the item's index in either list.
                Constant.wordList.remove(fileHolders.get(i));
                Constant.DOCUMENTFILELIST.remove(fileHolders.get(i));
            }
        } else {
            // morePosition indexes wordList, so the document list entry is removed by object
            FileHolder removed = Constant.wordList.remove(morePosition);
            Constant.DOCUMENTFILELIST.remove(removed);
        }
        documentAdapter.notifyDataSetChanged();
        // The model lists and the adapter change at once; the rest of the view is touched 1000 ms
        // later. If the list is empty, the empty-state text is shown then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constant.wordList.size() > 0) {
                    documentAdapter.notifyDataSetChanged();
                } else {
                    view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
                }
                if (DocumentActivity.VActionMode != null) {
                    DocumentActivity.VActionMode.finish();
                }
            }
        }, 1000);
    }

    /**
     * Shares the flagged documents. A non-cancelable progress dialog is shown, URIs are built off
     * the main thread, and onPostExecute clears the selection and hands the URIs to
     * Utils.shareMultipleFile.
     */
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        /**
         * A raw list that holds Uri objects, either content URIs or file URIs.
         */
        ArrayList shareList = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);
            dialog.show();
            // The list is cleared before the scan.
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    if (documentAdapter.VitemChecked[i]) {
                        File file = Constant.wordList.get(i).getFile();
                        try {
                            shareList.add(FileProvider.getUriForFile(getContext(),
                                    "com.pi.file.manager.provider", file));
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
            DialogDismiss.dismissWithCheck(dialog);
            // The flags are cleared only here, after doInBackground has finished reading them.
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

    /**
     * Shows a bottom sheet with the given title. Each destination row clears any selection, sets
     * the shared storage type and paste flag, and starts InternalStorageActivity at that storage
     * root.
     */
    public void CopyMoveDialog(String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View sheetView = inflater.inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(sheetView);
        TextView txtCopyMove = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout llInternal = dialog.findViewById(R.id.ll_internal);
        LinearLayout llSDCard = dialog.findViewById(R.id.ll_sdcard);
        txtCopyMove.setText(title);
        // The SD card row is made visible only when MainActivity.hasCheckSDCard reports a card.
        if (MainActivity.hasCheckSDCard(getActivity())) {
            llSDCard.setVisibility(View.VISIBLE);
        }
        llInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared before leaving, so this screen is not left in selection
                // mode. The null check covers an adapter without a flag array.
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
                // STORAGE_TYPE is set to 1 together with the internal storage path, and the SD
                // card handler below sets 2 with the SD card path. Both values are written to
                // Constant before the activity starts.
                Constant.STORAGE_TYPE = 1;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });
        llSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        dialog.show();
    }

    /**
     * Filters DOCUMENTFILELIST down to files matching either of two extensions and puts them into
     * wordList.
     */
    public class FetchWordDoc extends AsyncTask<Void, Void, List<FileHolder>> {
        String firstExtension, secondExtension;

        public FetchWordDoc(String firstExtension, String secondExtension) {
            this.secondExtension = secondExtension;
            this.firstExtension = firstExtension;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // wordList is cleared and the adapter notified on the main thread. doInBackground
            // fills a separate list, so the adapter's list changes only on the main thread.
            Constant.wordList.clear();
            documentAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            List<FileHolder> fileHolderList = new ArrayList<>();
            for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
                // The test is a substring check, not an equality check: the file's extension must
                // occur inside either given string. For example, "docx" is found in "docx", and
                // "doc" is found in both.
                if (firstExtension.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) ||
                        secondExtension.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()))
                    fileHolderList.add(Constant.DOCUMENTFILELIST.get(i));
            }
            return fileHolderList;
        }

        @Override
        protected void onPostExecute(List<FileHolder> fileHolders) {
            super.onPostExecute(fileHolders);
            // An empty result leaves wordList cleared, as onPreExecute notified it, and shows the
            // empty-state text.
            if (!fileHolders.isEmpty()) {
                // A non-empty result hides the empty-state text and appends the files to the
                // cleared wordList.
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.wordList.addAll(fileHolders);
                documentAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
            }
        }
    }
}
