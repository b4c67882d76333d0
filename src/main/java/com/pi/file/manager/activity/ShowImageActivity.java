/*
 * Full-screen image viewer that pages through the shared list Constant.GALLARYLIST, starting at
 * the index passed as the Position extra. The pager, its adapter and the favourite buttons are
 * rebuilt on every resume. A page-change listener keeps mChildPosition, file and the title in step
 * with the visible page, while the favourites table decides whether the favourite or the
 * unfavourite button shows. The activity registers itself with DeleteOperation and
 * RenameOperation, and refreshAdapter and renameRefreshAdapter are its callbacks for those roles.
 * When Constant.ForFavouriteAction is set, delete and rename are hidden and unfavouriting also
 * removes the image from the list.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.dialog.DetailsDialog;
import com.pi.file.manager.dialog.RenameDialog;
import com.pi.file.manager.dialog.SingleDeleteDialog;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.DBHelper;
import com.pi.file.manager.utils.HackyViewPager;
import com.pi.file.manager.utils.ReaderViewPagerTransformer;
import com.pi.file.manager.utils.RefreshAdapterListener;
import com.pi.file.manager.utils.RemoveImageListener;
import com.pi.file.manager.utils.RenameAdapterListener;
import com.pi.file.manager.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener, RefreshAdapterListener, RenameAdapterListener {

    private final Activity activity = this;
    private SimplePagerAdapter SIAdapter;
    private TextView SITxtImageName;
    private HackyViewPager SIViewPager;
    private LinearLayout SIllOperation;
    /**
     * Starts false, so the first tap on an image sets the toolbar and the operation bar visible
     * and the next tap hides both.
     */
    private boolean SIFlagVisible = false;
    DialogFragment dialogOperation;
    Bundle args;
    private File file;
    /**
     * Static, so it is shared by every instance; it must be set through setOnEventListener before
     * refreshAdapter runs, because that method calls it without a null check.
     */
    public static RemoveImageListener removeImageListener;
    private Toolbar toolbar;
    /**
     * Index into Constant.GALLARYLIST of the image shown, seeded from the intent and updated by
     * onPageSelected; the slideshow start, the favourites-mode removal and the menu read it.
     */
    private int mChildPosition = 0;
    /**
     * Opened in onCreate and closed in onDestroy; every favourite check and change goes through
     * it.
     */
    private DBHelper mDBHelper;

    /**
     * Used only by ShowAd to record that an interstitial was shown.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    public static void setOnEventListener(RemoveImageListener removeImageListener) {
        ShowImageActivity.removeImageListener = removeImageListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.full_screen_bg_color));
        }
        // The intent must carry extras, since a null from getExtras would throw here; a missing
        // Position starts at the first image.
        mChildPosition = getIntent().getExtras().getInt("Position", 0);

        // Registers this activity with both operation classes before any dialog can be opened from
        // the bar.
        DeleteOperation.setOnEventListener(this);
        RenameOperation.setOnEventListener(this);

        mDBHelper = new DBHelper(activity);

        ShowAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Constant.OPERATION = true;
        // Favourites mode hides delete here; the rename entry is hidden separately when the
        // details menu is built.
        if (Constant.ForFavouriteAction) {
            findViewById(R.id.llDelete).setVisibility(View.GONE);
        }
        // Views are looked up and the pager rebuilt on every resume, so returning from a dialog,
        // slideshow or storage screen reopens at mChildPosition with the list's current contents.
        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.OPERATION = false;
        mDBHelper.close();
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.btn_back).setOnClickListener(this);
        SITxtImageName = toolbar.findViewById(R.id.txtToolbarTitle);
        SITxtImageName.setText("Image");
        SIViewPager =  findViewById(R.id.viewpager);
        SIllOperation =  findViewById(R.id.llOperation);
        findViewById(R.id.llShare).setOnClickListener(this);
        findViewById(R.id.lldetails).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);
        findViewById(R.id.llFavorite).setOnClickListener(this);
        findViewById(R.id.llUnFavorite).setOnClickListener(this);
        findViewById(R.id.llSlideShow).setOnClickListener(this);
    }

    private void initData() {

        // The list must be non-empty and mChildPosition within its range, or get throws
        // IndexOutOfBoundsException.
        file = Constant.GALLARYLIST.get(mChildPosition).getFile();

        SIAdapter = new SimplePagerAdapter();
        SIViewPager.setAdapter(SIAdapter);
        SIViewPager.setCurrentItem(mChildPosition);
        SIViewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        // initData runs on every resume, so the listener of the last resume is dropped first.
        SIViewPager.clearOnPageChangeListeners();
        SIViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Runs on each scroll callback, so the favourites table is queried over and over
                // while swiping; position is the leftmost visible page, so mid-swipe the buttons
                // reflect that page.
                if (mDBHelper.getFavoriteData(Constant.GALLARYLIST.get(position).getMediaId())) {
                    findViewById(R.id.llFavorite).setVisibility(View.GONE);
                    findViewById(R.id.llUnFavorite).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);
                    findViewById(R.id.llUnFavorite).setVisibility(View.GONE);
                }
            }

            // Keeps mChildPosition and file on the page the pager settled on; this title comes
            // from the file name, while initData uses the holder's getName.
            public void onPageSelected(int position) {
                mChildPosition = position;
                file = Constant.GALLARYLIST.get(position).getFile();
                SITxtImageName.setText(file.getName());
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the favourite buttons for the starting page, since no scroll callback has fired
        // yet.
        if (mDBHelper.getFavoriteData(Constant.GALLARYLIST.get(mChildPosition).getMediaId())) {
            findViewById(R.id.llFavorite).setVisibility(View.GONE);
            findViewById(R.id.llUnFavorite).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);
            findViewById(R.id.llUnFavorite).setVisibility(View.GONE);
        }

        SITxtImageName.setText(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getName());

    }

    @Override
    public void onBackPressed() {
        // After the default back handling the database is closed; on Lollipop and later the task
        // is also removed from recents, below that the activity just finishes.
        super.onBackPressed();
        mDBHelper.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Pages map one to one onto Constant.GALLARYLIST, so any change to that list has to be
     * followed by notifyDataSetChanged before the pager lays out again.
     */
    public class SimplePagerAdapter extends PagerAdapter {
        public int getCount() {
            return Constant.GALLARYLIST.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached to the container by hand further down;
            // destroyItem undoes that attachment.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_show_image_item, null);

            PhotoView photoView = view.findViewById(R.id.photoView);
            // Glide loads the file scaled to fit a square of Constant.largeImageWH on each side,
            // which limits the bitmap size for very large photos.
            Glide.with(container.getContext()).load(Constant.GALLARYLIST.get(position).getFile()).override(Constant.largeImageWH, Constant.largeImageWH).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SIFlagVisible) {
                        toolbar.setVisibility(View.GONE);
                        SIllOperation.setVisibility(View.GONE);
                        SIFlagVisible = false;
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        SIllOperation.setVisibility(View.VISIBLE);
                        SIFlagVisible = true;
                    }
                }
            });
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        /**
         * The page key is the view itself, as instantiateItem returns it.
         */
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * With POSITION_NONE, ViewPager destroys and re-instantiates that page after
         * notifyDataSetChanged, which the removal paths rely on.
         */
        public int getItemPosition(Object object) {
            // The object is the page view returned by instantiateItem; only when the list holds
            // that same object is its list index reported as the new position.
            if (Constant.GALLARYLIST.contains(object)) {
                return Constant.GALLARYLIST.indexOf(object);
            }
            return POSITION_NONE;
        }
    }

    /**
     * Shows the interstitial the manager holds, if any, when the viewer opens, then stores a fixed
     * marker under Constant.FullScreen_Inter_Ads; commit writes it synchronously before returning.
     */
    private void ShowAd() {
        AdManagerInterstitial.getInstance();
        if (AdManagerInterstitial.getAd() != null) {
            InterstitialAd mInterstitialAd = AdManagerInterstitial.getAd();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                pref = getSharedPreferences(Constant.PRFS_NAME, MODE_PRIVATE);
                edit = pref.edit();
                edit.putString(Constant.FullScreen_Inter_Ads, "ads12");
                edit.commit();
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.llDelete:
                dialogOperation = new SingleDeleteDialog();
                args = new Bundle();

                // The dialog gets the holder of the page on screen, read from the pager rather
                // than from mChildPosition.
                args.putParcelable("org.openintents.extra.DIALOG_FILE", Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                dialogOperation.setArguments(args);
                dialogOperation.show(getSupportFragmentManager(), SingleDeleteDialog.class.getName());
                break;

            case R.id.llFavorite:
                try {
                    // Inserts only if the image is not yet a favourite; a constraint violation
                    // from the insert is only logged, and the buttons flip to the favourited state
                    // either way.
                    if (!mDBHelper.getFavoriteData(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getMediaId())) {
                        mDBHelper.addToFavorite(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                        // Set only when addToFavorite returned without throwing.
                        Constant.flagFavoriteChange = true;
                    }
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }
                findViewById(R.id.llFavorite).setVisibility(View.GONE);
                findViewById(R.id.llUnFavorite).setVisibility(View.VISIBLE);
                break;

            case R.id.llShare:
                // Read at the click: a delete or rename since the last page change leaves file stale.
                file = Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getFile();
                ArrayList<Uri> uris = new ArrayList<>();
                try {
                    // The fixed authority must match the app's declared FileProvider; if
                    // getUriForFile throws, for example for a path outside its roots, a plain file
                    // Uri is used and the exception goes to Crashlytics.
                    uris.add(FileProvider.getUriForFile(activity, "com.pi.file.manager.provider", file));
                } catch (Exception e) {
                    e.printStackTrace();
                    uris.add(Uri.fromFile(file));
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The single Uri is shared through the multi-file helper.
                Utils.shareMultipleFile(activity, uris);
                break;

            case R.id.llSlideShow:
                Intent intent = new Intent(activity, ImageSlideShowActivity.class);
                // The slideshow starts at mChildPosition, the last page the pager settled on.
                intent.putExtra("Position", mChildPosition);
                startActivity(intent);
                break;

            case R.id.llUnFavorite:
                try {
                    // In favourites mode unfavouriting also drops the image from the list so the
                    // pager moves on; otherwise only the row and the buttons change and the image
                    // stays.
                    if (Constant.ForFavouriteAction) {
                        if (mDBHelper.getFavoriteData(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getMediaId())) {
                            mDBHelper.removeFromFavorite(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getMediaId());
                            findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);
                            findViewById(R.id.llUnFavorite).setVisibility(View.GONE);

                            // Example: with three favourites and index 1 on screen, removal leaves
                            // two, the pager stays at index 1 and now shows the former index 2,
                            // whose name renameRefreshAdapter puts in the title; removing the only
                            // one finishes the activity.
                            Constant.GALLARYLIST.remove(mChildPosition);

                            SIAdapter.notifyDataSetChanged();
                            if (Constant.GALLARYLIST.size() <= 0) {
                                finish();
                            } else {
                                renameRefreshAdapter();
                            }

                        }
                    } else {
                        if (mDBHelper.getFavoriteData(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getMediaId())) {
                            mDBHelper.removeFromFavorite(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getMediaId());
                            findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);
                            findViewById(R.id.llUnFavorite).setVisibility(View.GONE);

                            if (Constant.GALLARYLIST.size() <= 0) {
                                finish();
                            }
                            SIAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.lldetails:
                ContextThemeWrapper ctw = new ContextThemeWrapper(ShowImageActivity.this, R.style.PopupTheme);
                PopupMenu popupMenu = new PopupMenu(ctw, v);
                popupMenu.inflate(R.menu.menu_show_image_more);

                final Menu popUpmenu = popupMenu.getMenu();

                // Favourites mode hides rename, matching the hidden delete button.
                if (Constant.ForFavouriteAction) {
                    popUpmenu.findItem(R.id.rename).setVisible(false);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        FileHolder fileHolder = Constant.GALLARYLIST.get(mChildPosition);
                        switch (item.getItemId()) {
                            case R.id.copy:
                                ((FileManagerApplication) activity.getApplication()).getCopyHelper().copy(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                                CopyMoveDialog(getResources().getString(R.string.copy_to));
                                break;

                            case R.id.move:
                                ((FileManagerApplication) activity.getApplication()).getCopyHelper().cut(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                                CopyMoveDialog(getResources().getString(R.string.move_to));
                                break;

                            case R.id.set_as:
                                try {
                                    ShowImageActivity.this.file = Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getFile();
                                    Uri uri = FileProvider.getUriForFile(activity,
                                            getApplicationContext().getPackageName() + ".provider",
                                            ShowImageActivity.this.file);
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setDataAndType(uri, "image/*");
                                    intent.putExtra("mimeType", "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(intent, "Set as"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case R.id.rename:
                                dialogOperation = new RenameDialog();
                                args = new Bundle();

                                args.putParcelable("org.openintents.extra.DIALOG_FILE", Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                                dialogOperation.setArguments(args);
                                dialogOperation.show(getSupportFragmentManager(), RenameDialog.class.getName());
                                break;

                            case R.id.details:
                                dialogOperation = new DetailsDialog();
                                args = new Bundle();

                                args.putParcelable("org.openintents.extra.DIALOG_FILE", Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()));
                                dialogOperation.setArguments(args);
                                dialogOperation.show(getSupportFragmentManager(), DetailsDialog.class.getName());
                                break;
                        }
                        // Returning false reports the click as not consumed; each case has already
                        // done its work.
                        return false;
                    }
                });
                popupMenu.show();
                break;
        }
    }

    @Override
    public void refreshAdapter() {
        // The same index is removed from the shared list and passed to removeImageListener;
        // getCurrentItem gives the same value both times because the pager only hears of the
        // change afterwards.
        Constant.GALLARYLIST.remove(SIViewPager.getCurrentItem());
        removeImageListener.removeImgFromList(SIViewPager.getCurrentItem());
        SIAdapter.notifyDataSetChanged();
        // With the list empty nothing is left to show, so the viewer closes.
        if (Constant.GALLARYLIST.size() <= 0) {
            finish();
        } else {
            // The pager keeps its index, which now shows the next image without a page change.
            renameRefreshAdapter();
        }
    }

    @Override
    public void renameRefreshAdapter() {
        // Called after removals to refresh the title and as the rename callback; it reads the name
        // from the holder at the current pager index, so the list must not be empty.
        SITxtImageName.setText(Constant.GALLARYLIST.get(SIViewPager.getCurrentItem()).getName());
    }


    /**
     * Bottom sheet that asks where to copy or move to; the SD card row stays hidden unless
     * MainActivity.hasCheckSDCard reports a card.
     */
    public void CopyMoveDialog(String title) {

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.copy_move_dialog_layout, null);
        dialog.setContentView(sheetView);

        TextView txt_copy_move = dialog.findViewById(R.id.txt_copy_move);

        LinearLayout ll_internal = dialog.findViewById(R.id.ll_internal);
        LinearLayout ll_sdcard = dialog.findViewById(R.id.ll_sdcard);

        txt_copy_move.setText(title);

        if (MainActivity.hasCheckSDCard(activity)) {
            ll_sdcard.setVisibility(View.VISIBLE);
        }
        ll_internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Internal storage sets STORAGE_TYPE to 1 and turns on the paste button before
                // opening InternalStorageActivity at the internal storage root.
                Constant.STORAGE_TYPE = 1;
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                startActivity(intent);
            }
        });
        ll_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The SD card choice sets only ShowPasteBtn and leaves STORAGE_TYPE as it is, then
                // opens the same activity at the SD card root.
                Constant.ShowPasteBtn = true;
                Intent intent = new Intent(activity, InternalStorageActivity.class);
                intent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                startActivity(intent);
            }
        });

        dialog.show();
    }


}
