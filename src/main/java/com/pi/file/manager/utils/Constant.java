/*
 * Holds app-wide static values that other classes read by name: preference keys, intent and action
 * strings, the file-provider authority, dialog texts, ad unit keys and request codes. It also
 * keeps mutable shared state, such as per-category file lists, view and clipboard flags, and the
 * current interstitial ad. Any class can assign these fields, and every reader sees the change.
 * Two helpers derive an SD card root from a path and report whether any network is connected.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pi.file.manager.model.FileHolder;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static boolean Grid_List;

    public static String Google_Test_ADS = "TEST_DEVICE_ID_PLACEHOLDER";

    public static final int smallImageWH = 250;
    public static final int largeImageWH = 800;
    public static final String PREFS_SortBY = "SortBy";
    public static final String PREFS_ASCENDING = "ascending";
    public static final String PREFS_DisplayHiddenFiles = "displayHiddenFiles";
    public static final String Key_Sorting = "SORT_ORDER";
    public static final String FILE_PROVIDER_PREFIX = "content://com.pi.file.manager.filemanager";
    public static final String PACKAGE = "package";
    public static final String AUTHORITY = "com.pi.file.manager.filemanager";

    /**
     * Mutable lists shared by reference, so clearing or refilling one affects every screen that
     * holds it.
     */
    public static List<FileHolder> GALLARYLIST = new ArrayList<>();
    public static List<FileHolder> DOCUMENTFILELIST = new ArrayList<>();
    public static List<FileHolder> APKARCHIVELIST = new ArrayList<>();
    public static List<FileHolder> AudioList = new ArrayList<>();
    public static List<FileHolder> SearchList = new ArrayList<>();

    public static List<FileHolder> allDocList = new ArrayList<>();
    public static List<FileHolder> excelList = new ArrayList<>();
    public static List<FileHolder> otherDocList = new ArrayList<>();
    public static List<FileHolder> pdfList = new ArrayList<>();
    public static List<FileHolder> pptList = new ArrayList<>();
    public static List<FileHolder> wordList = new ArrayList<>();

    public static final String PREF_RATE = "First Rate";
    public static final String PREF_WELCOME = "First Welcome";
    public static boolean ITEMVIEWTYPE = false;
    public static final String CANCEL = "Cancel";
    public static final String OK = "OK";
    public static final String NEEDPERMISSION = "Permission needed";
    public static final String STORAGEPERMISSION = "Storage permission is needed to read Media. Press OK to enable in settings.";
    public static int STORAGE_TYPE = 0;
    public static boolean Copy_Move_Paste = false;
    public static boolean ShowPasteBtn = false;
    public static String TYPE = "type";
    public static String TITLE;
    public static String ARCHIVE = "Archive";
    public static final String FAVORITE = "Favorite";
    public static String APK = "APKs";
    public static String SDCard_Storage_Path;

    public static int FlagAds = 0;
    public static String Main_Inter_Ads = "ads1";
    public static String FullScreen_Inter_Ads = "ads2";
    public static InterstitialAd interstitialAd;

    public static final int EXTERNAL_STORAGE_PERMISSION_CODE = 1002;

    public static final String ACTION_MOVE = "MOVE";
    public static final String ACTION_COPY = "COPY";
    public static final String ACTION_COMPRESS = "COMPRESS";
    public static final String ACTION_EXTRACT = "EXTRACT";

    public static final String CHANNEL_FILEOPS = "notif_channel.FILEOPS";
    public static final String EXTRA_FILES = "FILES";

    public static boolean flagForFavorite = false;
    public static String PATH;
    public static boolean flagFavoriteChange = false;

    /**
     * Distinct int codes for the two media kinds; only their inequality matters here.
     */
    public static final int IMAGE = 1, VIDEO = 2;

    public static String FolderName = "folderName";
    public static String FolderPath = "folderPath";

    public static final String POSITION = "Position";
    /**
     * Evaluated once when the class loads, from the primary external storage root.
     */
    public static String EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photos";
    /**
     * Ends with a slash, so DBHelper can append its database name directly.
     */
    public static String DATABASE_PATH = EXTERNAL_DIRECTORY + "/";

    public static boolean ForFavouriteAction = false;
    public static int COPY_MOVE_ACTIVITY = 2;
    public static boolean OPERATION;
    public static String PRFS_NAME = "MyAppPrfs";

    /**
     * The same storage root as EXTERNAL_DIRECTORY, without the "/Photos" suffix.
     */
    public static final String Internal_Storage_Path = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Keeps the text before the first "Android" and drops its last character, the trailing slash.
     * For example, "/storage/ABCD-1234/Android/data/x" yields "/storage/ABCD-1234". A path without
     * "Android" just loses its last character, and a path starting with "Android" leaves an empty
     * first part, which makes substring throw.
     */
    public static String getSDCardPath(String path) {
        String[] pathArray = path.split("Android");
        String SDCardPath = pathArray[0];
        return SDCardPath.substring(0, SDCardPath.length() - 1);
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network array is null or when no entry is connected.
     */
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }
}
