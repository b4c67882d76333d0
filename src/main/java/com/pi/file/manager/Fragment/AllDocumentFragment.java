/*
 * Shows the document list in a ListView backed by the shared static Constant.allDocList, which
 * FetchALLDoc clears and refills from Constant.DOCUMENTFILELIST. Each row's more button opens a
 * per-item popup menu. A long press starts a multi-choice action mode, and its icon menu runs
 * delete, rename, details, open, share, copy and move on the items flagged in the adapter's
 * VitemChecked array. The fragment registers itself with DeleteOperation and RenameOperation in
 * onResume, and results come back through refreshAdapter and renameRefreshAdapter. The open action
 * mode is kept in the static DocumentActivity.VActionMode, and refreshAdapter branches on whether
 * it is null.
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
 * Lists documents from Constant.DOCUMENTFILELIST through a copy in Constant.allDocList. Selection
 * flags, clicks and deletes look items up in allDocList by adapter position.
 */
public class AllDocumentFragment extends Fragment implements RefreshAdapterListener, RenameAdapterListener, DocumentAdapter.moreClick {
    /**
     * Root view inflated in onCreateView. refreshAdapter and FetchALLDoc look up tv_no_doc in it,
     * so onCreateView must have run before either of them.
     */
    View view;
    ListView lvAllDoc;
    DocumentAdapter documentAdapter;
    /**
     * selectedMenu holds the action mode's menu so select_all and unselect_all can swap
     * visibility. popup holds the icon popup's menu so single-item entries can be hidden.
     */
    Menu selectedMenu, popup;
    PopupMenu popupMenu;
    int lastCheckedPosition;
    /**
     * Index into allDocList of the row whose more button was tapped last.
     */
    int morePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_document, container, false);

        // BindData must run first: it assigns lvAllDoc and documentAdapter, which MultiSelectEvent
        // and FetchALLDoc both use.
        BindData();
        MultiSelectEvent();

        // The list starts empty. FetchALLDoc fills it on the main thread once its background step
        // returns.
        new FetchALLDoc().execute();
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registers this fragment with DeleteOperation and RenameOperation on every resume, since
        // it implements both listener interfaces.
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);


    }

    public void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);

        // CHOICE_MODE_MULTIPLE_MODAL makes a long press start an action mode. The null listener
        // set here is replaced in MultiSelectEvent.
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);

        // The adapter gets the shared allDocList itself, so rows change by editing that list and
        // calling notifyDataSetChanged. Passing this wires the row more buttons to onClickMore.
        documentAdapter = new DocumentAdapter(getContext(), Constant.allDocList,this);
        lvAllDoc.setAdapter(documentAdapter);

    }

    @Override
    public void renameRefreshAdapter() {
        // Runs Utils.getDocFromStorage, then FetchALLDoc, which clears allDocList and copies
        // DOCUMENTFILELIST into it again.
        Utils.getDocFromStorage(getContext());
           new FetchALLDoc().execute();
    }

    @Override
    public void onClickMore(FileHolder item, View view, int morePosition) {
        // Kept for refreshAdapter, which removes this index when no selection mode is open.
        this.morePosition = morePosition;
        // Applies R.style.PopupTheme to the per-item popup.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupTheme);

        PopupMenu popupMenu = new PopupMenu(wrapper, view);


        popupMenu.inflate(R.menu.per_item_more_menu);
        // Every entry acts on the single FileHolder passed in, not on the checked flags. Ids not
        // in the switch do nothing, and returning false leaves the click unconsumed.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item1) {
                switch (item1.getItemId()) {

                    case R.id.rename:
                        DialogFragment dialogFragment = new RenameDialog();

                        Bundle bundle = new Bundle();
                        // Every dialog in this class reads its file or files under the key
                        // "org.openintents.extra.DIALOG_FILE".
                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment.setArguments(bundle);

                        dialogFragment.show(getFragmentManager(), RenameDialog.class.getName());
                        break;

                    // Copy and move first hand the item to the application's copy helper, as copy
                    // or cut. CopyMoveDialog then lets the user pick the storage root to paste
                    // into.
                    case R.id.copy:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                .copy(item);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;

                    case R.id.share:
                        Utils.sendFile(item, getActivity());
                        break;

                    case R.id.move:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                .cut(item);
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;


                    case R.id.delete:
                        DialogFragment singleDeleteDialog = new SingleDeleteDialog();

                        // Of the dialogs in this popup, only the delete dialog gets this fragment
                        // as its target; the rename and details dialogs here do not.
                        singleDeleteDialog.setTargetFragment(AllDocumentFragment.this, 0);

                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("org.openintents.extra.DIALOG_FILE", item);

                        singleDeleteDialog.setArguments(bundle2);
                        singleDeleteDialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());


                        break;

                    case R.id.details:

                        DialogFragment dialogFragment1 = new DetailsDialog();

                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment1.setArguments(bundle1);

                        dialogFragment1.show(getFragmentManager(), DetailsDialog.class.getName());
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

    public void MultiSelectEvent() {
        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap opens the item at the same index in allDocList. The indexes match
                // because the adapter shows that list.
                FileUtils.openFile(Constant.allDocList.get(position), getActivity());
            }
        });
        lvAllDoc.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title uses the ListView's own count, so with three rows checked it reads "3
                // " followed by the selected string. toggleSelection then keeps the adapter's flag
                // for that row in step.
                mode.setTitle(lvAllDoc.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                documentAdapter.toggleSelection(position, checked);
                lastCheckedPosition = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so the select_all and unselect_all items can be swapped later.
                selectedMenu = menu;

                // Published statically so refreshAdapter, CopyMoveDialog and ShareMultiple can
                // finish this mode, and so refreshAdapter can see a selection is open.
                DocumentActivity.VActionMode = mode;
                documentAdapter.resetData();
                // removeMore(true) here is paired with removeMore(false) in onDestroyActionMode.
                documentAdapter.removeMore(true);
                mode.getMenuInflater().inflate(R.menu.menu_select, menu);

                // The mode starts with only select_all visible; the two items swap on each use.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

                int id = item.getItemId();
                switch (id) {
                    case R.id.select_all:
                        // Sets both the adapter flag and the ListView checked state for every
                        // index, so getCheckedItems and getCheckedItemCount agree. In modal mode
                        // setItemChecked also calls onItemCheckedStateChanged, which updates the
                        // title for each row.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = true;
                            lvAllDoc.setItemChecked(i, true);
                        }

                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);

                        break;

                    case R.id.unselect_all:
                        // Clears both the flags and the ListView checks for every row, mirroring
                        // select_all.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = false;
                            lvAllDoc.setItemChecked(i, false);
                        }

                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);

                        break;


                    case R.id.icon_menu:
                        // The popup is anchored to the action bar's icon_menu view, looked up in
                        // the activity rather than in this fragment's view.
                        final View view = getActivity().findViewById(R.id.icon_menu);

                        popupMenu = new PopupMenu(getActivity(), view);

                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();

                        // The count is taken when the popup is built. It is final so the listener
                        // below can pick a multi- or single-item dialog from it.
                        final int selectcount = lvAllDoc.getCheckedItemCount();

                        // Single-item actions are hidden when several items are selected
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }


                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item1) {

                                getCheckedItems().clear();

                                switch (item1.getItemId()) {
                                    case R.id.menu_delete:

                                        // With more than one row checked, every checked holder
                                        // goes to MultiDeleteDialog. Otherwise only the first
                                        // checked holder goes to SingleDeleteDialog. For example,
                                        // flags [false, true, false] send item 1.
                                        if (selectcount > 1) {
                                            DialogFragment multiDeleteDialogFragment;
                                            multiDeleteDialogFragment = new MultiDeleteDialog();

                                            multiDeleteDialogFragment.setTargetFragment(AllDocumentFragment.this, 0);

                                            Bundle bundle = new Bundle();

                                            // The checked holders are passed as a new ArrayList in
                                            // the bundle.
                                            bundle.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));

                                            multiDeleteDialogFragment.setArguments(bundle);

                                            multiDeleteDialogFragment.show(getFragmentManager(), MultiDeleteDialog.class.getName());

                                        } else {

                                            DialogFragment singleDeleteDialogFragment;
                                            singleDeleteDialogFragment = new SingleDeleteDialog();

                                            singleDeleteDialogFragment.setTargetFragment(AllDocumentFragment.this, 0);

                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));

                                            singleDeleteDialogFragment.setArguments(bundle);
                                            singleDeleteDialogFragment.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }


                                        break;

                                    case R.id.menu_rename:

                                        DialogFragment rnmDlgFragment;
                                        rnmDlgFragment = new RenameDialog();

                                        rnmDlgFragment.setTargetFragment(AllDocumentFragment.this, 0);

                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        rnmDlgFragment.setArguments(bundle);

                                        rnmDlgFragment.show(getFragmentManager(), RenameDialog.class.getName());

                                        // getCheckedItems is read above before finish(), because
                                        // onDestroyActionMode clears every flag.
                                        DocumentActivity.VActionMode.finish();
                                        break;

                                    case R.id.menu_info:

                                        DialogFragment dialogFragment1 = new DetailsDialog();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialogFragment1.setArguments(bundle1);
                                        dialogFragment1.show(getFragmentManager(), DetailsDialog.class.getName());
                                        DocumentActivity.VActionMode.finish();
                                        break;

                                    case R.id.menu_open:

                                        Utils.openIntent(getCheckedItems().get(0), getContext());
                                        DocumentActivity.VActionMode.finish();
                                        break;

                                    case R.id.menu_share:

                                        // The mode is left open here. ShareMultiple reads the
                                        // flags in the background and finishes the mode itself
                                        // afterwards.
                                        new ShareMultiple().execute();

                                        break;

                                    case R.id.menu_copy:

                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                                .copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;

                                    case R.id.menu_move:

                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                                .cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
                                        break;


                                }
                                return false;
                            }
                        });

                        popupMenu.show();
                }

                // Returning false leaves the action item click unconsumed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears every flag and the adapter's selection. Nulling VActionMode makes the
                // next refreshAdapter take the single-item branch.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++)
                    documentAdapter.VitemChecked[i] = false;

                documentAdapter.removeSelection();
                documentAdapter.removeMore(false);
                DocumentActivity.VActionMode = null;
            }
        });
    }

    /**
     * Builds a new list on each call. Index i of VitemChecked maps to index i of allDocList.
     * For example, flags [false, true, true] give items 1 and 2.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> tempArray = new ArrayList<>();

        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i]) tempArray.add(Constant.allDocList.get(i));
        }

        return tempArray;
    }

    @Override
    public void refreshAdapter() {

            // An open action mode means the delete came from the selection, and that includes a
            // single delete started from it. Each checked holder is removed from both lists by
            // object: flags [true, false, true] remove items 0 and 2.
            if (DocumentActivity.VActionMode != null) {
                ArrayList<FileHolder> tempArray = getCheckedItems();

                for (int i1 = 0; i1 < tempArray.size(); i1++) {
                    Constant.DOCUMENTFILELIST.remove(tempArray.get(i1));
                    Constant.allDocList.remove(tempArray.get(i1));
                }
            } else {
                // morePosition indexes allDocList, so the same holder is removed from the full list
                // by object.
                Constant.DOCUMENTFILELIST.remove(Constant.allDocList.remove(morePosition));
            }
        // Rows update at once, before the delayed check below.
        documentAdapter.notifyDataSetChanged();

        // The removals and the adapter refresh happen immediately. The empty-state check and
        // finish() run 1000 ms later on the Looper of the calling thread. finish() comes last
        // because it clears the flags the removals were based on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // An empty list shows tv_no_doc in place of the rows.
                if (Constant.allDocList.size() > 0){
                    documentAdapter.notifyDataSetChanged();
                }else view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);

                if (DocumentActivity.VActionMode != null)
                    DocumentActivity.VActionMode.finish();

            }
        }, 1000);
    }

    /**
     * Clears the shared list in onPreExecute. Its background step returns DOCUMENTFILELIST
     * unchanged, and onPostExecute copies it into allDocList on the main thread and sets the
     * empty-state text.
     */
    public class FetchALLDoc extends AsyncTask<Void, Void, List<FileHolder>> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps repeated runs, such as those from renameRefreshAdapter, from
            // adding the same holders twice.
            Constant.allDocList.clear();
            documentAdapter.notifyDataSetChanged();
            dialog = new Dialog(getActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);

        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {

            // Returns the DOCUMENTFILELIST object itself, not a copy.
            return Constant.DOCUMENTFILELIST;
        }

        @Override
        protected void onPostExecute(List<FileHolder> fileHolders) {
            super.onPostExecute(fileHolders);
            // A non-empty result hides tv_no_doc and fills the list; an empty one shows tv_no_doc
            // and leaves allDocList empty.
            if (!fileHolders.isEmpty()) {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.allDocList.addAll(fileHolders);
                documentAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Bottom sheet for choosing where to paste. Each option clears the selection, finishes any
     * action mode and sets STORAGE_TYPE and ShowPasteBtn. It then opens InternalStorageActivity at
     * the matching root path.
     */
    public void CopyMoveDialog(String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(view);

        TextView txtTitle = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout llInternal = dialog.findViewById(R.id.ll_internal);
        LinearLayout llSDCard = dialog.findViewById(R.id.ll_sdcard);

        txtTitle.setText(title);

        // The SD card row is made visible only when MainActivity.hasCheckSDCard returns true.
        if (MainActivity.hasCheckSDCard(getActivity())) llSDCard.setVisibility(View.VISIBLE);


        llInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only when the flag array exists. Flags are cleared before finish() so
                // both paths leave no row selected.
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
                // STORAGE_TYPE 1 goes with Internal_Storage_Path here, and 2 with
                // SDCard_Storage_Path in the SD card handler below.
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

                // Same reset as the internal storage handler before the SD card root is opened.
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
     * Shows a blocking progress dialog and collects a URI for each flagged item in the background.
     * On the main thread it then clears the selection, finishes the action mode and passes the
     * URIs to Utils.shareMultipleFile.
     */
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {

        Dialog dialog;
        /**
         * Raw list of Uri objects built by doInBackground and read in onPostExecute.
         */
        ArrayList shareList = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);
            dialog.show();

            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The flags are read on the background thread, so they must still be set. That is
                // why the menu handler does not finish the mode before executing this task.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {

                    if (documentAdapter.VitemChecked[i]) {

                        File file = Constant.allDocList.get(i).getFile();

                        try {
                            // Uses a FileProvider content URI under the authority
                            // "com.pi.file.manager.provider". If getUriForFile throws, for example
                            // for a file outside the provider's configured paths, it falls back to
                            // a file URI and records the exception.
                            shareList.add(FileProvider.getUriForFile(getContext(), "com.pi.file.manager.provider", file));

                        } catch (final Exception e) {
                            e.printStackTrace();
                            shareList.add(Uri.fromFile(file));
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            DialogDismiss.dismissWithCheck(dialog);

            // Flags are cleared before finish(), so onDestroyActionMode and removeSelection leave
            // no row selected.
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {

                documentAdapter.VitemChecked[i] = false;

            }
            if (DocumentActivity.VActionMode != null) {
                DocumentActivity.VActionMode.finish();
            }

            documentAdapter.removeSelection();

            // Shares every URI collected, which may be fewer than the checked rows if the loop
            // stopped early.
            Utils.shareMultipleFile(getContext(), shareList);
        }
    }
}
