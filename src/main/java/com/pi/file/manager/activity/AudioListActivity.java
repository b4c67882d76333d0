/*
 * Shows the audio files of one folder in a list and lets the user open, share, copy, move, rename,
 * delete or inspect them, one at a time through a per-row menu or several at once through a modal
 * selection mode. Files load in a background task into newAudioList, which the adapter reads by
 * index. Selection lives in the adapter's flag array, sized when the selection mode starts, and
 * getCheckedItems maps those flags back to files by index. The activity registers itself with the
 * rename and delete operations on resume: after a delete it removes rows locally, and after a
 * rename it reloads the folder.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.dialog.DetailsDialog;
import com.pi.file.manager.dialog.MultiDeleteDialog;
import com.pi.file.manager.dialog.RenameDialog;
import com.pi.file.manager.dialog.SingleDeleteDialog;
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
import java.util.Arrays;
import java.util.List;

public class AudioListActivity extends BaseActivity implements RefreshAdapterListener, View.OnClickListener, RenameAdapterListener {

    private ImageView btnSearch, btn_back;
    /**
     * Rows are drawn from newAudioList; getCheckedItems and ShareMultiple match its indexes to the
     * adapter's itemChecked flags.
     */
    ListView lvAudio;
    Activity activity = this;
    /**
     * Rows shown by the adapter. It is filled by FetchAudioFile and shrunk by refreshAdapter, and
     * is a separate list object from the shared list the loader returns.
     */
    List<FileHolder> newAudioList = new ArrayList<>();
    private AudioListAdapter mAudioListAdapter;
    /**
     * Non-null only while the selection mode is open. refreshAdapter and the copy, move and share
     * paths test it to decide whether to end the mode and which rows to remove.
     */
    private ActionMode mActionMode;
    Menu selectedMenu;
    private AdView adView;
    /**
     * Index of the row whose more button was pressed last. refreshAdapter removes this index when
     * no selection mode is open.
     */
    int morePosition;
    int lastCheckedPosition;
    String titleName, folderPath;
    private Toolbar toolbar;
    TextView folderName;
    Menu popup;
    PopupMenu popupMenu;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        // Colours the status bar on Lollipop and later. The light-status-bar flag asks for dark
        // status icons over that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        // The folder name becomes the toolbar title in bindData, and the folder path is what
        // FetchAudioFile loads from.
        titleName = getIntent().getStringExtra(Constant.FolderName);
        folderPath = getIntent().getStringExtra(Constant.FolderPath);

        // bindData must run first because it looks up lvAudio, which the adapter and click setup
        // below need.
        bindData();

        mAudioListAdapter = new AudioListAdapter(activity);
        lvAudio.setAdapter(mAudioListAdapter);
        // Replaces the null multi-choice listener that bindData installs with the real selection
        // callbacks.
        AudioListClickEvent();

        // Marks the device ids listed in Constant as test devices for every ad request made after
        // this call.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(Constant.Google_Test_ADS))
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        adContainerView = findViewById(R.id.ad_view_container);

        // Loading runs off the main thread behind a progress dialog, so the list stays empty until
        // onPostExecute fills it.
        FetchAudioFile fetchAudioFile = new FetchAudioFile();
        fetchAudioFile.execute();

        // The banner request is only scheduled here; showAds defers it until the container has
        // been laid out.
        showAds();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared OPERATION flag is set on every resume and cleared only in onDestroy, so it
        // stays true while this activity is in the back stack. Registering on each resume points
        // rename and delete results back to this activity when it returns to the front.
        Constant.OPERATION = true;
        RenameOperation.setOnEventListener(this);
        DeleteOperation.setOnEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.OPERATION = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Search hands SearchActivity a snapshot of the current rows
        // through the shared Constant.SearchList. That list is cleared first so results from an
        // earlier screen do not remain, and it is not touched when there are no rows.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            if (newAudioList.isEmpty()) {
                Toast.makeText(activity, getString(R.string.no_any_file), Toast.LENGTH_SHORT).show();
            } else {
                Constant.SearchList.clear();
                Constant.SearchList.addAll(newAudioList);
                startActivity(new Intent(activity, SearchActivity.class));
            }
        }
    }

    public void showAds() {
        // Posting to the container runs loadBanner after the view has been measured, so getAdSize
        // can read the container's real width instead of zero.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

    }

    private void loadBanner() {

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_list_audio_favourite_screen));
        // Clearing the container first keeps repeated calls from stacking more than one banner in
        // it.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

	/**
	 * Works out the banner width in density-independent pixels. It uses the container width, or
	 * the full screen width when the container has not been measured yet and reports 0. For
	 * example, 1080 px at density 2.75 gives 392 dp after the int cast truncates 392.7. The
	 * adaptive size then picks a height for that width in the current orientation.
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

    public void AudioListClickEvent() {
        // Outside the selection mode, a tap opens the file at the same index in newAudioList.
        lvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Utils.openIntent(newAudioList.get(position), activity);

            }
        });
        lvAudio.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows the count reported by the ListView, for example "3 " followed by
                // the selected string. The adapter flags are then updated to match.
                mode.setTitle(lvAudio.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                AudioListActivity.this.mAudioListAdapter.toggleSelection(position, checked);
                // Keeps the last toggled position.
                lastCheckedPosition = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The menu is kept so select-all and unselect-all can swap items later. resetData
                // allocates fresh flags sized to the current list, so each selection starts empty.
                // removeMore(true) hides the per-row more buttons while selecting.
                selectedMenu = menu;
                mActionMode = mode;
                mAudioListAdapter.resetData();
                mAudioListAdapter.removeMore(true);
                mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                // Only select-all is shown at first. The two items swap visibility each time one
                // is pressed.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu built in onCreateActionMode is left unchanged.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.select_all: {
                        // Loops over the flag array, whose length is the list size when the
                        // selection mode began. Both the adapter flags and the ListView's own
                        // checked state are set.
                        for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                            mAudioListAdapter.itemChecked[i] = true;
                            lvAudio.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    }

                    case R.id.unselect_all: {
                        for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                            mAudioListAdapter.itemChecked[i] = false;
                            lvAudio.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                        break;
                    }
                    case R.id.icon_menu: {

                        // The popup for bulk actions is anchored to the action-mode icon and built
                        // again on each press, so it reflects the selection count at that moment.
                        final View v = findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(activity, v);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);

                        popup = popupMenu.getMenu();

                        final int selectCount = lvAudio.getCheckedItemCount();
                        // Info, rename and open act only on the first checked file, get(0), so
                        // they are hidden whenever more than one row is checked.
                        if (selectCount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                getCheckedItems().clear();
                                // Each case builds its list again from the adapter flags, which
                                // are still set because the selection mode is open.
                                switch (item.getItemId()) {
                                    case R.id.menu_copy: {
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper().copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;
                                    }
                                    case R.id.menu_move: {
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper().cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
                                        break;
                                    }

                                    // Delete leaves the selection mode open on purpose.
                                    // refreshAdapter needs the open mode and the flags to know
                                    // which rows to remove, and it ends the mode itself.
                                    case R.id.menu_delete: {
                                        // selectCount is the count captured when the popup was
                                        // built. More than one checked file goes to the multi-file
                                        // dialog as a list; otherwise the single dialog gets the
                                        // first checked file. Every dialog here reads its file
                                        // under the same argument key.
                                        if (selectCount > 1) {
                                            DialogFragment dialog = new MultiDeleteDialog();
                                            Bundle arguments = new Bundle();
                                            arguments.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                            dialog.setArguments(arguments);
                                            dialog.show(getSupportFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment dialog = new SingleDeleteDialog();
                                            Bundle arguments = new Bundle();
                                            arguments.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            dialog.setArguments(arguments);
                                            dialog.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;
                                    }

                                    case R.id.menu_info: {
                                        DialogFragment dialog = new DetailsDialog();
                                        Bundle arguments = new Bundle();
                                        arguments.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialog.setArguments(arguments);
                                        dialog.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                        // Ending the mode right after the dialog is shown clears
                                        // the flags and restores the more buttons. A later rename
                                        // result does not need the flags, because
                                        // renameRefreshAdapter reloads the whole folder.
                                        mActionMode.finish();
                                        break;
                                    }
                                    case R.id.menu_open: {
                                        Utils.openIntent(getCheckedItems().get(0), activity);
                                        break;
                                    }
                                    case R.id.menu_rename: {
                                        DialogFragment dialog = new RenameDialog();
                                        Bundle arguments = new Bundle();
                                        arguments.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        dialog.setArguments(arguments);
                                        dialog.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                        mActionMode.finish();
                                        break;
                                    }
                                    case R.id.menu_share: {
                                        // Sharing builds file URIs in the background and ends the
                                        // selection mode itself once the list is ready.
                                        new ShareMultiple().execute();
                                        break;
                                    }

                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                        break;
                    }
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears every flag and the sparse map and shows the more buttons again. Setting
                // mActionMode to null switches refreshAdapter back to removing the single row at
                // morePosition.
                for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                    mAudioListAdapter.itemChecked[i] = false;
                }
                AudioListActivity.this.mAudioListAdapter.removeSelection();
                AudioListActivity.this.mAudioListAdapter.removeMore(false);
                mActionMode = null;
            }
        });

    }

    /**
     * Maps set flags back to files by index. For example, flags [false, true, true] over rows A,
     * B, C return [B, C]. The flag array must already exist, which it only does after a selection
     * mode has started, and its indexes must still match newAudioList.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> selectedFiles = new ArrayList();
        for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
            if (mAudioListAdapter.itemChecked[i]) {
                selectedFiles.add(newAudioList.get(i));
            }
        }
        return selectedFiles;
    }

    @Override
    public void refreshAdapter() {
        // An open selection mode means the checked rows are removed. Otherwise the row chosen
        // through its more button is removed.
        if (mActionMode != null) {
            // The checked files are read while the mode is still open, before onDestroyActionMode
            // clears the flags. Removal is by object, so rows shifting down during the loop does
            // not change which files are removed.
            ArrayList<FileHolder> checkedItem = getCheckedItems();
            for (int i = 0; i < checkedItem.size(); i++) {
                newAudioList.remove(checkedItem.get(i));
            }
        } else {
            // Removal is by index. With five rows and morePosition 3, the fourth row is removed.
            newAudioList.remove(morePosition);
        }
        mAudioListAdapter.notifyDataSetChanged();
        // The handler runs on the looper of the thread that called refreshAdapter.
        Handler handler = new Handler();
        // The list is refreshed at once and again, with the end of the action mode, after 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAudioListAdapter.notifyDataSetChanged();
                // Finishing the mode here triggers onDestroyActionMode, so the flags are cleared
                // only after the removal above has used them.
                if (mActionMode != null)
                    mActionMode.finish();
            }
        }, 500);
    }

    @Override
    public void renameRefreshAdapter() {
        // A rename reloads the whole folder rather than editing one row, so the list shows what is
        // now in storage.
        FetchAudioFile fetchAudioFile = new FetchAudioFile();
        fetchAudioFile.execute();
    }

    /*---------- Code for Get Custom Dialog for Select the Internal and SD Card Storage -------------- */


    public void CopyMoveDialog(String title) {

        // Bottom sheet that asks whether to paste into internal storage or the SD card, after the
        // files have already been given to the copy helper.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.copy_move_dialog_layout, null));

        TextView tv_move_copy = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout llInternal = dialog.findViewById(R.id.ll_internal);
        LinearLayout llSDCard = dialog.findViewById(R.id.ll_sdcard);

        tv_move_copy.setText(title);

        // The SD card row is made visible only when MainActivity reports an SD card.
        if (MainActivity.hasCheckSDCard(activity)) {
            llSDCard.setVisibility(View.VISIBLE);
        }

        llInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags exist only after a selection mode has started, and the per-row copy
                // and move can reach here before that. The list given to the copy helper is a
                // separate object, so resetting the flags does not change it.
                if (mAudioListAdapter.itemChecked != null) {
                    for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                        mAudioListAdapter.itemChecked[i] = false;
                    }
                    if (mActionMode != null) {
                        mActionMode.finish();
                    }
                    mAudioListAdapter.removeSelection();
                }
                dialog.dismiss();
                // Sets the shared storage type (1 here, 2 for the SD card) and the paste-button
                // flag before InternalStorageActivity starts at the matching storage root.
                Constant.STORAGE_TYPE = 1;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });

        llSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAudioListAdapter.itemChecked != null) {
                    for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                        mAudioListAdapter.itemChecked[i] = false;
                    }
                    if (mActionMode != null) {
                        mActionMode.finish();
                    }
                    AudioListActivity.this.mAudioListAdapter.removeSelection();
                }
                dialog.dismiss();
                // Same steps as the internal row, but with storage type 2 and the SD card root
                // path.
                Constant.STORAGE_TYPE = 2;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    private void bindData() {
        /*---------- toolbar initiation -------------- */

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, and its own title view shows the folder
        // name.
        setSupportActionBar(toolbar);

        folderName = toolbar.findViewById(R.id.toolbar_title);
        folderName.setText(titleName);

        btn_back = findViewById(R.id.btn_back);
        btnSearch = findViewById(R.id.btn_search);
        lvAudio = findViewById(R.id.list_all_audio);

        // Modal multiple choice makes a long press start the selection mode. The listener stays
        // null until AudioListClickEvent installs the real one.
        lvAudio.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lvAudio.setMultiChoiceModeListener(null);
        lvAudio.setTextFilterEnabled(true);

        btnSearch.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Builds one row per file in newAudioList and holds the selection flags that the activity
     * reads by index.
     */
    private class AudioListAdapter extends BaseAdapter {

        Context context;
        /**
         * Created together with itemChecked in resetData. Checked positions map to true, and
         * unchecked ones are deleted from the map.
         */
        public SparseBooleanArray mSelectedItemsIds;
        public boolean[] itemChecked;
        /**
         * True while a selection mode is open; getView then hides each row's more button.
         */
        public boolean removeMoreOption;

        public AudioListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return newAudioList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the file, so code that needs the file reads newAudioList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void toggleSelection(int position, boolean check) {
            // Both itemChecked and mSelectedItemsIds must already exist, which resetData
            // guarantees once a selection mode has started. The notify call redraws the rows.
            itemChecked[position] = check;
            if (check)
                mSelectedItemsIds.put(position, check);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public void removeSelection() {
            mSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void removeMore(boolean remove) {
            removeMoreOption = remove;
            notifyDataSetChanged();
        }

        public void resetData() {
            // Sizes the flags to the current row count; every flag starts false.
            itemChecked = new boolean[newAudioList.size()];
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final FileHolder item = newAudioList.get(position);

            // A new row is inflated on every call; the recycled view passed in is not used.
            View rowView = LayoutInflater.from(activity).inflate(R.layout.list_type_item, null);
            ImageView imageView = rowView.findViewById(R.id.icon);
            TextView primaryText = rowView.findViewById(R.id.primary_title);
            TextView secondaryText = rowView.findViewById(R.id.secondary_time_date);
            TextView tertiaryText = rowView.findViewById(R.id.tertiary_size);
            ImageView ll_more = rowView.findViewById(R.id.img_more);

            if (removeMoreOption) {
                ll_more.setVisibility(View.GONE);
            } else {
                ll_more.setVisibility(View.VISIBLE);
            }

            // Stops any pending image-loader display on this view before the file's own icon is
            // set, so a late load cannot overwrite it.
            ImageLoader.getInstance().cancelDisplayTask(imageView);

            imageView.setImageDrawable(item.getBestIcon());
            primaryText.setText(item.getName());
            secondaryText.setText(item.getFormattedModificationDate(rowView.getContext()));
            // Directories get an empty size field; files show their formatted size.
            tertiaryText.setText(item.getFile().isDirectory() ? "" : item.getFormattedSize(rowView.getContext(), false));

            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Records this row so that, after a single delete with no selection mode open,
                    // refreshAdapter removes the right index.
                    morePosition = position;
                    ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.PopupTheme);
                    PopupMenu popupMenu = new PopupMenu(ctw, v);
                    popupMenu.inflate(R.menu.per_item_more_menu);

                    Menu menu = popupMenu.getMenu();
                    // for favourite activity
                    if (Constant.ForFavouriteAction) {
                        // Rename is hidden whenever the shared ForFavouriteAction flag is set.
                        menu.findItem(R.id.rename).setVisible(false);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item4) {
                            switch (item4.getItemId()) {
                                case R.id.details: {
                                    DialogFragment dialog = new DetailsDialog();
                                    Bundle arguments = new Bundle();
                                    arguments.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                                    dialog.setArguments(arguments);
                                    dialog.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                    break;
                                }
                                case R.id.open_with: {
                                    Utils.openIntent(item, activity);
                                    break;
                                }
                                case R.id.copy: {
                                    ((FileManagerApplication) activity.getApplication()).getCopyHelper().copy(item);
                                    CopyMoveDialog(getResources().getString(R.string.copy_to));
                                    break;
                                }
                                case R.id.move: {
                                    ((FileManagerApplication) activity.getApplication()).getCopyHelper().cut(item);
                                    CopyMoveDialog(getResources().getString(R.string.move_to));
                                    break;
                                }

                                case R.id.rename: {
                                    DialogFragment dialog = new RenameDialog();
                                    Bundle arguments = new Bundle();
                                    arguments.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                                    dialog.setArguments(arguments);
                                    dialog.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                    break;
                                }

                                case R.id.share: {
                                    // Shares just this file through Utils.sendFile, using the
                                    // clicked view's context.
                                    Utils.sendFile(item, v.getContext());
                                    break;
                                }

                                case R.id.delete: {
                                    // After this dialog deletes the file, refreshAdapter removes
                                    // morePosition, because no selection mode is open here.
                                    DialogFragment dialog = new SingleDeleteDialog();
                                    Bundle arguments = new Bundle();
                                    arguments.putParcelable("org.openintents.extra.DIALOG_FILE", item);
                                    dialog.setArguments(arguments);
                                    dialog.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                    break;
                                }
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            return rowView;
        }
    }

    /*---------- Code For Multiple file and Folder Share  -------------- */

    private class ShareMultiple extends android.os.AsyncTask<Void, Void, Void> {

        /**
         * Progress dialog shown while the share list is built. It cannot be cancelled, so the user
         * waits until onPostExecute dismisses it.
         */
        Dialog dialog;
        /**
         * Collects one Uri for each checked file, in list order.
         */
        ArrayList shareList = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(activity, R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);
            dialog.show();
            // The list is emptied before each run.
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads the flags while the selection mode is still open. Each checked file gets a
                // content URI from the app's FileProvider authority, and if that throws, a plain
                // file URI is used instead.
                for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                    if (mAudioListAdapter.itemChecked[i]) {
                        File file = newAudioList.get(i).getFile();
                        try {
                            Uri uri = FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", file);
                            shareList.add(uri);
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
            // URIs are already built, so the flags can now be cleared and the mode ended. The
            // share intent gets the list assembled in the background.
            DialogDismiss.dismissWithCheck(dialog);
            for (int i = 0; i < mAudioListAdapter.itemChecked.length; i++) {
                mAudioListAdapter.itemChecked[i] = false;
            }
            if (mActionMode != null) {
                mActionMode.finish();
            }
            AudioListActivity.this.mAudioListAdapter.removeSelection();
            Utils.shareMultipleFile(activity, shareList);
        }
    }

    /*---------- Code For Get Audio File from storage to Show into Audio List -------------- */

    public class FetchAudioFile extends AsyncTask<Void, Void, List<FileHolder>> {
        /**
         * Progress dialog kept up while files load; it cannot be cancelled.
         */
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(AudioListActivity.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            // The helper scans folderPath, and the task returns the shared Constant.AudioList
            // afterward, so the result is whatever that shared list holds once the call returns.
            Utils.getAudioFromStorage(activity, folderPath);

            return Constant.AudioList;
        }

        @Override
        protected void onPostExecute(List<FileHolder> audioFileList) {
            super.onPostExecute(audioFileList);
            dialog.dismiss();
            // An empty result closes the screen. Otherwise the rows are copied into newAudioList,
            // so later local removals change only this activity's list and not the shared one.
            if (audioFileList.size() == 0) {
                finish();
            } else if (audioFileList.size() > 0) {
                newAudioList.clear();
                newAudioList.addAll(audioFileList);
                mAudioListAdapter.notifyDataSetChanged();
            }

        }
    }

}
