/*
 * Shows documents in a tabbed ViewPager. onCreate starts FetchDocFile, which clears
 * Constant.DOCUMENTFILELIST, runs Utils.getDocFromStorage on a worker thread, and only then builds
 * the TabPagerAdapter, so the pages appear after the scan. Listeners keep tabs and pages in step
 * in both directions, and CurrentFragmentPos records the selected tab so the search button can
 * hand the matching shared Constant list to SearchActivity. The screen also keeps
 * Constant.OPERATION set while it exists, ends the shared action mode when a tab loses selection,
 * and shows a cached interstitial plus an adaptive banner.
 */
package com.pi.file.manager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.TabPagerAdapter;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class DocumentActivity extends BaseActivity implements View.OnClickListener {

    Activity activity = this;
    private Toolbar toolbar;
    private ImageView btn_back, btnSearch;
    private TextView toolbar_title;
    private ViewPager viewpager;
    private TabLayout tabs;
    PagerAdapter adapter;
    /**
     * Index of the selected tab. It stays 0 until a tab is selected, so by default the search
     * button uses the first tab's list.
     */
    int CurrentFragmentPos;
    /**
     * Static, so it is shared across instances and outlives this activity. In this class it is
     * only read, in onTabUnselected.
     */
    public static ActionMode VActionMode;

    SharedPreferences pref;
    SharedPreferences.Editor edit;
    private FrameLayout adContainerView;

    public AdView adView;

    @SuppressLint({"WrongConstant", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViews();
        // The pager gets no adapter, and so no pages, until this task's onPostExecute runs.
        new FetchDocFile().execute();

        List<String> testDeviceIds = Arrays.asList(Constant.Google_Test_ADS);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Must be assigned before showAds, which posts loadBanner on this container.
        adContainerView = findViewById(R.id.ad_view_container);

        showAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume but cleared only in onDestroy, so it stays true while this screen is
        // paused behind another.
        Constant.OPERATION = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Constant.OPERATION = false;
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        btn_back = findViewById(R.id.btn_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.doc));
        btnSearch = findViewById(R.id.btn_search);
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);

        btnSearch.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // A page swipe selects the matching tab, and that selection runs onTabSelected below, so
        // CurrentFragmentPos follows swipes as well as taps.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                CurrentFragmentPos = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (VActionMode != null) {
                    // Ends any contextual action mode when the user leaves a tab, so it does not
                    // stay active over another page.
                    VActionMode.finish();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadHomeFragment() {
        // The page count comes from the tabs declared in the layout, so pages and tabs match one
        // to one.
        adapter = new TabPagerAdapter(activity, getSupportFragmentManager(), tabs.getTabCount());
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            // Tab positions map to shared lists: 0 DOCUMENTFILELIST, 1 pdfList, 2 wordList, 3
            // excelList, 4 pptList, 5 otherDocList. Any other position does nothing, and an empty
            // list shows a toast instead of opening search.
            if (CurrentFragmentPos == 0) {
                if (Constant.DOCUMENTFILELIST.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    // SearchList is given the same list object, not a copy, so changes made
                    // through either reference show in both.
                    Constant.SearchList = Constant.DOCUMENTFILELIST;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }

            } else if (CurrentFragmentPos == 1) {
                if (Constant.pdfList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    Constant.SearchList = Constant.pdfList;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }

            } else if (CurrentFragmentPos == 2) {
                if (Constant.wordList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    Constant.SearchList = Constant.wordList;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }
            } else if (CurrentFragmentPos == 3) {
                if (Constant.excelList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    Constant.SearchList = Constant.excelList;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }
            } else if (CurrentFragmentPos == 4) {
                if (Constant.pptList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    Constant.SearchList = Constant.pptList;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }
            } else if (CurrentFragmentPos == 5) {
                if (Constant.otherDocList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_any_file, Toast.LENGTH_SHORT).show();
                } else {
                    Constant.SearchList = Constant.otherDocList;
                    Intent i = new Intent(activity, SearchActivity.class);
                    startActivity(i);
                }
            }
        }
    }


    private void showAds() {
        AdManagerInterstitial.getInstance();
        if (AdManagerInterstitial.getAd() != null) {
            InterstitialAd mInterstitialAd = AdManagerInterstitial.getAd();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(DocumentActivity.this);
                pref = getSharedPreferences(Constant.PRFS_NAME, MODE_PRIVATE);
                edit = pref.edit();
                // A marker string is stored under Main_Inter_Ads after showing. commit writes
                // synchronously, and its result is not checked.
                edit.putString(Constant.Main_Inter_Ads, "ads11");
                edit.commit();
            }
        }

        // Posted so loadBanner runs after the current message, when the container may already have
        // a width for getAdSize. The banner loads whether or not an interstitial was shown.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        adView = new AdView(this);
        // The unit ID and size are both set before loadAd, and removeAllViews keeps a single
        // banner in the container.
        adView.setAdUnitId(getResources().getString(R.string.banner_document_archived_screen));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Use the container width for the ad, falling back to the screen width if not laid out yet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a container not yet laid out on a 1440 px wide screen at density 3.5 falls back
        // to 1440 px, giving 411.4, which truncates to 411 dp for the anchored adaptive banner.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(DocumentActivity.this, adWidth);
    }

    public class FetchDocFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the worker starts, so the list is empty while the
            // scan runs, and searching the first tab meanwhile shows the no-file toast.
            Constant.DOCUMENTFILELIST.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread with the activity as context. The task returns nothing,
            // so onPostExecute only triggers page creation.
            Utils.getDocFromStorage(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread, the pages are created once the lists are ready, unless the
            // screen was left or re-created meanwhile.
            if (!isDestroyed()) loadHomeFragment();
        }
    }
}
