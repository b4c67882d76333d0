/*
 * Hosts the home screen of a file manager. It wires six category buttons and a navigation drawer
 * to other activities, shows one pager page per storage volume, and runs ad and promotion work.
 * findViews must run first in onCreate, because setToolbar, initViewPager and the listeners use
 * the views it looks up. Two Retrofit calls are queued only when Constant.isConnectingToInternet
 * reports a connection. hasCheckSDCard decides whether a second volume exists and, as a side
 * effect, stores its root in the static Constant.SDCard_Storage_Path, which both the pager and the
 * SD drawer entry read. Back presses go through a drawer check, a rating dialog that keeps
 * appearing until Rate is tapped, and a two-press exit window.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dwi.lib.adapter.JsonListAdapter;
import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.ApplicationList;
import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiClient;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.DWIConst;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.HomeViewPagerAdapter;
import com.pi.file.manager.model.HomeViewPagerModel;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer-item listener and category-button listener; findViews registers both.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Button btn_image, btn_video, btn_audio, btn_apk, btn_doc, btn_zip;
    Activity activity = MainActivity.this;
    ViewPager viewPager;
    long totalMemory;
    long busyMemory;
    /**
     * Stays true for 2000 ms after the first back press, and a second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Pages for the storage pager, filled in initViewPager: internal storage first, then the SD
     * card only when one is found.
     */
    List<HomeViewPagerModel> layoutList = new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    private Toolbar toolbar;
    public TextView txtToolbarTitle;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    Menu navMenu;
    private FrameLayout adContainerView;
    private AdView adView;
    View viewLayout;
    private LayoutInflater inflater;
    GridView gvMoreApps;
    LinearLayout llMarketing;
    /**
     * Reused by every navigation choice that starts an activity, so it holds only the most recent
     * intent.
     */
    Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setStatusBarColor needs API 21. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect only from
        // API 23, so on 21 and 22 the bar icons keep their default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        // Must run before setToolbar and initViewPager, which read toolbar, txtToolbarTitle and
        // viewPager assigned here.
        findViews();

        setToolbar();

        initViewPager();

        // Assigned before onResume first runs, because onResume reads pref.
        pref = getSharedPreferences(Constant.PRFS_NAME, Context.MODE_PRIVATE);
        edit = pref.edit();

        // An empty value means no install report has been stored. Offline launches skip the post
        // and failed posts store nothing, so a later launch tries again.
        if (pref.getString(DWIConst.PRFS_INSTALL_COUNT, "").equals("")) {
            if (Constant.isConnectingToInternet(activity)) {
                postAppInstallCount();
            }
        }
        if (Constant.isConnectingToInternet(activity)) {
            getMoreApps();
        }


        // Registers the ids in Constant.Google_Test_ADS as test devices before any ad request, so
        // those devices receive test ads.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(Constant.Google_Test_ADS))
                        .build());

        // Queued on the container's message queue, so the banner is built after onCreate returns
        // instead of during setup.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


    }

    /**
     * Both buttons dismiss the dialog and then finish this activity, so the dialog takes the place
     * of the normal exit path. Only Rate clears the "First Rate" flag; after Exit the dialog still
     * appears on later back presses.
     */
    private void rateUsDialog() {

        Dialog myDialog = new Dialog(activity);
        myDialog.setContentView(R.layout.rate_us_dialog);
        // A transparent window background leaves only the layout's own shape visible.
        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRate = myDialog.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.RateApp(activity);
                // Writing false stops onBackPressed from showing this dialog again; apply writes
                // asynchronously.
                getSharedPreferences("First Rate", Context.MODE_PRIVATE).edit().putBoolean("First Rate", false).apply();

                myDialog.dismiss();
                finish();
            }
        });


        Button btnExit = myDialog.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
                finish();
            }
        });
        myDialog.show();

    }

    /**
     * Replaces any earlier child of the container with a new AdView sized 300x250 dp.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_main_screen));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = new AdSize(300, 250);
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private void findViews() {
        btn_image = findViewById(R.id.btn_image);
        btn_video = findViewById(R.id.btn_video);
        btn_audio = findViewById(R.id.btn_audio);
        btn_apk = findViewById(R.id.btn_apk);
        btn_doc = findViewById(R.id.btn_doc);
        btn_zip = findViewById(R.id.btn_zip);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.storage_viewpager);
        txtToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        adContainerView = findViewById(R.id.ad_view_container);
        gvMoreApps = findViewById(R.id.moreAppGrid);
        llMarketing = findViewById(R.id.llmarketinglayout);

        // A null tint list keeps the menu icons in their own colours instead of the drawer's tint.
        navigationView.setItemIconTintList(null);
        // set listener to get nav item click event
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();

        findViewById(R.id.btn_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        btn_image.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_audio.setOnClickListener(this);
        btn_apk.setOnClickListener(this);
        btn_doc.setOnClickListener(this);
        btn_zip.setOnClickListener(this);

        // Hides the SD drawer entry when no second storage volume is found. This call also sets
        // Constant.SDCard_Storage_Path when a card exists.
        if (!hasCheckSDCard(activity)) {
            navMenu.findItem(R.id.navigation_sd).setVisible(false);
        }
    }


    /**
     * Preloads an interstitial only when the value stored under Constant.Main_Inter_Ads equals
     * that same constant and Constant.FlagAds is not 1. The empty default skips it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pref.getString(Constant.Main_Inter_Ads, "").equals(Constant.Main_Inter_Ads)) {
            if (Constant.FlagAds != 1) {
                AdManagerInterstitial.getInstance().createAd(this, getResources().getString(R.string.interstitial_main_screen));
            }
        }
    }

    /**
     * Example: with the drawer closed and the rate flag false, the first press shows the toast and
     * sets doubleBackToExitPressedOnce. A second press within 2000 ms calls super.onBackPressed,
     * and a press after that starts the cycle again.
     */
    @Override
    public void onBackPressed() {

        // Check if navigation drawer is open, if it's open then close that first
        if (mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawers();
        } else {
            boolean showRateDialog = getSharedPreferences("First Rate", Context.MODE_PRIVATE).getBoolean("First Rate", true);
            if (showRateDialog) {
                rateUsDialog();
            } else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // The Handler uses the calling thread's looper and clears the flag after 2000
                    // ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }

        }
    }

    /**
     * Buttons are matched by identity. ImgVidFolderActivity takes TYPE Constant.IMAGE or
     * Constant.VIDEO. Archive_Apk_Activity takes Constant.APK or Constant.ARCHIVE.
     */
    @Override
    public void onClick(View v) {

        if (v == btn_image) {
            Intent i = new Intent(this, ImgVidFolderActivity.class);
            i.putExtra(Constant.TYPE, Constant.IMAGE);
            startActivity(i);

        } else if (v == btn_video) {
            Intent i = new Intent(this, ImgVidFolderActivity.class);
            i.putExtra(Constant.TYPE, Constant.VIDEO);
            startActivity(i);

        } else if (v == btn_audio) {
            startActivity(new Intent(this, AudioActivity.class));

        } else if (v == btn_apk) {
            Intent i = new Intent(this, Archive_Apk_Activity.class);
            i.putExtra(Constant.TYPE, Constant.APK);
            startActivity(i);

        } else if (v == btn_doc) {
            startActivity(new Intent(this, DocumentActivity.class));

        } else if (v == btn_zip) {
            Intent i = new Intent(this, Archive_Apk_Activity.class);
            i.putExtra(Constant.TYPE, Constant.ARCHIVE);
            startActivity(i);
        }
    }

    /**
     * Sends the app name, the Base64 launcher icon and the package name asynchronously. On HTTP
     * 200 with a success status it stores DWIConst.PRFS_INSTALLED in the DWIConst.PRFS_NAME file.
     * It reassigns the shared pref and edit fields, which onResume later reads. onFailure is
     * empty, so a failed call stores nothing.
     */
    private void postAppInstallCount() {
        ApiInterface skylightApi = ApiClient.getSkylightClient().create(ApiInterface.class);
        skylightApi.postApplicationCount(getResources().getString(R.string.app_name), getAppIcon(), getApplicationContext().getPackageName(), DWIConst.STR_ACC_100PIXEL).enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {

                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals(DWIConst.SUCEESS)) {

                            Log.d("Response", "App Install  : " + response.body().getMessage());

                            pref = getSharedPreferences(DWIConst.PRFS_NAME, Context.MODE_PRIVATE);

                            edit = pref.edit();
                            edit.putString(DWIConst.PRFS_INSTALL_COUNT, DWIConst.PRFS_INSTALLED);
                            // commit writes synchronously. On Android, Retrofit delivers enqueue
                            // callbacks on the main thread.
                            edit.commit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {

            }
        });
    }


    /**
     * Decodes the launcher mipmap, compresses it as JPEG at quality 60, and returns it
     * Base64-encoded with DEFAULT flags, which insert line breaks into the output.
     */
    public String getAppIcon() {

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        byte[] byte_arr = stream.toByteArray();
        String imageStr = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        return imageStr;
    }

    /**
     * Requests the home-screen app list. The promotion block becomes visible only on HTTP 200 with
     * a success status; otherwise it keeps its layout visibility. Any exception while binding the
     * result is caught and printed, so a bad body does not escape the callback.
     */
    private void getMoreApps() {

        ApiInterface skylightApi = ApiClient.getSkylightClient().create(ApiInterface.class);
        skylightApi.getAppListByCatId(DWIConst.CAT_HOME_SCREEN, DWIConst.STR_ACC_100PIXEL).enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {


                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getStatus().equals(DWIConst.SUCEESS)) {
                                llMarketing.setVisibility(View.VISIBLE);
                                Log.e("Response_for_body", "" + response.body().getResult());
                                gvMoreApps.setAdapter(new JsonListAdapter(MainActivity.this, response.body().getResult()));
                                DWIConst.setListViewHeightBasedOnItemsGrid(gvMoreApps);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                Log.e("TAG", t.toString());

            }
        });
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        txtToolbarTitle.setText(getResources().getString(R.string.app_name));
    }

    /**
     * Returns true only when getExternalFilesDirs gives at least two entries and the first two are
     * non-null. Index 1 is taken as the card, and its path goes through Constant.getSDCardPath
     * before it is stored. An unavailable volume shows up as a null entry, which returns false.
     */
    public static boolean hasCheckSDCard(Activity a) {

        File[] list = ContextCompat.getExternalFilesDirs(a, null);

        if (list.length > 1 && list[0] != null && list[1] != null) {
            Constant.SDCard_Storage_Path = Constant.getSDCardPath(list[1].getAbsolutePath());
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds one or two pages and attaches the TabLayout only when the card adds a second page.
     * Example: one volume gives a layoutList of size 1 and no tabs; two volumes give size 2 with
     * tabs.
     */
    private void initViewPager() {

        layoutList.add(new HomeViewPagerModel(R.drawable.internal_part_bg, R.drawable.ic_mobile_white, Constant.Internal_Storage_Path, "Internal Storage"));

        if (hasCheckSDCard(activity)) {
            layoutList.add(new HomeViewPagerModel(R.drawable.sd_card_part_bg, R.drawable.ic_sdcard_white, Constant.SDCard_Storage_Path, "SD Card"));
        }

        HomeViewPagerAdapter viewPagerAdapter = new HomeViewPagerAdapter(activity, layoutList);
        viewPager.setAdapter(viewPagerAdapter);
        if (hasCheckSDCard(activity)) {
            TabLayout tabLayout = findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager, true);
        }
    }

    /**
     * Checks the item and closes the drawer before acting; returning true keeps the item shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        item.setChecked(true); //set current item selected
        mDrawerLayout.closeDrawers(); // close navigation drawer

        // code to display UI based on nav item selection

        switch (item.getItemId()) {
            case R.id.navigation_internal:
                mIntent = new Intent(activity, InternalStorageActivity.class);
                mIntent.putExtra(Constant.PATH, Constant.Internal_Storage_Path);
                // The static storage type is set before startActivity: 1 for internal storage
                // here, 2 for the SD card below.
                Constant.STORAGE_TYPE = 1;
                startActivity(mIntent);
                break;
            case R.id.navigation_sd:
                mIntent = new Intent(activity, InternalStorageActivity.class);
                mIntent.putExtra(Constant.PATH, Constant.SDCard_Storage_Path);
                Constant.STORAGE_TYPE = 2;
                startActivity(mIntent);
                break;
            case R.id.navigation_favourite:
                mIntent = new Intent(this, FavouriteItemActivity.class);
                startActivity(mIntent);
                break;
            case R.id.navigation_setting:
                mIntent = new Intent(this, SettingsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.navigation_like:
                Utils.RateApp(activity);
                break;

            case R.id.navigation_share:
                Utils.ShareApp(activity);
                break;

            case R.id.navigation_more:
                // Opens the more-apps screen only when online; otherwise shows a long toast.
                if (Constant.isConnectingToInternet(activity)) {
                    mIntent = new Intent(this, AppAdsActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.navigation_version:
                mIntent = new Intent(this, AboutUsActivity.class);
                startActivity(mIntent);
                break;
        }
        return true;
    }
}
