/*
 * Lists the images or videos of one folder in a grid or a list and runs file actions on them.
 * onCreate reads the folder path and media type from the intent and sets both adapters over the
 * shared imageVideoList. FetchImgVid then fills that list in the background through Utils and the
 * static Constant.GALLARYLIST, sorts it by the saved sort settings and refreshes both views. Each
 * view has its own multi-choice action mode whose itemChecked flags feed the popup actions,
 * ShareMultiple and CopyMoveDialog, and the static Constant.Grid_List tells shared code which
 * adapter is showing. Delete, rename and image-viewer screens call back through listeners
 * registered in onResume, which then remove entries or fetch the folder again.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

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
import com.pi.file.manager.dialog.MultiDeleteDialog;
import com.pi.file.manager.dialog.RenameDialog;
import com.pi.file.manager.dialog.SingleDeleteDialog;
import com.pi.file.manager.filehandler.Comparators;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DialogDismiss;
import com.pi.file.manager.utils.RefreshAdapterListener;
import com.pi.file.manager.utils.RemoveImageListener;
import com.pi.file.manager.utils.RenameAdapterListener;
import com.pi.file.manager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImgVidDisplayActivity extends BaseActivity implements RefreshAdapterListener, RenameAdapterListener, CompoundButton.OnCheckedChangeListener, RemoveImageListener {

    /**
     * Kept as a Context for the anonymous listeners and inner classes, where "this" would mean the
     * inner object.
     */
    Activity activity = this;
    private Toolbar toolbar;
    TextView folderName;
    GridView mGridView;
    ListView mListView;
    ImgVidDisplayAdapter mImgVidDisplayAdapter;
    ImgVidListDisplayAdapter mImgVidListDisplayAdapter;
    ProgressBar load;
    /**
     * type is compared with Constant.IMAGE and Constant.VIDEO; sortPosition is the saved sort
     * code; position is the index toggled last; morePosition is the list row whose more menu was
     * opened last, and refreshAdapter removes that row.
     */
    int type, sortPosition, position, morePosition;
    /**
     * True means ascending; loaded in FetchImgVid and changed by the sort dialog radios.
     */
    boolean orderBy;
    /**
     * sort holds the sort code as a string, because setSortBy takes it in that form.
     */
    String FolderPath, sort;
    PopupMenu popupMenu;
    /**
     * selectedMenu is the action-mode menu, kept so the select all and unselect all items can swap
     * visibility from the click handler.
     */
    Menu popup, selectedMenu;
    /**
     * The only data list. Both adapters index into it, and each adapter's itemChecked flags line
     * up with it by position.
     */
    List<FileHolder> imageVideoList;
    /**
     * Non-null only while the grid's or the list's selection mode is open; refreshAdapter and both
     * adapters branch on this.
     */
    private ActionMode mActionMode;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Captured in onCreateOptionsMenu so onOptionsItemSelected can swap which layout toggle is
     * shown.
     */
    MenuItem listItem, gridItem, sortItem;
    Button btnCancel, btnApply;
    RadioButton name, date, size, asc, desc;
    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_vid_display);

        // Window.setStatusBarColor exists only from API 21, so the status bar is tinted only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The same preferences file is read in onResume to decide whether to prepare an
        // interstitial ad.
        preferences = getSharedPreferences(Constant.PRFS_NAME, MODE_PRIVATE);
        editor = preferences.edit();
        // Has to run before the adapters are set below, because it looks up mGridView and
        // mListView.
        bindData();
        FolderPath = getIntent().getStringExtra(Constant.FolderPath);
        // Falls back to 0 when the extra is missing; FetchImgVid then loads nothing unless 0
        // matches one of the type constants.
        type = getIntent().getIntExtra(Constant.TYPE, 0);

        // Created before the adapters because their getCount reads it on the first layout pass.
        imageVideoList = new ArrayList<>();
        mImgVidDisplayAdapter = new ImgVidDisplayAdapter(activity);
        mGridView.setAdapter(mImgVidDisplayAdapter);

        mImgVidListDisplayAdapter = new ImgVidListDisplayAdapter(activity);
        mListView.setAdapter(mImgVidListDisplayAdapter);

        // Runs asynchronously, so both views stay empty until onPostExecute adds the fetched
        // files.
        new FetchImgVid().execute();
        // Replaces the null multi-choice listeners set in bindData with the real ones for each
        // view.
        GridItemClickEventOrMultiEvent();
        ListItemClickEventOrMultiEvent();


        // Registers the device ids in Constant.Google_Test_ADS as test devices for every following
        // ad request.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(Constant.Google_Test_ADS)).build());
        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

    }

    private void bindData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        folderName = toolbar.findViewById(R.id.foldername);
        folderName.setText(getIntent().getStringExtra(Constant.FolderName));

        mGridView = findViewById(R.id.grid_image_list);
        // With MULTIPLE_MODAL a long press starts an action mode; the listener that drives it is
        // attached later in GridItemClickEventOrMultiEvent.
        mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mGridView.setMultiChoiceModeListener(null);
        // Enables filtering of the view's content by typed text.
        mGridView.setTextFilterEnabled(true);

        mListView = findViewById(R.id.list_image);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(null);
        mListView.setTextFilterEnabled(true);

        load = findViewById(R.id.loader);

        // The toolbar's back button just closes this screen.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These static values are set again on every resume, so they describe this folder again
        // after returning from another screen that changed them.
        Constant.PATH = FolderPath;
        Constant.OPERATION = true;

        // The interstitial is prepared only when the stored value equals the key string itself; a
        // missing value reads as "" and skips it.
        if (preferences.getString(Constant.FullScreen_Inter_Ads, "").equals(Constant.FullScreen_Inter_Ads)) {
            AdManagerInterstitial.getInstance();
            AdManagerInterstitial.createAd(activity, getResources().getString(R.string.interstitial_image_video_display_screen));
        }

        // The static listener setters are pointed at this activity on every resume, so delete,
        // rename and viewer callbacks reach the instance that is visible.
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);
        ShowImageActivity.setOnEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Grid_List is reset to false, the value this screen uses when the grid is showing.
        Constant.OPERATION = false;
        Constant.Grid_List = false;
    }

    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        // The ad unit id is read from string resources; the view is then put in place of anything
        // already in the container.
        adView.setAdUnitId(getResources().getString(R.string.banner_internal_storage_screen));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Set the ad size and then load the ad.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density turns pixels into dp, the unit the adaptive banner size expects.
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a width of 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, cast down to 392
        // dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void GridItemClickEventOrMultiEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A video opens in an external player through a FileProvider content URI with read
                // permission granted; an image opens in ShowImageActivity.
                if (type == Constant.VIDEO) {
                    Uri contentUri = FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", imageVideoList.get(pos).getFile());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(contentUri, "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    // GALLARYLIST is shared static state. It is refilled with this screen's list
                    // so ShowImageActivity sees the same order and the passed pos points to the
                    // same file.
                    Constant.GALLARYLIST.clear();
                    Constant.GALLARYLIST.addAll(imageVideoList);

                    Intent intent = new Intent(activity, ShowImageActivity.class);
                    intent.putExtra("Position", pos);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        mGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int pos, long id, boolean checked) {
                // The title shows the count the view itself keeps, e.g. "3 " followed by the
                // selected string.
                actionMode.setTitle(mGridView.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                // Mirrors the view's check state into the adapter flags that getCheckedItems,
                // ShareMultiple and getView read.
                mImgVidDisplayAdapter.toggleSelection(pos, checked);
                position = pos;
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                selectedMenu = menu;
                mActionMode = actionMode;

                // The flags are allocated here, sized to the current list. The view calls this
                // before the first onItemCheckedStateChanged, so toggleSelection always finds an
                // array.
                mImgVidDisplayAdapter.resetData();
                MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.menu_select, menu);
                // Only select all shows at first; the two items swap visibility each time one is
                // used.
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.select_all:
                        // setItemChecked also makes the view call onItemCheckedStateChanged for
                        // each row, which sets the same flag through toggleSelection and updates
                        // the title.
                        for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                            mImgVidDisplayAdapter.itemChecked[i] = true;
                            mGridView.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    case R.id.unselect_all:
                        for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                            mImgVidDisplayAdapter.itemChecked[i] = false;
                            mGridView.setItemChecked(i, false);
                        }

                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                        break;
                    case R.id.icon_menu:
                        // The popup is anchored to the action-mode menu icon, looked up by its
                        // item id.
                        View iconMenu = findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(activity, iconMenu);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        int selectcount = mGridView.getCheckedItemCount();
                        // Open, info and rename use only the first checked file, so they are
                        // hidden when more than one item is checked.
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                getCheckedItems().clear();
                                // Each branch calls getCheckedItems again, which builds a new list
                                // from the current flags on every call.
                                switch (item.getItemId()) {
                                    case R.id.menu_open:
                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears all flags, so the file is read before this
                                        // finish.
                                        Utils.openIntent(getCheckedItems().get(0), activity);
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_share:
                                        // The mode is left open here; ShareMultiple reads the
                                        // flags in the background and ends the mode itself in
                                        // onPostExecute.
                                        new ShareMultiple().execute();
                                        break;
                                    case R.id.menu_rename:
                                        DialogFragment fragmentRename = new RenameDialog();
                                        Bundle bundleRename = new Bundle();
                                        bundleRename.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        fragmentRename.setArguments(bundleRename);
                                        fragmentRename.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_info:
                                        DialogFragment fragmentInfo = new DetailsDialog();
                                        Bundle bundleInfo = new Bundle();
                                        bundleInfo.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                        fragmentInfo.setArguments(bundleInfo);
                                        fragmentInfo.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_delete:
                                        // selectcount was taken when the popup was built. The mode
                                        // stays open after the dialog is shown, so refreshAdapter
                                        // can still read the checked items once the delete is
                                        // done.
                                        if (selectcount > 1) {
                                            DialogFragment fragmentDeleteMulti = new MultiDeleteDialog();
                                            Bundle bundleDeleteMulti = new Bundle();
                                            // Copied into a fresh ArrayList so the bundle gets its
                                            // own list of the checked files.
                                            bundleDeleteMulti.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getCheckedItems()));
                                            fragmentDeleteMulti.setArguments(bundleDeleteMulti);
                                            fragmentDeleteMulti.show(getSupportFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment fragmentDelete = new SingleDeleteDialog();
                                            Bundle bundleDelete = new Bundle();
                                            bundleDelete.putParcelable("org.openintents.extra.DIALOG_FILE", getCheckedItems().get(0));
                                            fragmentDelete.setArguments(bundleDelete);
                                            fragmentDelete.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;
                                    // The checked files are handed to the copy helper kept on the
                                    // application object, then CopyMoveDialog lets the user pick
                                    // the target storage; move does the same through cut.
                                    case R.id.menu_copy:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                                .copy(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;
                                    case R.id.menu_move:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                                .cut(getCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.move_to));
                                        break;
                                }

                                // Returning false reports the popup click as not consumed.
                                return false;
                            }
                        });
                        popupMenu.show();
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // The flags are cleared and the mode is forgotten, which refreshAdapter checks.
                for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                    mImgVidDisplayAdapter.itemChecked[i] = false;
                }
                // Clears the mirrored ids and asks for a redraw; with every flag false, no row
                // shows its selection overlay.
                mImgVidDisplayAdapter.removeSelection();
                mActionMode = null;
            }
        });
    }

    public void ListItemClickEventOrMultiEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (type == Constant.VIDEO) {
                    Uri contentUri = FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", imageVideoList.get(pos).getFile());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(contentUri, "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } else {
                    Constant.GALLARYLIST.clear();
                    Constant.GALLARYLIST.addAll(imageVideoList);

                    Intent intent = new Intent(activity, ShowImageActivity.class);
                    intent.putExtra("Position", pos);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int pos, long id, boolean checked) {
                actionMode.setTitle(mListView.getCheckedItemCount() + " " + getResources().getString(R.string.selected));
                mImgVidListDisplayAdapter.toggleSelection(pos, checked);
                position = pos;
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                selectedMenu = menu;
                mActionMode = actionMode;
                // Hides the per-row more buttons while rows are being selected;
                // onDestroyActionMode shows them again.
                mImgVidListDisplayAdapter.removeMore(true);
                mImgVidListDisplayAdapter.resetData();
                MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.menu_select, menu);
                menu.findItem(R.id.unselect_all).setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.select_all:
                        for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                            mImgVidListDisplayAdapter.itemChecked[i] = true;
                            mListView.setItemChecked(i, true);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(false);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(true);
                        break;
                    case R.id.unselect_all:
                        for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                            mImgVidListDisplayAdapter.itemChecked[i] = false;
                            mListView.setItemChecked(i, false);
                        }
                        selectedMenu.findItem(R.id.select_all).setVisible(true);
                        selectedMenu.findItem(R.id.unselect_all).setVisible(false);
                        break;
                    case R.id.icon_menu:
                        View iconMenu = findViewById(R.id.icon_menu);
                        popupMenu = new PopupMenu(activity, iconMenu);
                        popupMenu.inflate(R.menu.list_selection_menu_for_photos);
                        popup = popupMenu.getMenu();
                        int selectcount = mListView.getCheckedItemCount();
                        if (selectcount > 1) {
                            popup.findItem(R.id.menu_info).setVisible(false);
                            popup.findItem(R.id.menu_rename).setVisible(false);
                            popup.findItem(R.id.menu_open).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                getListCheckedItems().clear();
                                switch (item.getItemId()) {
                                    case R.id.menu_open:
                                        Utils.openIntent(getListCheckedItems().get(0), activity);
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_share:
                                        new ShareMultiple().execute();
                                        break;
                                    case R.id.menu_rename:
                                        DialogFragment fragmentRename = new RenameDialog();
                                        Bundle bundleRename = new Bundle();
                                        bundleRename.putParcelable("org.openintents.extra.DIALOG_FILE", getListCheckedItems().get(0));
                                        fragmentRename.setArguments(bundleRename);
                                        fragmentRename.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_info:
                                        DialogFragment fragmentInfo = new DetailsDialog();
                                        Bundle bundleInfo = new Bundle();
                                        bundleInfo.putParcelable("org.openintents.extra.DIALOG_FILE", getListCheckedItems().get(0));
                                        fragmentInfo.setArguments(bundleInfo);
                                        fragmentInfo.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                        mActionMode.finish();
                                        break;
                                    case R.id.menu_delete:
                                        if (selectcount > 1) {
                                            DialogFragment fragmentDeleteMulti = new MultiDeleteDialog();
                                            Bundle bundleDeleteMulti = new Bundle();
                                            bundleDeleteMulti.putParcelableArrayList("org.openintents.extra.DIALOG_FILE", new ArrayList<>(getListCheckedItems()));
                                            fragmentDeleteMulti.setArguments(bundleDeleteMulti);
                                            fragmentDeleteMulti.show(getSupportFragmentManager(), MultiDeleteDialog.class.getName());
                                        } else {
                                            DialogFragment fragmentDelete = new SingleDeleteDialog();
                                            Bundle bundleDelete = new Bundle();
                                            bundleDelete.putParcelable("org.openintents.extra.DIALOG_FILE", getListCheckedItems().get(0));
                                            fragmentDelete.setArguments(bundleDelete);
                                            fragmentDelete.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                        }
                                        break;
                                    case R.id.menu_copy:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                                .copy(getListCheckedItems());
                                        CopyMoveDialog(getResources().getString(R.string.copy_to));
                                        break;
                                    case R.id.menu_move:
                                        ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                                .cut(getListCheckedItems());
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

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Same clean-up as the grid's mode, plus the more buttons come back through
                // removeMore(false).
                for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                    mImgVidListDisplayAdapter.itemChecked[i] = false;
                }
                mImgVidListDisplayAdapter.removeSelection();
                mImgVidListDisplayAdapter.removeMore(false);
                mActionMode = null;
            }
        });
    }

    /**
     * Maps each true flag to the entry at the same index. Example: flags [false, true, true] give
     * entries 1 and 2. It needs resetData to have run and the list to be at least as long as the
     * flags.
     */
    private ArrayList<FileHolder> getCheckedItems() {
        ArrayList<FileHolder> selectedItems = new ArrayList<>();
        for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
            if (mImgVidDisplayAdapter.itemChecked[i]) {
                selectedItems.add(imageVideoList.get(i));
            }
        }
        return selectedItems;
    }

    private ArrayList<FileHolder> getListCheckedItems() {
        ArrayList<FileHolder> selectedList = new ArrayList<>();
        // Same mapping as getCheckedItems, but over the list adapter's flags.
        for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
            if (mImgVidListDisplayAdapter.itemChecked[i]) {
                selectedList.add(imageVideoList.get(i));
            }
        }
        return selectedList;
    }

    @Override
    public void refreshAdapter() {
        // With no action mode open in either view, the delete can only have come from a row's
        // more menu, so the row at morePosition is removed. Otherwise the checked items
        // are removed from whichever view is showing: Grid_List is true while the list view is
        // visible.
        if (mActionMode == null) {
            // Removes by index, so morePosition must still point to the row whose more menu
            // started the delete.
            imageVideoList.remove(morePosition);
        } else {
            ArrayList<FileHolder> selected;
            if (Constant.Grid_List) {
                selected = getListCheckedItems();
            } else {
                selected = getCheckedItems();
            }

            // Removes by object, which List.remove(Object) matches with equals. Removing by index
            // one after another would shift the rest: removing index 1 from [a, b, c] moves c to
            // index 1, and index 2 then fails.
            for (int i = 0; i < selected.size(); i++) {
                imageVideoList.remove(selected.get(i));
            }
        }
        mImgVidDisplayAdapter.notifyDataSetChanged();
        mImgVidListDisplayAdapter.notifyDataSetChanged();
        // The adapters are refreshed again and the action mode is ended one second later. Ending
        // the mode runs onDestroyActionMode, which clears every itemChecked flag, so the selection
        // has to be read and removed above before this runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mImgVidDisplayAdapter.notifyDataSetChanged();
                mImgVidListDisplayAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
            }
        }, 1000);
    }

    /**
     * pos comes from the image viewer and indexes GALLARYLIST. That list was copied from
     * imageVideoList before the viewer opened, so the same index names the same file here.
     */
    @Override
    public void removeImgFromList(int pos) {
        imageVideoList.remove(pos);
        mImgVidDisplayAdapter.notifyDataSetChanged();
        mImgVidListDisplayAdapter.notifyDataSetChanged();
    }

    @Override
    public void renameRefreshAdapter() {
        // A rename can change where the file falls in the sort order, so the whole folder is
        // fetched and sorted again instead of patching one entry.
        new FetchImgVid().execute();
    }

    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        /**
         * A non-cancelable progress dialog shown while the URIs are built.
         */
        Dialog dialog;
        /**
         * Raw list of Uri objects handed to Utils.shareMultipleFile once every URI is built.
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
                // Grid_List decides whose flags are read: the list adapter's when true, the grid
                // adapter's otherwise.
                if (Constant.Grid_List) {
                    for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                        if (mImgVidListDisplayAdapter.itemChecked[i]) {
                            File file = imageVideoList.get(i).getFile();
                            try {
                                shareList.add(FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                shareList.add(Uri.fromFile(file));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                        if (mImgVidDisplayAdapter.itemChecked[i]) {
                            File file = imageVideoList.get(i).getFile();
                            try {
                                shareList.add(FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                shareList.add(Uri.fromFile(file));
                            }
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
            // The flags are cleared and the mode ended only after doInBackground has built
            // shareList, so the clearing cannot change what is shared.
            DialogDismiss.dismissWithCheck(dialog);

            if (Constant.Grid_List) {
                for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                    mImgVidListDisplayAdapter.itemChecked[i] = false;
                }
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                mImgVidListDisplayAdapter.removeSelection();
            } else {
                for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                    mImgVidDisplayAdapter.itemChecked[i] = false;
                }
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                mImgVidDisplayAdapter.removeSelection();
            }

            // Shares the URIs built in doInBackground; with no flags set the list is empty.
            Utils.shareMultipleFile(activity, shareList);
        }
    }

    public class FetchImgVid extends AsyncTask<Void, Void, List<FileHolder>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The saved sort code and direction are read again on each run, so a change applied in
            // SortDialog takes effect on the next fetch.
            sortPosition = SettingsActivity.SettingsFragment.getSortBy(activity);
            orderBy = SettingsActivity.SettingsFragment.getAscending(activity);
            load.setVisibility(View.VISIBLE);
            // Both lists are emptied on the UI thread before the background work refills
            // GALLARYLIST.
            Constant.GALLARYLIST.clear();
            imageVideoList.clear();

        }

        @Override
        protected List<FileHolder> doInBackground(Void... voids) {
            // Stays empty when type matches neither constant, and onPostExecute then closes the
            // screen.
            List<FileHolder> imageVideoListDis = new ArrayList<>();
            if (type == Constant.IMAGE) {
                // The Utils loader fills the static GALLARYLIST, and that same list object is
                // returned below, not a copy of it.
                Utils.getAllImagesByFolder(activity, FolderPath);
                imageVideoListDis = Constant.GALLARYLIST;
            } else if (type == Constant.VIDEO) {
                Utils.getAllVideoByFolder(activity, FolderPath);
                imageVideoListDis = Constant.GALLARYLIST;
            }
            return imageVideoListDis;
        }

        @Override
        protected void onPostExecute(List<FileHolder> imageVideoListDis) {
            super.onPostExecute(imageVideoListDis);
            load.setVisibility(View.GONE);
            // An empty folder, for example after its last file is deleted and the folder fetched
            // again, closes the screen.
            if (imageVideoListDis.size() == 0) {
                finish();
            } else if (imageVideoListDis.size() > 0) {
                // addAll copies the references into this screen's own list, so clearing
                // GALLARYLIST later in a click handler leaves the views' data intact.
                imageVideoList.addAll(imageVideoListDis);
                // Comparators.getForDirectory builds the comparator from the saved sort code and
                // direction; both adapters are then refreshed over the sorted list.
                Collections.sort(imageVideoList, Comparators.getForDirectory(sortPosition, orderBy));
                mImgVidDisplayAdapter.notifyDataSetChanged();
                mImgVidListDisplayAdapter.notifyDataSetChanged();
            } else {
                onBackPressed();
            }
        }
    }

    private class ImgVidDisplayAdapter extends BaseAdapter {

        Context context;
        /**
         * Holds the same positions as the true entries in itemChecked; removeSelection clears it.
         */
        public SparseBooleanArray mSelectedItemsIds;

        public ImgVidDisplayAdapter(Context con) {
            context = con;

        }

        @Override
        public int getCount() {
            return imageVideoList.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position itself; callers here read imageVideoList directly.
            return pos;
        }

        /**
         * Null until resetData runs in onCreateActionMode, then sized to the list at that moment.
         */
        public boolean[] itemChecked;

        /**
         * Needs resetData to have run, and position must be within the array allocated then.
         */
        public void toggleSelection(int position, boolean value) {
            itemChecked[position] = value;
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public void removeSelection() {
            mSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void resetData() {
            // A new array is allocated each time a selection mode starts, so old checks never
            // carry over.
            itemChecked = new boolean[imageVideoList.size()];
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            ViewHolder holder;
            // Grid cells are recycled: a new cell is inflated only when the view passes none, and
            // its child views are cached in a ViewHolder tag.
            if (view == null) {
                LayoutInflater li = LayoutInflater.from(activity);
                view = li.inflate(R.layout.imgvid_grid_item, null);
                holder = new ViewHolder();

                holder.picture = view.findViewById(R.id.imgView);
                holder.llSelected = view.findViewById(R.id.llSelected);
                holder.imgVideo = view.findViewById(R.id.imgVideo);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Guards against building a cell while the list is empty, for example between the
            // clear in FetchImgVid and its onPostExecute.
            if (imageVideoList.size() > 0) {
                FileHolder imageVideo = imageVideoList.get(pos);
                // The selection overlay shows only while a mode is open and this position is
                // checked, so recycled cells never keep an old overlay.
                if (mActionMode != null) {
                    if (itemChecked[pos]) {
                        holder.llSelected.setVisibility(View.VISIBLE);
                    } else {
                        holder.llSelected.setVisibility(View.GONE);
                    }
                } else {
                    holder.llSelected.setVisibility(View.GONE);
                }
                // Videos get the play badge and a colour placeholder; images hide the badge and
                // use an image icon placeholder. Glide center-crops either into the cell.
                if (type == Constant.VIDEO) {
                    holder.imgVideo.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageVideo.getFile())
                            .placeholder(R.color.item_selection_color)
                            .apply(new RequestOptions().centerCrop())
                            .into(holder.picture);
                    // The transition name is the position plus a suffix, e.g. "3_image" for
                    // position 3.
                    ViewCompat.setTransitionName(holder.picture, String.valueOf(pos) + "_image");
                } else {
                    holder.imgVideo.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(imageVideo.getFile())
                            .placeholder(R.drawable.ic_p_image)
                            .apply(new RequestOptions().centerCrop())
                            .into(holder.picture);
                    ViewCompat.setTransitionName(holder.picture, String.valueOf(pos) + "_image");
                }
            }
            return view;
        }

        public class ViewHolder {
            public ImageView picture, imgVideo;
            public RelativeLayout llSelected;
        }

    }

    private class ImgVidListDisplayAdapter extends BaseAdapter {

        Context context;
        /**
         * These fields hold the views of the row built last and are overwritten by each getView;
         * the more-menu handlers use the file captured in getView, not these fields.
         */
        ImageView imgVideo, filePic, icMore;
        TextView fileName, fileDate, fileSize;
        public SparseBooleanArray mSelectedItemsIds;
        public boolean[] itemChecked;
        public boolean removeMoreOption;

        public ImgVidListDisplayAdapter(Context con) {
            context = con;
        }

        @Override
        public int getCount() {
            return imageVideoList.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        public void toggleSelection(int position, boolean value) {
            itemChecked[position] = value;
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public void removeSelection() {
            mSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void removeMore(boolean hide) {
            removeMoreOption = hide;
            notifyDataSetChanged();
        }

        public void resetData() {
            itemChecked = new boolean[imageVideoList.size()];
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {

            // Every call inflates a fresh row without recycling, so each row's views and
            // more-button listener are built new.
            LayoutInflater li = LayoutInflater.from(activity);
            view = li.inflate(R.layout.imgvid_main_folder_list_item, null);
            FileHolder imageVideo = imageVideoList.get(pos);

            filePic = view.findViewById(R.id.imgAlbum);
            fileName = view.findViewById(R.id.txt_folder_name);
            imgVideo = view.findViewById(R.id.imgVideo);
            fileDate = view.findViewById(R.id.txt_total_item);
            fileSize = view.findViewById(R.id.txt_total_size);
            icMore = view.findViewById(R.id.img_more);

            // removeMoreOption is true while a list selection mode is open, and the more button is
            // hidden then.
            if (removeMoreOption) {
                icMore.setVisibility(View.GONE);
            } else {
                icMore.setVisibility(View.VISIBLE);
            }

            if (type == Constant.VIDEO) {
                imgVideo.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageVideo.getFile()).placeholder(R.color.item_selection_color).apply(new RequestOptions().centerCrop()).into(filePic);
                ViewCompat.setTransitionName(filePic, String.valueOf(pos) + "_image");
            } else {
                imgVideo.setVisibility(View.GONE);
                Glide.with(context).load(imageVideo.getFile()).placeholder(R.drawable.ic_p_image).apply(new RequestOptions().centerCrop()).into(filePic);
                ViewCompat.setTransitionName(filePic, String.valueOf(pos) + "_image");
            }

            fileName.setText(imageVideo.getName());
            fileDate.setText(imageVideo.getFormattedModificationDate(view.getContext()));
            // Directories show no size; files show the formatted size.
            fileSize.setText(imageVideo.getFile().isDirectory() ? "" : imageVideo.getFormattedSize(view.getContext(), false));

            icMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded so refreshAdapter can remove this row by index when a delete
                    // started here finishes with no selection mode open.
                    morePosition = pos;
                    Context wrapper = new ContextThemeWrapper(activity, R.style.PopupTheme);
                    PopupMenu popup = new PopupMenu(wrapper, v);
                    popup.inflate(R.menu.per_item_more_menu);

                    Menu menu = popup.getMenu();

                    // The static ForFavouriteAction flag hides rename from this menu.
                    if (Constant.ForFavouriteAction) {
                        menu.findItem(R.id.rename).setVisible(false);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.open_with:
                                    Utils.openIntent(imageVideo, activity);
                                    break;
                                case R.id.share:
                                    Intent intentShareFile = new Intent();
                                    if (type == Constant.VIDEO) {
                                        Uri shareVideo = FileProvider.getUriForFile(context, "com.pi.file.manager.provider", imageVideo.getFile());
                                        intentShareFile.setAction(Intent.ACTION_SEND);
                                        intentShareFile.setType("video/*");
                                        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, imageVideo.getName());
                                        intentShareFile.putExtra(Intent.EXTRA_STREAM, shareVideo);
                                        Intent chooser = Intent.createChooser(intentShareFile, context.getString(R.string.send_chooser_title));
                                        context.startActivity(chooser);
                                    } else {
                                        Uri shareImage = FileProvider.getUriForFile(context, "com.pi.file.manager.provider", imageVideo.getFile());
                                        intentShareFile.setAction(Intent.ACTION_SEND);
                                        intentShareFile.setType("image/*");
                                        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, imageVideo.getName());
                                        intentShareFile.putExtra(Intent.EXTRA_STREAM, shareImage);
                                        Intent chooser = Intent.createChooser(intentShareFile, context.getString(R.string.send_chooser_title));
                                        context.startActivity(chooser);
                                    }
                                    break;
                                case R.id.rename:
                                    DialogFragment fragmentRename = new RenameDialog();
                                    Bundle bundleRename = new Bundle();
                                    bundleRename.putParcelable("org.openintents.extra.DIALOG_FILE", imageVideo);
                                    fragmentRename.setArguments(bundleRename);
                                    fragmentRename.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                    break;
                                case R.id.details:
                                    DialogFragment fragmentInfo = new DetailsDialog();
                                    Bundle bundleInfo = new Bundle();
                                    bundleInfo.putParcelable("org.openintents.extra.DIALOG_FILE", imageVideo);
                                    fragmentInfo.setArguments(bundleInfo);
                                    fragmentInfo.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                    break;
                                // Only the dialog is opened here; once the delete happens,
                                // refreshAdapter removes the row at morePosition.
                                case R.id.delete:
                                    DialogFragment fragmentDelete = new SingleDeleteDialog();
                                    Bundle bundleDelete = new Bundle();
                                    bundleDelete.putParcelable("org.openintents.extra.DIALOG_FILE", imageVideo);
                                    fragmentDelete.setArguments(bundleDelete);
                                    fragmentDelete.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                                    break;
                                // Puts the one file into the application's copy helper, then asks
                                // for the target storage.
                                case R.id.copy:
                                    ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                            .copy(imageVideo);
                                    CopyMoveDialog(getResources().getString(R.string.copy_to));
                                    break;
                                case R.id.move:
                                    ((FileManagerApplication) activity.getApplication()).getCopyHelper()
                                            .cut(imageVideo);
                                    CopyMoveDialog(getResources().getString(R.string.move_to));
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
            return view;
        }
    }

    /**
     * Bottom sheet for picking where the files held by the copy helper go. Choosing a row clears
     * the selection of the visible view, ends any open mode and opens InternalStorageActivity at
     * that storage root.
     */
    public void CopyMoveDialog(String title) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View mView = mInflater.inflate(R.layout.copy_move_dialog_layout, null);
        bottomSheetDialog.setContentView(mView);

        TextView txt_copy_move = bottomSheetDialog.findViewById(R.id.txt_copy_move);
        LinearLayout llInternal = bottomSheetDialog.findViewById(R.id.ll_internal);
        LinearLayout llSDcard = bottomSheetDialog.findViewById(R.id.ll_sdcard);

        txt_copy_move.setText(title);

        // The SD card row is shown only when MainActivity.hasCheckSDCard reports a card; otherwise
        // it keeps its layout visibility.
        if (MainActivity.hasCheckSDCard(activity)) {
            llSDcard.setVisibility(View.VISIBLE);
        }

        llInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.Grid_List) {
                    // itemChecked is null if no selection mode was ever opened in that view, e.g.
                    // when the copy started from a row's more menu, so it is checked first.
                    if (mImgVidListDisplayAdapter.itemChecked != null) {
                        for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                            mImgVidListDisplayAdapter.itemChecked[i] = false;
                        }
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        mImgVidListDisplayAdapter.removeSelection();
                    }
                } else {
                    if (mImgVidDisplayAdapter.itemChecked != null) {
                        for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                            mImgVidDisplayAdapter.itemChecked[i] = false;
                        }
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        mImgVidDisplayAdapter.removeSelection();
                    }
                }

                bottomSheetDialog.dismiss();
                // These static values are set before InternalStorageActivity opens: 1 goes with
                // the internal storage path.
                Constant.ShowPasteBtn = true;
                Constant.STORAGE_TYPE = 1;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });

        llSDcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.Grid_List) {
                    if (mImgVidListDisplayAdapter.itemChecked != null) {
                        for (int i = 0; i < mImgVidListDisplayAdapter.itemChecked.length; i++) {
                            mImgVidListDisplayAdapter.itemChecked[i] = false;
                        }
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        mImgVidListDisplayAdapter.removeSelection();
                    }
                } else {
                    if (mImgVidDisplayAdapter.itemChecked != null) {
                        for (int i = 0; i < mImgVidDisplayAdapter.itemChecked.length; i++) {
                            mImgVidDisplayAdapter.itemChecked[i] = false;
                        }
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        mImgVidDisplayAdapter.removeSelection();
                    }
                }

                bottomSheetDialog.dismiss();
                // 2 goes with the SD card path given to InternalStorageActivity below.
                Constant.STORAGE_TYPE = 2;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared shortcut menu is inflated, and sort is made visible for this screen.
        getMenuInflater().inflate(R.menu.short_cut_item_menu, menu);

        listItem = menu.findItem(R.id.list_view);
        gridItem = menu.findItem(R.id.grid_view);
        sortItem = menu.findItem(R.id.sort);

        sortItem.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switching layouts flips Grid_List, which shared code reads to pick an adapter, shows the
        // other toggle item and swaps which view is visible.
        if (item.getItemId() == R.id.list_view) {
            gridItem.setVisible(true);
            listItem.setVisible(false);

            Constant.Grid_List = true;
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else if (item.getItemId() == R.id.grid_view) {
            gridItem.setVisible(false);
            listItem.setVisible(true);

            Constant.Grid_List = false;
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else if (item.getItemId() == R.id.sort) {
            SortDialog();
        }
        // The superclass still handles any other item, such as home.
        return super.onOptionsItemSelected(item);
    }

    public void SortDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.sort_dialog_layout, null);
        dialog.setContentView(mView);

        name = dialog.findViewById(R.id.radio_name);
        date = dialog.findViewById(R.id.radio_date);
        size = dialog.findViewById(R.id.radio_size);
        asc = dialog.findViewById(R.id.radio_asc);
        desc = dialog.findViewById(R.id.radio_des);
        btnApply = dialog.findViewById(R.id.btnDialogApply);
        btnCancel = dialog.findViewById(R.id.btnDialogCancel);

        // Codes: 1 name, 2 size, 3 date. Any other value leaves no sort radio checked.
        if (sortPosition == 1) {
            name.setChecked(true);
        } else if (sortPosition == 2) {
            size.setChecked(true);
        } else if (sortPosition == 3) {
            date.setChecked(true);
        }

        // orderBy true means ascending, so the "asc" radio is the one checked.
        if (orderBy) {
            asc.setChecked(true);
        } else {
            desc.setChecked(true);
        }
        // sort starts as the shown choice, so Apply without a change keeps the saved sort.
        onCheckedChanged(name, name.isChecked());

        // The listeners are attached after the starting checks, so setting those checks does not
        // call onCheckedChanged.
        name.setOnCheckedChangeListener(this);
        date.setOnCheckedChangeListener(this);
        size.setOnCheckedChangeListener(this);
        asc.setOnCheckedChangeListener(this);
        desc.setOnCheckedChangeListener(this);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort holds the code set by onCheckedChanged: "1" name, "2" size, "3" date. The
                // same codes are checked against sortPosition when the dialog opens. orderBy true
                // means ascending.
                SettingsActivity.SettingsFragment.setSortBy(activity, sort);
                SettingsActivity.SettingsFragment.setOrderBy(activity, orderBy);
                // After a 500 ms delay the folder is fetched again, which reads the new settings
                // in onPreExecute, and the sheet closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new FetchImgVid().execute();
                        dialog.dismiss();
                    }
                }, 500);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores both arguments and reads every radio, checking name, then date, then size.
        // Example: date and descending checked give sort "3" and orderBy false. With no sort radio
        // checked, sort keeps its last value.
        if (name.isChecked()) {
            sort = "1";
        } else if (date.isChecked()) {
            sort = "3";
        } else if (size.isChecked()) {
            sort = "2";
        }

        // With neither direction checked, orderBy keeps its last value.
        if (asc.isChecked()) {
            orderBy = true;
        } else if (desc.isChecked()) {
            orderBy = false;
        }
    }
}
