/*
 * Shows the csv, txt, htm and html files picked out of the shared Constant.DOCUMENTFILELIST, kept
 * in the shared Constant.otherDocList that backs a DocumentAdapter. Each row has a popup menu
 * (onClickMore), and a long press opens a multi-select action mode (MultiSelectEvent); both lead
 * to share, open, copy, move, rename, details and delete. Checked rows live in the adapter's
 * VitemChecked array, whose indexes follow otherDocList, while DocumentActivity.VActionMode holds
 * the open action mode or null. Delete and rename operations call back into refreshAdapter and
 * renameRefreshAdapter. Copy and move hand files to the application's copy helper, then open a
 * bottom sheet that starts InternalStorageActivity at the chosen storage root.
 */
package com.pi.file.manager.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;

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
 * Receives delete and rename callbacks through the two listener interfaces and per-row menu clicks
 * through DocumentAdapter.moreClick.
 */
public class OtherDocFragment extends Fragment implements RefreshAdapterListener, RenameAdapterListener, DocumentAdapter.moreClick {
    ListView lvAllDoc;
    DocumentAdapter documentAdapter;
    View view;
    /**
     * Popup for the selection menu and its Menu, both rebuilt on every icon_menu press.
     */
    PopupMenu popupMenu;
    Menu popup;
    /**
     * Position of the most recent check-state change in selection mode.
     */
    int lastCheckedPosition;
    /**
     * Action-mode menu kept so select_all and unselect_all can swap visibility on later clicks.
     */
    Menu selectedMenu;
    /**
     * Row index of the last per-row menu, used by refreshAdapter to remove that row when no
     * selection mode is open.
     */
    int morePosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_doc, container, false);
        // Must run before the fetch, because FetchOtherDoc.onPreExecute calls notifyDataSetChanged
        // on documentAdapter.
        BindData();
        new FetchOtherDoc("csv","txt","htm","html").execute();
        // Needs lvAllDoc, so it must come after BindData.
        MultiSelectEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on every resume, so the static setters route delete and rename events to
        // the fragment that was resumed last.
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);
    }

    public void BindData() {
        lvAllDoc = view.findViewById(R.id.list_all_doc);
        // Modal multiple choice makes a long press start the action mode. The real listener is
        // installed later by MultiSelectEvent.
        lvAllDoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAllDoc.setMultiChoiceModeListener(null);
        lvAllDoc.setTextFilterEnabled(true);
        // The adapter is given the shared otherDocList itself, so changing that list and then
        // calling notifyDataSetChanged is how rows are updated.
        documentAdapter = new DocumentAdapter(getContext(),
                Constant.otherDocList, this);
        lvAllDoc.setAdapter(documentAdapter);

    }

    @Override
    public void renameRefreshAdapter() {
        // Reloads document data through Utils, then reruns the filter with the same four
        // extensions used in onCreateView.
        Utils.getDocFromStorage(getContext());
        new FetchOtherDoc("csv","txt","htm","html").execute();
    }

    @Override
    public void onClickMore(FileHolder item, View view, int position) {
        // Kept so the non-selection branch of refreshAdapter knows which row to drop after a
        // single delete.
        morePosition = position;
        // Wraps the activity in PopupTheme so the popup takes that style.
        final ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.PopupTheme);
        final PopupMenu popupMenu = new PopupMenu(themedContext, view);
        popupMenu.inflate(R.menu.per_item_more_menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item1) {
                switch (item1.getItemId()) {
                    case R.id.share:
                        Utils.sendFile(item, getActivity());
                        break;
                    case R.id.open_with:
                        Utils.openIntent(item, getActivity());
                        break;
                    case R.id.copy:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(item);
                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                        break;
                    case R.id.move:
                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(item);
                        CopyMoveDialog(getResources().getString(R.string.move_to));
                        break;
                    case R.id.details:
                        // Details is shown through the child fragment manager, while rename and
                        // delete below use getFragmentManager.
                        FragmentManager fm = getChildFragmentManager();
                        DialogFragment df = new DetailsDialog();
                        Bundle args = new Bundle();
                        // The same argument key is used for every dialog in this file, single file
                        // or list.
                        args.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        df.setArguments(args);
                        df.show(fm, DetailsDialog.class.getName());
                        break;
                    case R.id.rename:
                        DialogFragment fragment = new RenameDialog();
                        Bundle arg = new Bundle();
                        arg.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        fragment.setArguments(arg);
                        fragment.show(getFragmentManager(), RenameDialog.class.getName());
                        break;
                    case R.id.delete:
                        SingleDeleteDialog dialog = new SingleDeleteDialog();
                        // Makes this fragment the dialog's target fragment.
                        dialog.setTargetFragment(OtherDocFragment.this, 0);
                        Bundle argss = new Bundle();
                        argss.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                        dialog.setArguments(argss);
                        dialog.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        popupMenu.show();

    }

    public void MultiSelectEvent() {
        lvAllDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into otherDocList because the adapter is built over
                // that list.
                FileUtils.openFile(Constant.otherDocList.get(position), getActivity());
            }
        });


        lvAllDoc.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {


                // Title shows the platform's count of checked rows, for example "3 selected".
                mode.setTitle(lvAllDoc.getCheckedItemCount() + " " + getResources().getString(R.string.selected));

                // Mirrors the check into VitemChecked, which getCheckedItems, ShareMultiple and
                // the select-all loops read.
                documentAdapter.toggleSelection(position, checked);

                // Set on each check change.
                lastCheckedPosition = position;

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                selectedMenu = menu;

                // Published statically so refreshAdapter, the copy/move sheet and ShareMultiple
                // can tell whether a selection is open by testing for null.
                DocumentActivity.VActionMode = mode;

                documentAdapter.resetData();

                // Paired with removeMore(false) in onDestroyActionMode.
                documentAdapter.removeMore(true);

                mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                // Only select_all shows at first; the two items swap each time one is clicked.
                menu.findItem(R.id.unselect_all)
                        .setVisible(false);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.icon_menu:
                        // Anchors the popup to the action bar's icon_menu view.
                        View menuItemView = getActivity().findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(getActivity(), menuItemView);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        // Count taken when the popup is built and captured by the listener below,
                        // where it also picks the delete dialog.
                        int selectcount = lvAllDoc.getCheckedItemCount();

                        // Info, rename and open use only getCheckedItems().get(0), so they are
                        // hidden once more than one row is checked.
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                getCheckedItems().clear();

                                switch (item1.getItemId()) {

                                    case R.id.menu_share:
                                         // Builds the share URIs off the main thread and clears
                                         // the selection once it finishes.
                                         new ShareMultiple().execute();
                                        break;

                                    case R.id.menu_move:
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().cut(getCheckedItems());

                                        CopyMoveDialog(getResources().getString(R.string.move_to));

                                        break;
                                    case R.id.menu_copy:
                                        ((FileManagerApplication) getActivity().getApplication()).getCopyHelper().copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));

                                        break;
                                    case R.id.menu_rename: {
                                        DialogFragment fragment = new RenameDialog();
                                        fragment.setTargetFragment(OtherDocFragment.this, 0);
                                        Bundle arg = new Bundle();
                                        // Reachable only with a single checked row, because the
                                        // item is hidden otherwise, so get(0) is that row.
                                        arg.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        fragment.setArguments(arg);
                                        fragment.show(getFragmentManager(), RenameDialog.class.getName());

                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears every checked flag.
                                        DocumentActivity.VActionMode.finish();
                                    }
                                    break;

                                    case R.id.menu_open: {
                                        Utils.openIntent(getCheckedItems().get(0), getContext());

                                        DocumentActivity.VActionMode.finish();

                                    }
                                    break;

                                    case R.id.menu_info: {
                                        FragmentManager fm = getFragmentManager();
                                        DialogFragment df = new DetailsDialog();
                                        Bundle args = new Bundle();
                                        args.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        df.setArguments(args);
                                        df.show(fm, DetailsDialog.class.getName());

                                        DocumentActivity.VActionMode.finish();
                                    }
                                    break;

                                    case R.id.menu_delete: {

                                        // With 3 checked rows, the MultiDeleteDialog gets an
                                        // ArrayList of those 3 FileHolders; with 1, the
                                        // SingleDeleteDialog gets just that FileHolder.
                                        if (selectcount > 1) {

                                            DialogFragment fragmentDel = new MultiDeleteDialog();
                                            fragmentDel.setTargetFragment(OtherDocFragment.this, 0);
                                            Bundle argsDel1 = new Bundle();
                                            // Wrapped in a new ArrayList for
                                            // putParcelableArrayList.
                                            argsDel1.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                            fragmentDel.setArguments(argsDel1);
                                            fragmentDel.show(getFragmentManager(), MultiDeleteDialog.class.getName());

                                        } else {

                                            DialogFragment fragmentDel = new SingleDeleteDialog();
                                            fragmentDel.setTargetFragment(OtherDocFragment.this, 0);
                                            Bundle argsDel1 = new Bundle();
                                            argsDel1.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            fragmentDel.setArguments(argsDel1);
                                            fragmentDel.show(getFragmentManager(), SingleDeleteDialog.class.getName());
                                        }

                                    }
                                    break;

                                    default:
                                        break;

                                }
                                return false;
                            }
                        });

                        popupMenu.show();
                        break;
                    case R.id.select_all:
                        // setItemChecked in modal mode calls onItemCheckedStateChanged for each
                        // row whose state changes, which keeps the title count and adapter in
                        // step. The loop bound assumes VitemChecked is as long as otherDocList.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = true;
                            lvAllDoc.setItemChecked(i, true);
                        }
                        // Swap to unselect_all now that every row is checked.
                        selectedMenu.findItem(R.id.select_all)
                                .setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all)
                                .setVisible(true);
                        break;
                    case R.id.unselect_all:
                        // Mirror of select_all: clears both the adapter flags and the ListView
                        // check state, then swaps the menu items back.
                        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                            documentAdapter.VitemChecked[i] = false;
                            lvAllDoc.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all)
                                .setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all)
                                .setVisible(false);
                        break;
                    default:
                        break;
                }
                // False leaves the click to be handled further.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Flags are cleared here as well as in the menu handlers, so any way of closing
                // the mode ends with no rows checked.
                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                    documentAdapter.VitemChecked[i] = false;
                }
                documentAdapter.removeSelection();
                documentAdapter.removeMore(false);
                // Null tells refreshAdapter and CopyMoveDialog that no selection is open, so later
                // deletes take the morePosition branch.
                DocumentActivity.VActionMode = null;
            }


        });
    }


    /**
     * Synchronous form of the FetchOtherDoc filter: empties otherDocList, then adds each
     * DOCUMENTFILELIST entry whose extension passes the same test, logging its name.
     */
    public void stringContainsItemFromList(String inputStr, String inputStr2, String inputStr3, String inputStr4) {
        Constant.otherDocList.clear();
        for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
            // The test is substring containment, not equality: an entry with extension "htm"
            // passes both the third and fourth checks.
            if (inputStr.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) || inputStr2.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) || inputStr3.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) || inputStr4.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())) {
                Constant.otherDocList.add(Constant.DOCUMENTFILELIST.get(i));
                Log.d("TAG", "FILENAME:" + Constant.DOCUMENTFILELIST.get(i).getName());

            }
        }

    }

    /**
     * Walks VitemChecked and takes otherDocList.get(i) for each true flag, so the flags must keep
     * the list's order and length. With flags [true, false, true] it returns items 0 and 2 in a
     * new list.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> checked = new ArrayList<>();
        for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
            if (documentAdapter.VitemChecked[i]) {
                checked.add(Constant.otherDocList.get(i));
            }
        }
        return checked;
    }

    @Override
    public void refreshAdapter() {
        // An open selection mode means the deletion came from multi-select, so every checked item
        // is removed from both lists by value. Otherwise the row picked through the per-item menu
        // is removed.
        if (DocumentActivity.VActionMode != null) {
            // Collected before any removal, because removal shifts the indexes the flags refer to.
            ArrayList<FileHolder> deleteFile = getCheckedItems();
            for (int i = 0; i < deleteFile.size(); i++) {
                // remove(Object) drops the first equal entry from each list, so removing by value
                // still works after earlier removals shift positions.
                Constant.otherDocList.remove(deleteFile.get(i));
                Constant.DOCUMENTFILELIST.remove(deleteFile.get(i));
            }
        } else {
            // morePosition indexes the filtered list, so remove the same item from the full list by value
            FileHolder removed = Constant.otherDocList.remove(morePosition);
            Constant.DOCUMENTFILELIST.remove(removed);
        }
        // Immediate refresh; the delayed pass below handles the empty-state text and closes the
        // mode.
        documentAdapter.notifyDataSetChanged();
        // The adapter is refreshed again after a one-second delay on the main thread. When the
        // filtered list is now empty, the empty-state text is shown instead. Any open selection
        // mode is then closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constant.otherDocList.size() > 0)
                    documentAdapter.notifyDataSetChanged();
                else
                    view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);
                if (DocumentActivity.VActionMode != null)
                    DocumentActivity.VActionMode.finish();
            }
        }, 1000);
    }


    /**
     * Filters off the main thread. onPreExecute empties otherDocList, doInBackground builds a new
     * list of matches, and onPostExecute appends them and sets the empty-state text.
     */
    public class FetchOtherDoc extends AsyncTask<Void, Void, List<FileHolder>> {
        /**
         * The four extension strings; each entry's extension is tested for containment in one of
         * them.
         */
        String extension1, extension2, extension3, extension4;

        public FetchOtherDoc(String extension1, String extension2, String extension3, String extension4) {
            this.extension1 = extension1;
            this.extension2 = extension2;
            this.extension3 = extension3;
            this.extension4 = extension4;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Emptied and redrawn before the background work starts, so no old rows stay on screen
            // while the new list is built.
            Constant.otherDocList.clear();
            documentAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            // Matches go into a local list, and otherDocList is filled only in onPostExecute on
            // the main thread.
            List<FileHolder> otherListData = new ArrayList<>();

            for (int i = 0; i < Constant.DOCUMENTFILELIST.size(); i++) {
                // Same substring test as stringContainsItemFromList; an entry passes if any of the
                // four strings contains its extension.
                if (extension1.contains(Constant.DOCUMENTFILELIST.get(i).getExtension()) ||
                        extension2.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())
                        || extension3.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())
                        || extension4.contains(Constant.DOCUMENTFILELIST.get(i).getExtension())) {

                    otherListData.add(Constant.DOCUMENTFILELIST.get(i));
                }
            }

            return otherListData;
        }

        @Override
        protected void onPostExecute(List<FileHolder> otherListData) {
            super.onPostExecute(otherListData);
            // With no matches, the list stays empty and tv_no_doc is shown; otherwise tv_no_doc is
            // hidden before the rows are added.
            if (!otherListData.isEmpty()) {
                view.findViewById(R.id.tv_no_doc).setVisibility(View.GONE);
                Constant.otherDocList.addAll(otherListData);
                documentAdapter.notifyDataSetChanged();
            } else
                view.findViewById(R.id.tv_no_doc).setVisibility(View.VISIBLE);

        }


    }

    /**
     * Bottom sheet for choosing where to paste copied or moved files; title is the copy_to or
     * move_to text passed by the caller.
     */
    public void CopyMoveDialog(String title) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(sheetView);

        TextView txtTitle = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout ll_internal = dialog.findViewById(R.id.ll_internal);
        LinearLayout ll_sd_card = dialog.findViewById(R.id.ll_sdcard);

        txtTitle.setText(title);

        // The SD card row is made visible only when MainActivity.hasCheckSDCard reports a card.
        if (MainActivity.hasCheckSDCard(getActivity()))
            ll_sd_card.setVisibility(View.VISIBLE);

        ll_internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every flag, closes any open mode and resets the adapter selection before
                // leaving the screen.
                if (documentAdapter.VitemChecked != null) {
                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        documentAdapter.VitemChecked[i] = false;
                    }
                    if (DocumentActivity.VActionMode != null)
                        DocumentActivity.VActionMode.finish();

                    documentAdapter.removeSelection();

                }
                dialog.dismiss();
                // STORAGE_TYPE 1 goes with the internal storage path here and 2 with the SD card
                // path below; ShowPasteBtn is set before the activity starts.
                Constant.STORAGE_TYPE = 1;

                Constant.ShowPasteBtn = true;

                Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
                // Opens the storage browser at the internal storage root.
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });

        ll_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same selection reset as the internal-storage row.
                if (documentAdapter.VitemChecked != null) {
                    for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                        documentAdapter.VitemChecked[i] = false;
                    }

                    if (DocumentActivity.VActionMode != null)
                        DocumentActivity.VActionMode.finish();

                    documentAdapter.removeSelection();

                }
                dialog.dismiss();
                Constant.STORAGE_TYPE = 2;

                Constant.ShowPasteBtn = true;

                Intent intent = new Intent(getActivity(), InternalStorageActivity.class);
                // Opens the storage browser at the SD card root.
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);

            }
        });

        // The sheet is shown only after both rows have their click listeners.
        dialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog, builds a Uri for each checked row in the background,
     * then clears the selection and hands the list to Utils.shareMultipleFile.
     */
    private class ShareMultiple extends AsyncTask<Void,Void,Void>{
        Dialog dialog;
        /**
         * Raw list filled with one Uri per checked row, in list order.
         */
        ArrayList shareList = new ArrayList();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext(), R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            // Non-cancelable, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {


                for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {

                    if (documentAdapter.VitemChecked[i]) {

                        // Index i maps to otherDocList as in getCheckedItems.
                        File file = Constant.otherDocList.get(i).getFile();

                        try {
                            // Content Uri from FileProvider under this app's provider authority.
                            shareList.add(FileProvider.getUriForFile(getContext(),
                                    "com.pi.file.manager.provider",
                                    file));

                        }catch (Exception e){
                            e.printStackTrace();
                            // If FileProvider throws, for example for a file outside its
                            // configured paths, a plain file Uri is used instead and the exception
                            // is sent to Crashlytics.
                            shareList.add(Uri.fromFile(file));
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Progress dialog is dismissed before the share starts.
            DialogDismiss.dismissWithCheck(dialog);
            // Flags are cleared only after doInBackground has read them.
            for (int i = 0; i < documentAdapter.VitemChecked.length; i++) {
                documentAdapter.VitemChecked[i] = false;
            }

            if (DocumentActivity.VActionMode!=null)
                DocumentActivity.VActionMode.finish();

            documentAdapter.removeSelection();

            // Hands the collected Uris to Utils.shareMultipleFile after the selection is cleared.
            Utils.shareMultipleFile(getContext(),shareList);
        }
    }


}
