/*
 * Lists audio folders. Each time the screen resumes, getAudioFolders queries MediaStore's external
 * audio table, groups the files by a folder derived from each file path and counts them, then
 * gives the list to a new AudioFolderAdapter. The activity is passed as that adapter's
 * onItemClicked listener, and onFolderClicked opens AudioListActivity with the folder's name and
 * path. onCreate also styles the status bar, binds the views, registers test devices with the ads
 * SDK, defers the adaptive banner until the container can be measured, and shows a cached
 * interstitial if one is ready.
 */
package com.pi.file.manager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.AudioFolderAdapter;
import com.pi.file.manager.model.AudioModel;
import com.pi.file.manager.utils.AdManagerInterstitial;
import com.pi.file.manager.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioActivity extends BaseActivity implements AudioFolderAdapter.onItemClicked {

    Activity activity = this;
    private Toolbar toolbar;
    private FrameLayout adContainerView;
    private AdView adView;
    private TextView txtToolbarTitle;
    AudioFolderAdapter audioFolderAdapter;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    RecyclerView folderRecycler;

    /**
     * Replaced by a freshly built list on each onResume, and the adapter built there holds that
     * new list.
     */
    List<AudioModel> AudioFolderList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViews();

        // The test device list must reach MobileAds before the first ad request, which is why it
        // comes before the posted loadBanner call and before ShowAd.
        List<String> testDeviceIds = Arrays.asList(Constant.Google_Test_ADS);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Posting runs loadBanner after the current message, once the container has had a chance
        // to be measured, so getAdSize can use its real width instead of the screen-width
        // fallback.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Runs each time this screen is created, so a cached interstitial is shown as the screen
        // opens whenever one is ready.
        ShowAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the list the previous adapter holds, then builds a new one from MediaStore, so
        // each return to this screen picks up audio files added or removed in the meantime.
        AudioFolderList.clear();
        AudioFolderList = getAudioFolders();
        audioFolderAdapter = new AudioFolderAdapter(AudioFolderList, activity, this);
        folderRecycler.setLayoutManager(new LinearLayoutManager(activity));
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setAdapter(audioFolderAdapter);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        txtToolbarTitle.setText(getResources().getString(R.string.audio));

        folderRecycler = findViewById(R.id.folderRecycler);

        adContainerView = findViewById(R.id.ad_view_container);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onFolderClicked(String folderPath, String foldername) {

        // folderPath is the first_path built in getAudioFolders, so above API 28 it usually ends
        // with a slash, and on older levels it does not.
        Intent intent = new Intent(activity, AudioListActivity.class);
        intent.putExtra(Constant.FolderName, foldername);
        intent.putExtra(Constant.FolderPath, folderPath);
        startActivity(intent);
    }

    /**
     * Returns one model per distinct parent folder with its audio-file count. A null or empty
     * cursor, or any exception while reading, ends the loop in the catch block, and the method
     * returns the folders collected so far, possibly none.
     */
    private ArrayList<AudioModel> getAudioFolders() {

        Uri uri;
        Cursor cursor;
        ArrayList<AudioModel> audioFolders = new ArrayList<>();
        ArrayList<String> AlredyAdded = new ArrayList<>();

        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        String bucket_id, bucket_name;

        // On API 28 and below, the "bucket" columns are the file's own ID and display name, so the
        // name read below is a file name and the folder always comes from the path. Above 28, the
        // real bucket columns supply the folder name.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            bucket_id = MediaStore.Images.ImageColumns._ID;
            bucket_name = MediaStore.Images.ImageColumns.DISPLAY_NAME;
        } else {
            bucket_id = MediaStore.Images.Media.BUCKET_ID;
            bucket_name = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        }

        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, bucket_name, bucket_id};

        cursor = getContentResolver().query(uri, projection, null,
                null, null);

        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {

                AudioModel audioFolder = new AudioModel();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(bucket_name));
                String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String first_path;

                // A bucket name that is missing or not in the path (a file in the storage root)
                // takes this branch too.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        || name == null || !file.contains(name + "/")) {
                    // Folder name is the last segment of the file's parent directory
                    first_path = file.substring(0, file.lastIndexOf("/"));
                    name = first_path.substring(first_path.lastIndexOf("/") + 1, first_path.length());
                    Log.d("API > 28", "Original : " + first_path);
                } else {
                    // Example above API 28: file "/storage/emulated/0/Music/Rock/a.mp3" with
                    // bucket name "Rock" gives first_path "/storage/emulated/0/Music/Rock/" with a
                    // trailing slash. The other branch would give ".../Music/Rock" and name
                    // "Rock". lastIndexOf picks the "Rock/" closest to the file.
                    first_path = file.substring(0, file.lastIndexOf(name + "/")) + name + "/";
                    Log.d("API < 28 ", "Original : " + first_path);
                }

                // AlredyAdded holds exactly the paths already in audioFolders. The first file in a
                // folder creates its model with a count of one, and each later file adds one to
                // that model.
                if (!AlredyAdded.contains(first_path)) {
                    AlredyAdded.add(first_path);
                    audioFolder.setPath(first_path);
                    audioFolder.setFolderName(name);
                    audioFolder.addAudio();
                    audioFolders.add(audioFolder);
                } else {
                    // Paths in AlredyAdded are unique, so this scan matches exactly one model, but
                    // it walks the whole folder list for every repeated file.
                    for (int i = 0; i < audioFolders.size(); i++) {
                        if (audioFolders.get(i).getPath().equals(first_path)) {
                            audioFolders.get(i).addAudio();
                        }
                    }
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path,
            // and the null check covers a query that returned no cursor.
            if (cursor != null) cursor.close();
        }

        return audioFolders;
    }

    private void ShowAd() {

        AdManagerInterstitial.getInstance();
        if (AdManagerInterstitial.getAd() != null) {

            InterstitialAd mInterstitialAd = AdManagerInterstitial.getAd();
            if (mInterstitialAd != null) {

                // After showing, a marker string is stored under FullScreen_Inter_Ads. commit
                // writes synchronously on the UI thread, and its result is not checked.
                mInterstitialAd.show(AudioActivity.this);

                pref = getSharedPreferences(Constant.PRFS_NAME, MODE_PRIVATE);
                edit = pref.edit();
                edit.putString(Constant.FullScreen_Inter_Ads, "ads11");
                edit.commit();
            }
        }
    }

    private void loadBanner() {
        adView = new AdView(this);
        // Both the unit ID and the size are set before loadAd, as the AdView needs them before a
        // request can load.
        adView.setAdUnitId(getResources().getString(R.string.banner_folder_screen));
        // Removing earlier children keeps a single banner in the container if this runs again.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp. For example, a 1080 px container at density 2.75 gives 392.7,
        // which truncates to 392 dp. That width sets the anchored adaptive banner, whose height
        // follows for the current orientation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AudioActivity.this, adWidth);
    }
}
