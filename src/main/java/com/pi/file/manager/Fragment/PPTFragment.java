/*
 * Lists presentation files by filtering the shared Constant.DOCUMENTFILELIST into
 * Constant.pptList, the list behind a DocumentAdapter. Each row offers a per-item popup, and
 * long-press selection opens a contextual action mode with open, copy, move, rename, delete, share
 * and details. The adapter's VitemChecked flags are indexed like pptList, and the mode is kept in
 * the static DocumentActivity.VActionMode, so other methods can tell whether a selection is open
 * and finish it. Delete and rename results come back through the listener methods, which edit or
 * rebuild pptList and refresh the list. Copy and move hand items to the application's copy helper
 * and then open a storage browser with the paste button enabled.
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

public class PPTFragment extends Fragment implements RefreshAdapterListener, RenameAdapterListener, DocumentAdapter.moreClick {

    ListView lvAllDoc;
    DocumentAdapter documentAdapter;
    View view;
    /**
     * Menu of the selection popup built under icon_menu, kept so items can be hidden by id when
     * more than one row is checked.
     */
    Menu popup;
    /**
     * Action-mode menu captured in onCreateActionMode so select-all and unselect-all can swap
     * their own visibility later.
     */
    Menu selectedMenu;
    PopupMenu popupMenu;
      int  morePosition;

    int lastCheckedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: BindData must create the adapter before execute(), because
        // FetchPPTDoc.onPreExecute runs at once on this thread and calls
        // documentAdapter.notifyDataSetChanged().
        view = inflater.inflate(R.layout.fragment_p_p_t, container, false);

        BindData();
          new FetchPPTDoc("ppt", "pptx").execute();
        // Replaces the null multi-choice listener set in BindData and adds row clicks; it needs
        // lvAllDoc, which BindData assigns.
        MultiSelectEvent();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so delete and rename results reach the fragment that resumed
        // most recently through refreshAdapter and renameRefreshAdapter.
        DeleteOperation.setOnEventListener(PPTFragment.this);
        RenameOperation.setOnEventListener(PPTFragment.this);
    }

    private void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);
        // The adapter holds the shared Constant.pptList, so clearing or filling that list followed
        // by notifyDataSetChanged is how every refresh here reaches the screen.
        documentAdapter = new DocumentAdapter(getContext(), Constant.pptList, this);
        lvAllDoc.setAdapter(documentAdapter);
    }

    // Notify Data on Rename
    @Override
    public void renameRefreshAdapter() {
        // Runs before the fetch starts, and the fetch then clears pptList and filters
        // DOCUMENTFILELIST again, so a renamed file shows up under its new name.
        Utils.getDocFromStorage(getContext());
        new FetchPPTDoc("ppt", "pptx").execute();
    }


    // On Click More Button
    @Override
    public void onClickMore(FileHolder item, View view, int MorePosition) {
         // Kept for refreshAdapter, which removes this index when no selection mode is open.
         morePosition = MorePosition;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupTheme);
        // This local popup is separate from the popupMenu field, which belongs to the selection
        // popup.
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.inflate(R.menu.per_item_more_menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.open_with:
                        Utils.openIntent(item, getActivity());
                        break;

                    case R.id.move:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(item);
                        // The helper is given the item before the bottom sheet opens, so the later
                        // paste in the storage activity has something to act on.
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;

                    case R.id.copy:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(item);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;

                    case R.id.rename:
                        DialogFragment dialogFragment = new RenameDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment.setArguments(bundle);
                        // No target fragment is set here, unlike delete; the list is refreshed
                        // through the RenameOperation listener registered in onResume.
                        dialogFragment.show(getFragmentManager(), RenameDialog.class.getName());

                        break;

                    case R.id.delete:
                        DialogFragment dialogFragment1 = new SingleDeleteDialog();
                        // The target fragment lets the dialog reach this fragment. With no action
                        // mode open, refreshAdapter removes the row at morePosition.
                        dialogFragment1.setTargetFragment(PPTFragment.this, 0);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment1.setArguments(bundle1);
                        dialogFragment1.show(getFragmentManager(), SingleDeleteDialog.class.getName());

                        break;

                    case R.id.share:
                        Utils.sendFile(item, getActivity());

                        break;

                    case R.id.details:
                        DialogFragment dialogFragment1c = new DetailsDialog();
                        Bundle bundlec = new Bundle();
                        bundlec.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialogFragment1c.setArguments(bundlec);
                        // Shown with the child fragment manager, while the other dialogs in this
                        // class use getFragmentManager().
                        dialogFragment1c.show(getChildFragmentManager(), DetailsDialog.class.getName());
                        break;
                }

                return false;
            }
        });

        popupMenu.show();
    }


    // Multiple Selection mode of Listview Handled here.
    private void MultiSelectEvent() {

        // on List Item Click Open Files
        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position is used directly as a pptList index, which holds because the
                // adapter is built on that same list.
                FileUtils.openFile(Constant.pptList.get(position), getActivity());
            }
        });

        lvAllDoc.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Update the title in the CAB and the adapter's selection state
                mode.setTitle(lvAllDoc.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                // Keeps the adapter's VitemChecked flags matching the ListView's checked state;
                // getCheckedItems and ShareMultiple read those flags, not the ListView.
                documentAdapter.toggleSelection(position, checked);
                lastCheckedPosition = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Set up the CAB menu and switch the adapter into selection mode
                selectedMenu = menu;
                // Published statically so refreshAdapter, CopyMoveDialog and ShareMultiple can
                // tell whether a selection is open and finish it; onDestroyActionMode sets it back
                // to null.
                DocumentActivity.VActionMode = mode;
                documentAdapter.resetData();
                // Paired with removeMore(false) in onDestroyActionMode, so the adapter is in
                // selection mode only while this action mode exists.
                documentAdapter.removeMore(true);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_select, menu);
                // Only select_all shows at first; the two handlers below swap which of the pair is
                // visible.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Here you can perform updates to the CAB due to
                // an invalidate() request
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.select_all:
                        // In modal choice mode setItemChecked calls onItemCheckedStateChanged for
                        // each row, so the count in the title and the adapter flags update along
                        // with the loop.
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

                    case R.id.icon_menu:
                        View menuItemView = getActivity().findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(getActivity(), menuItemView);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();

                        // Captured once when the popup opens. With more than one row checked,
                        // info, rename and open are hidden, so the get(0) calls below only run
                        // with a single checked item.
                        final int selectcount = lvAllDoc.getCheckedItemCount();
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                getCheckedItems().clear();
                                switch (item.getItemId()) {

                                    case R.id.menu_copy:
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                                .copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;

                                    case R.id.menu_delete:
                                        // Example: three checked rows go to MultiDeleteDialog as
                                        // an ArrayList, while one checked row goes to
                                        // SingleDeleteDialog as a single parcelable.
                                        if (selectcount > 1) {
                                            DialogFragment multiDeleteDialogFragment = new MultiDeleteDialog();
                                            multiDeleteDialogFragment.setTargetFragment(PPTFragment.this, 0);
                                            Bundle multiDeleteBundle = new Bundle();
                                            multiDeleteBundle.putParcelableArrayList("org.openintents.extra.DIALOG_FILE",
                                                    new ArrayList<FileHolder>(getCheckedItems()));
                                            multiDeleteDialogFragment.setArguments(multiDeleteBundle);
                                            // The action mode stays open here on purpose:
                                            // refreshAdapter sees a non-null VActionMode and
                                            // removes the checked items by object instead of using
                                            // morePosition.
                                            multiDeleteDialogFragment.show(getFragmentManager(),
                                                    MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment dialogDeleteFragment = new SingleDeleteDialog();
                                            dialogDeleteFragment.setTargetFragment(PPTFragment.this, 0);
                                            Bundle deletebundle = new Bundle();
                                            deletebundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            dialogDeleteFragment.setArguments(deletebundle);
                                            dialogDeleteFragment.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;

                                    case R.id.menu_info:
                                        DialogFragment detailsDialogFragment = new DetailsDialog();
                                        Bundle detailsBundle = new Bundle();
                                        detailsBundle.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        detailsDialogFragment.setArguments(detailsBundle);
                                        detailsDialogFragment.show(getFragmentManager(), DetailsDialog.class.getName());
                                        // The item was already put in the bundle, so ending the
                                        // mode now is fine; onDestroyActionMode then clears every
                                        // flag.
                                        DocumentActivity.VActionMode.finish();
                                        break;

                                    case R.id.menu_move:

                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper()
                                                .cut(getCheckedItems());
                                        // As with copy, the selection is left open until a storage
                                        // choice in CopyMoveDialog clears the flags and finishes
                                        // the mode.
                                        CopyMoveDialog(getResources().getString(R.string.move_to));

                                        break;

                                    case R.id.menu_open:
                                        Utils.openIntent(getCheckedItems().get(0), getContext());
                                        DocumentActivity.VActionMode.finish();

                                        break;

                                    case R.id.menu_rename:
                                        DialogFragment renamedialogFragment1 = new RenameDialog();
                                        renamedialogFragment1.setTargetFragment(PPTFragment.this, 0);
                                        Bundle Rename = new Bundle();
                                        Rename.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        renamedialogFragment1.setArguments(Rename);
                                        renamedialogFragment1.show(getFragmentManager(), RenameDialog.class.getName());
                                        // Finishing right after show means the rename result comes
                                        // back through renameRefreshAdapter, which fetches again,
                                        // not through the checked-item path of refreshAdapter.
                                        DocumentActivity.VActionMode.finish();

                                        break;

                                    case R.id.menu_share:
                                        // The mode stays open because ShareMultiple reads
                                        // VitemChecked in the background and only clears it in
                                        // onPostExecute.
                                        new ShareMultiple().execute();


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

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clear the selection when the CAB is removed
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    // Flags are cleared before removeSelection, so code run after the mode ends
                    // finds no checked items.
                    documentAdapter.VitemChecked[i] = false;
                }
                documentAdapter.removeSelection();
                documentAdapter.removeMore(false);
                DocumentActivity.VActionMode = null;
            }
        });
    }

    // Get List of Checked Items
    private ArrayList<FileHolder> getCheckedItems() {
        // Maps each true flag to the pptList entry at the same index. Example: flags [false, true,
        // true] give the items at 1 and 2; all false gives an empty list.
        ArrayList<FileHolder> items = new ArrayList<>();
        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i]) {
                items.add(Constant.pptList.get(i));
            }
        }
        return items;
    }

    // Notify Adapter on delete one or multi file
    @Override
    public void refreshAdapter() {
        // An open selection mode means removal by object from both lists. The else path covers the
        // more-menu case: morePosition indexes pptList, and the same holder leaves the full list.
        if (DocumentActivity.VActionMode != null) {
            // Collected before any removal, because removing from pptList shifts later indices,
            // and the flags still index the list as it was before this method.
            ArrayList<FileHolder> checkedItems = getCheckedItems();
            for (int i = 0; i < checkedItems.size(); i++) {
                Constant.pptList.remove(checkedItems.get(i));
                Constant.DOCUMENTFILELIST.remove(checkedItems.get(i));
            }
        }else {
            // Example: with morePosition 2, the third pptList holder is removed and returned, and
            // that same holder is then removed from DOCUMENTFILELIST by object.
            Constant.DOCUMENTFILELIST.remove(Constant.pptList.remove(morePosition));
        }
        documentAdapter.notifyDataSetChanged();
        // The no-argument Handler posts to the calling thread's Looper. The rest of the view
        // update runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty list shows the tv_no_doc label, which FetchPPTDoc hides again once
                // files are found.
                if (Constant.pptList.size() > 0) {
                    documentAdapter.notifyDataSetChanged();
                } else {
                    view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
                }
                documentAdapter.notifyDataSetChanged();
                // The mode is finished only after the delay, so the checked flags stay set until
                // the view update has run.
                if (DocumentActivity.VActionMode != null) {
                    DocumentActivity.VActionMode.finish();
                }
            }
        }, 1000);
    }

    // Show Dialog For Copy Move Selection Activity
    //    Open Storage Activity on Click
    public void CopyMoveDialog(String message) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(sheetView);

        TextView txt_copy_move = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout ll_internal = dialog.findViewById(R.id.ll_internal);
        LinearLayout ll_sdcard = dialog.findViewById(R.id.ll_sdcard);

        txt_copy_move.setText(message);
        // Whether the SD card row can be hidden depends on the layout's default visibility; it is
        // only set to visible when the check passes.
        if (MainActivity.hasCheckSDCard(getActivity())) {
            ll_sdcard.setVisibility(View.VISIBLE);
        }

        ll_internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows clear any open selection before leaving, since the chosen items
                // already sit in the copy helper and the list will be refreshed later.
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
                // STORAGE_TYPE 1 and the internal storage path go with this row; the SD card row
                // below sets 2 and the SD card path. ShowPasteBtn turns on the paste button in the
                // storage activity.
                Constant.STORAGE_TYPE = 1;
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

    // Builds the share URIs of the checked files in the background behind a progress dialog
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        /**
         * Filled in doInBackground and passed to Utils.shareMultipleFile in onPostExecute, so it
         * is built before the selection flags are cleared.
         */
        ArrayList<Uri> shareList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            // Cannot be cancelled, so the dialog stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    if (documentAdapter.VitemChecked[i]) {
                        File file = Constant.pptList.get(i).getFile();
                        try {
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
            DialogDismiss.dismissWithCheck(dialog);
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                documentAdapter.VitemChecked[i] = false;
            }
            if (DocumentActivity.VActionMode != null) {
                DocumentActivity.VActionMode.finish();
            }
            documentAdapter.removeSelection();
            // The flags were cleared and the mode finished above; shareList was filled beforehand,
            // so the share uses the earlier selection.
            Utils.shareMultipleFile(getContext(), shareList);
        }
    }


    public class FetchPPTDoc extends AsyncTask<Void, Void, List<FileHolder>> {

        /**
         * Each file's extension is matched by containment in these strings, so a file with
         * extension pptx matches extension2 and one with ppt matches either.
         */
        String extension1;
        String extension2;

        public FetchPPTDoc(String extension1, String extension2) {
            this.extension1 = extension1;
            this.extension2 = extension2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the list is empty on screen while
            // the filter runs.
            Constant.pptList.clear();
            documentAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            List<FileHolder> findFilesList = new ArrayList<>();

            // Reads only the shared DOCUMENTFILELIST and builds a new list, leaving pptList
            // untouched until onPostExecute adds the results.
            for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
                if (extension1.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) || extension2.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())) {
                    findFilesList.add(Constant.DOCUMENTFILELIST.get(i));
                }
            }
            return findFilesList;
        }

        @Override
        protected void onPostExecute(List<FileHolder> fileHolderList) {
            super.onPostExecute(fileHolderList);

            // An empty result keeps pptList empty, since onPreExecute cleared it, and shows the
            // tv_no_doc label instead.
            if (!(fileHolderList.isEmpty())) {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.pptList.addAll(fileHolderList);
                documentAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
            }
        }

    }
}
