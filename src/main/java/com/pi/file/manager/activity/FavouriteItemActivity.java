/*
 * Shows the files stored as favourites by DBHelper as a grid of image thumbnails, with a
 * multi-select action mode for opening, copying, moving, sharing, showing details or removing them
 * from favourites. Each onResume runs FetchFavouriteData, which reloads favouriteList off the main
 * thread and then loads an adaptive banner ad, and FavImgAdapter draws from that same list.
 * Selection state lives in the adapter's itemChecked array, which is created when the action mode
 * starts and is then read by getCheckedItems, ShareMultiple, UnFavItem and the copy/move dialog.
 * Static fields in Constant carry state to other screens, such as GALLARYLIST for the image viewer
 * and STORAGE_TYPE and ShowPasteBtn for the storage screen.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.dialog.DetailsDialog;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DBHelper;
import com.pi.file.manager.utils.DialogDismiss;
import com.pi.file.manager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteItemActivity extends BaseActivity {

    /**
     * Held as a Context so that the inner adapter, tasks and listeners can build dialogs, intents
     * and helpers without qualifying the outer class.
     */
    Activity activity = FavouriteItemActivity.this;
    private Toolbar toolbar;
    TextView txtNoFav, titleName;
    GridView favGridView;
    ProgressBar load;
    private ActionMode favActionMode;
    /**
     * Single backing list for the grid; it is cleared and refilled in place rather than replaced,
     * because the adapter, getCheckedItems and ShareMultiple all read this field directly by
     * index.
     */
    List<FileHolder> favouriteList = new ArrayList<>();

    private FavImgAdapter mFavImgAdapter;
    private DBHelper mDBHelper;
    private AdView adView;
    private FrameLayout adContainerView;
    int position;
    PopupMenu popupMenu;
    Menu popup;
    Menu selectedMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_item);

        // setStatusBarColor exists only from API 21, so the status bar tint is applied just on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Must run before the adapter is attached, because favGridView is only assigned inside
        // bindData.
        bindData();

        mDBHelper = new DBHelper(activity);

        mFavImgAdapter = new FavImgAdapter(activity);
        favGridView.setAdapter(mFavImgAdapter);

        itemClickEventOrMultiEvent();

        // The test device list is set globally here, before any banner request, since loadBanner
        // is only reached later from FetchFavouriteData.
        List<String> testDeviceIds = Arrays.asList(Constant.Google_Test_ADS);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);


        // Looked up once here; loadBanner and getAdSize both depend on this container being
        // non-null.
        adContainerView = findViewById(R.id.ad_view_container);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // These flags are set on every resume but cleared only in onDestroy, so they stay true
        // while another screen is opened on top of this one.
        Constant.OPERATION = true;
        Constant.ForFavouriteAction=true;
        // Reloading on each resume makes the grid reflect favourites changed on other screens
        // while this one was in the background.
        new FetchFavouriteData().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.OPERATION = false;
        Constant.ForFavouriteAction=false;
    }

    private void bindData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleName = toolbar.findViewById(R.id.foldername);
        titleName.setText(getResources().getString(R.string.favourite));
        txtNoFav = findViewById(R.id.tv_no_fav);
        favGridView = findViewById(R.id.grid_image_list);
        favGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        // The real multi-choice listener is installed afterwards by itemClickEventOrMultiEvent.
        favGridView.setMultiChoiceModeListener(null);
        favGridView.setTextFilterEnabled(true);
        load = findViewById(R.id.loader);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadBanner() {

        // A fresh AdView is built on every call, and removeAllViews drops the previous one, so the
        // container holds at most one banner.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_list_audio_favourite_screen));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container width is in pixels and is converted to dp below; for example 1080 px at
        // density 2.75 gives 392.7, truncated to 392 dp.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private class FetchFavouriteData extends AsyncTask<Void, Void, List<FileHolder>> {

        DBHelper dbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(activity);
            // The list is emptied before the query starts, so the grid shows zero items until
            // onPostExecute refills it; GALLARYLIST is reset as well.
            favouriteList.clear();
            Constant.GALLARYLIST.clear();
            load.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            // The database query is the only work done off the main thread; no view is touched
            // here.
            return dbHelper.getFavoriteFile();
        }

        @Override
        protected void onPostExecute(List<FileHolder> favouriteList) {
            super.onPostExecute(favouriteList);
            dbHelper.close();
            load.setVisibility(View.GONE);

            // Only a null result shows the empty-state text; any non-null list, even an empty one,
            // hides it and loads the banner.
            if (favouriteList != null) {
                loadBanner();
                txtNoFav.setVisibility(View.GONE);
                FavouriteItemActivity.this.favouriteList.addAll(favouriteList);
                mFavImgAdapter.notifyDataSetChanged();
            } else {
                txtNoFav.setVisibility(View.VISIBLE);
                mFavImgAdapter.notifyDataSetChanged();
            }
        }
    }

    private class FavImgAdapter extends BaseAdapter {
        /**
         * Indexed by grid position and sized to the list when resetData runs; mSelectedItemsIds
         * mirrors only the true entries.
         */
        public boolean[] itemChecked;
        public SparseBooleanArray mSelectedItemsIds;

        Context context;

        public FavImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return favouriteList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a FileHolder; callers in this class go to
            // favouriteList directly.
            return position;
        }

        /**
         * Needs resetData to have run first so both structures exist, and position must be below
         * the array length fixed at that time.
         */
        public void toggleSelection(int position, boolean value) {
            itemChecked[position] = value;

            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);

            notifyDataSetChanged();
        }


        /**
         * Clears only the sparse map; callers reset itemChecked with their own loops before
         * calling this.
         */
        public void removeSelection() {
            mSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void resetData() {
            // The array length is taken from the list size at the moment the action mode starts.
            itemChecked = new boolean[favouriteList.size()];
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public class ViewHolder {
            public ImageView picture;
            public RelativeLayout llSelected;
            public ImageView imgVideo;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Views are recycled: a new row is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.imgvid_grid_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.picture = convertView.findViewById(R.id.imgView);
                mViewHolder.llSelected = convertView.findViewById(R.id.llSelected);
                mViewHolder.imgVideo = convertView.findViewById(R.id.imgVideo);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            if (favouriteList.size() > 0) {
                FileHolder fileHolder = favouriteList.get(position);

                // The overlay is drawn only while the action mode is active and the position is
                // checked; it is hidden in every other case so a recycled view does not keep an
                // old overlay.
                if (favActionMode != null) {
                    if (itemChecked[position]) {
                        mViewHolder.llSelected.setVisibility(View.VISIBLE);

                    } else
                        mViewHolder.llSelected.setVisibility(View.GONE);
                } else {
                    mViewHolder.llSelected.setVisibility(View.GONE);
                }
                // The video badge is always hidden here, because each item is drawn as a still
                // image.
                mViewHolder.imgVideo.setVisibility(View.GONE);

                // Glide shows the placeholder until the file is decoded, then crops it to fill the
                // square cell.
                Glide.with(context)
                        .load(fileHolder.getFile())
                        .placeholder(R.drawable.ic_p_image)
                        .apply(new RequestOptions()
                                .centerCrop())
                        .into(mViewHolder.picture);

                // Each thumbnail gets a transition name tied to its position, for example position
                // 3 gives "3_image".
                ViewCompat.setTransitionName(mViewHolder.picture, String.valueOf(position) + "_image");

            }
            return convertView;
        }


    }

    public void itemClickEventOrMultiEvent() {
        favGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The whole list is copied to GALLARYLIST so the viewer can page through it, and
                // the Position extra indexes into that copy.
                Constant.GALLARYLIST.clear();
                Constant.GALLARYLIST.addAll(favouriteList);

                Intent newIntent = new Intent(activity, ShowImageActivity.class);
                newIntent.putExtra("Position", position);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(newIntent);
            }
        });

        favGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {

                // Uses the grid's own checked count for the title, for example "2 selected".
                mode.setTitle(favGridView.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                mFavImgAdapter.toggleSelection(position, checked);

                FavouriteItemActivity.this.position = position;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // The menu is kept so that the select-all and unselect-all items can swap
                // visibility later.
                selectedMenu = menu;
                favActionMode = mode;

                // The list view starts the action mode before it reports the first checked item,
                // so the selection arrays exist before toggleSelection first runs.
                mFavImgAdapter.resetData();

                mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                MenuItem item = menu.findItem(R.id.unselect_all);
                // Starts with only select_all visible; the two items swap each time one of them is
                // used.
                item.setVisible(false);
                return true;

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.icon_menu:
                        View menuItemView = findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(activity,
                                menuItemView);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        int selectedCount = favGridView.getCheckedItemCount();
                        popup.findItem(R.id.unFav).setVisible(true);
                        popup.findItem(R.id.menu_rename).setVisible(false);
                        popup.findItem(R.id.menu_delete).setVisible(false);

                        // Open and info act only on the first checked item, so they are hidden
                        // when more than one item is selected.
                        if (selectedCount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                getCheckedItems().clear();

                                switch (item.getItemId()) {

                                    case R.id.menu_open:
                                        Utils.openIntent(getCheckedItems().get(0), activity);
                                        favActionMode.finish();

                                        break;

                                    // The copy helper records the selection, then the dialog picks
                                    // the destination root; the move case below works the same way
                                    // through cut.
                                    case R.id.menu_copy:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper().copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));

                                        break;

                                    case R.id.menu_move:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper().cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
                                        break;

                                    case R.id.menu_info:
                                        DetailsDialog detailsDialog = new DetailsDialog();
                                        Bundle args = new Bundle();
                                        // DetailsDialog receives the first checked file as a
                                        // Parcelable argument.
                                        args.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));

                                        detailsDialog.setArguments(args);

                                        // Show the dialog.
                                        detailsDialog.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                        favActionMode.finish();

                                        break;

                                    case R.id.menu_share:
                                        // Building the share URIs runs in a background task behind
                                        // a progress dialog.
                                        new ShareMultiple().execute();
                                        break;

                                    // There is no break here, so control falls into default, which
                                    // only breaks.
                                    case R.id.unFav:

                                        UnFavItem();

                                    default:

                                        break;

                                }

                                return false;
                            }
                        });
                        popupMenu.show();

                        break;

                    case R.id.select_all:

                        // Setting the grid's checked state also fires onItemCheckedStateChanged
                        // for each position, which updates the title and the sparse map through
                        // toggleSelection.
                        for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                            mFavImgAdapter.itemChecked[i] = true;
                            favGridView.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;

                    case R.id.unselect_all:
                        for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                            mFavImgAdapter.itemChecked[i] = false;
                            favGridView.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);

                        break;
                }


                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears every flag and nulls favActionMode, so getView hides all overlays on the
                // next redraw.
                for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                    mFavImgAdapter.itemChecked[i] = false;
                }
                mFavImgAdapter.removeSelection();
                favActionMode = null;
            }

        });
    }

    /**
     * Collects checked items in grid order; for example itemChecked {false, true, true} returns
     * the items at positions 1 and 2. It needs itemChecked to exist, which happens only once the
     * action mode has started.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> checkedItems = new ArrayList<FileHolder>();
        for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
            if (mFavImgAdapter.itemChecked[i]) {
                checkedItems.add(favouriteList.get(i));
            }
        }
        return checkedItems;
    }

    private class ShareMultiple extends AsyncTask<Void, Void, Void> {

        Dialog dialog;
        /**
         * Holds the Uri values handed to the share intent.
         */
        ArrayList shareList = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable progress dialog stays up while the URIs are built.
            dialog = new Dialog(activity, R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.setCancelable(false);

            dialog.show();
            shareList.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                    if (mFavImgAdapter.itemChecked[i]) {
                        File file = favouriteList.get(i).getFile();
                        try {
                            // A FileProvider content URI is tried first; if getUriForFile throws,
                            // for example for a path outside the provider's configured roots, a
                            // plain file URI is used instead.
                            shareList.add(FileProvider.getUriForFile(activity,
                                    "com.pi.file.manager.provider",
                                    file));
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

            // The progress dialog is dismissed and the selection cleared before sharing; shareList
            // was already filled in doInBackground, so clearing the flags does not change it.
            DialogDismiss.dismissWithCheck(dialog);

            for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                mFavImgAdapter.itemChecked[i] = false;
            }

            if (favActionMode != null)
                favActionMode.finish();

            mFavImgAdapter.removeSelection();

            Utils.shareMultipleFile(activity, shareList);
        }
    }


    private void UnFavItem() {

        // A snapshot is taken first, because removing items from favouriteList shifts positions
        // and would no longer line up with itemChecked.
        ArrayList<FileHolder> checkedItems = getCheckedItems();

        for (int i = 0; i < checkedItems.size(); i++) {
            // Each item is removed from the database by media id and from the list by object, so
            // both views of the favourites stay in step.
            mDBHelper.removeFromFavorite(checkedItems.get(i).getMediaId());
            favouriteList.remove(checkedItems.get(i));
        }
        mFavImgAdapter.notifyDataSetChanged();

        // The grid is refreshed again after 500 ms. If nothing is left, the empty-state text is
        // shown and the banner is hidden instead. The mode may have ended by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (favouriteList.size() > 0)
                    mFavImgAdapter.notifyDataSetChanged();
                else {
                    txtNoFav.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                }
                // Ending the mode runs onDestroyActionMode, which resets the selection flags.
                if (favActionMode != null)
                    favActionMode.finish();
            }
        }, 500);

    }

    /**
     * Shows a bottom sheet offering internal storage and, when MainActivity.hasCheckSDCard reports
     * a card, the SD card as the destination for the pending copy or move.
     */
    public void CopyMoveDialog(String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(view);
        TextView txt_Copy_Move = dialog.findViewById(R.id.txt_copy_move);
        LinearLayout layoutInternal = dialog.findViewById(R.id.ll_internal);
        LinearLayout layoutSdCard = dialog.findViewById(R.id.ll_sdcard);
        txt_Copy_Move.setText(title);
        if (MainActivity.hasCheckSDCard(activity))
            layoutSdCard.setVisibility(View.VISIBLE);

        layoutInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is cleared and the mode ended before leaving, so this screen has
                // no stale checks when it resumes.
                for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                    mFavImgAdapter.itemChecked[i] = false;
                }

                if (favActionMode != null)
                    favActionMode.finish();

                mFavImgAdapter.removeSelection();
                dialog.dismiss();

                // STORAGE_TYPE 1 is paired with the internal storage path, and 2 in the SD card
                // branch with the SD card path; both static flags are set before the storage
                // screen starts.
                Constant.STORAGE_TYPE = 1;
                Constant.ShowPasteBtn = true;

                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);

            }
        });

        layoutSdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < mFavImgAdapter.itemChecked.length; i++) {
                    mFavImgAdapter.itemChecked[i] = false;
                }

                if (favActionMode != null)
                    favActionMode.finish();

                mFavImgAdapter.removeSelection();

                dialog.dismiss();

                Constant.STORAGE_TYPE = 2;
                Constant.ShowPasteBtn = true;

                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);
            }
        });

        dialog.show();
    }

}
