/*
 * Static helpers for the file manager: media scans that fill shared lists in Constant, intents for
 * opening, sending and sharing files and the app, icon lookup through the application's MimeTypes,
 * and small size, view and collection helpers. The media scans read MediaStore through the
 * ContentResolver, turn each row into a FileHolder and write the result into a static list in
 * Constant rather than returning it, so callers read that list after the call. The audio and
 * document scans cast the Context to a specific activity to reach the FileManagerApplication, so
 * they must be called with that activity.
 */
package com.pi.file.manager.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.R;
import com.pi.file.manager.activity.AudioListActivity;
import com.pi.file.manager.activity.DocumentActivity;
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.filehandler.MimeTypes;
import com.pi.file.manager.model.FileHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class Utils {
    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * True on API level 17 and above, where Activity.isDestroyed is available.
     */
    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }




    public static boolean isActivityAlive(Activity activity) {
        // Below API 17 an activity counts as alive until it starts finishing; from 17 on it counts
        // as alive until it is destroyed, so a finishing but not yet destroyed activity still
        // passes there.
        return activity != null
                && !(!Utils.hasJellyBeanMR1() ? activity.isFinishing() : activity != null && activity.isDestroyed());
    }

    public static void shareMultipleFile(Context ctx, ArrayList<Uri> uris){
        if (uris != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(shareIntent);
        }
    }
    public static String getFileSize(long bytes) {
        String suffix[] = {"B", "KB", "MB", "GB", "TB"};
        // Zero and negative sizes return the bare string 0 with no unit.
        if (bytes <= 0) {
            return "0";
        } else {
            // The base-1024 logarithm picks the unit: for 1536 bytes it is about 1.06, truncated
            // to 1, so 1536 / 1024 = 1.5 is printed as 1.5 KB, with at most two decimals kept.
            int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
            return new DecimalFormat("###0.##").format(bytes / Math.pow(1024, digitGroups)) + " " + suffix[digitGroups];
        }
    }

    /**
     * Replaces Constant.GALLARYLIST with images whose path contains folderPath as a LIKE substring. An
     * empty result throws inside the loop and is caught, leaving the list empty.
     */
    public static void getAllImagesByFolder(Context context, String folderPath) {
        Constant.GALLARYLIST.clear();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_id;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media._ID};
        // The folder path is wrapped in % and passed as a LIKE argument, so it matches anywhere in
        // the stored path, and any % or _ inside it also act as wildcards.
        cursor = context.getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " like ? ", new String[]{"%" + folderPath + "%"}, null);
        try {
            cursor.moveToFirst();
            do {
                FileHolder holder;
                File file;
                column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                file = new File(cursor.getString(column_index_data));
                holder = new FileHolder(file, cursor.getInt(column_index_id));
                Constant.GALLARYLIST.add(holder);
            } while (cursor.moveToNext());
            cursor.close();
            ArrayList<FileHolder> reversed = new ArrayList<>();
            // Rows arrive in the provider's default order, since no sort order is passed, and are
            // copied back to front into a new list that replaces the shared reference.
            for (int i = Constant.GALLARYLIST.size() - 1; i > -1; i--) {
                reversed.add(Constant.GALLARYLIST.get(i));
            }
            Constant.GALLARYLIST = reversed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }



    /**
     * Fills Constant.GALLARYLIST with videos whose path contains folderPath. The list is not
     * cleared first, so rows are appended after its current entries and the reversal covers the
     * whole list; an empty result throws inside the loop before any add and is caught, leaving the
     * list unchanged.
     */
    public static void getAllVideoByFolder(Context context, String folderPath) {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_id;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media._ID};
        cursor = context.getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " like ? ", new String[]{"%" + folderPath + "%"}, null);
        try {
            cursor.moveToFirst();
            do {
                FileHolder holder;
                File file;
                column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                file = new File(cursor.getString(column_index_data));
                holder = new FileHolder(file, cursor.getInt(column_index_id));
                Constant.GALLARYLIST.add(holder);
            } while (cursor.moveToNext());
            cursor.close();
            ArrayList<FileHolder> reversed = new ArrayList<>();
            for (int i = Constant.GALLARYLIST.size() - 1; i > -1; i--) {
                reversed.add(Constant.GALLARYLIST.get(i));
            }
            Constant.GALLARYLIST.clear();
            Constant.GALLARYLIST = reversed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static void getAudioFromStorage(Context context, String path) {
        // The Context must be an AudioListActivity; the cast is only used to reach the
        // FileManagerApplication and its MimeTypes.
        FileManagerApplication app = (FileManagerApplication) ((AudioListActivity) context).getApplicationContext();
        MimeTypes mimeTypes = app.getMimeTypes();
        Constant.AudioList.clear();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.MediaColumns.DATA + " like ? ";

        String[] selectionArgs = new String[]{"%" + path + "%"};

        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns._ID,
        };
        List<String> extlist = new ArrayList<>();
        extlist.add("mp3");
        extlist.add("wav");
        extlist.add("ogg");
        extlist.add("midi");
        extlist.add("mid");
        extlist.add("amr");
        extlist.add("aac");
        extlist.add("opus");

        // Extensions are mapped to platform MIME types once; a file is kept when the app's own
        // MimeTypes lookup on its name returns one of these, so both mappings must agree for a
        // format to appear.
        List<String> mimList = new ArrayList<>();
        for (String s : extlist) {
            String mimType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);
            mimList.add(mimType);
        }

        // Newest additions come first, and no reversal is done here, unlike the gallery scans.
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, "date_added DESC");

        if (cursor != null) {

            int pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            // Calling moveToNext from the starting position handles an empty cursor without
            // throwing, unlike the do-while in the gallery scans.
            while (cursor.moveToNext()) {
                // Gets the path info
                String data = cursor.getString(pathColumn);
                File file = new File(data);

                String name = file.getName();
                String mimeType = mimeTypes.getMimeType(name);
                String extension = FileUtils.getExtension(name);
                boolean contains = mimList.indexOf(mimeType) >= 0;

                if (contains) {
                    // Files directly inside a folder named logs, in any letter case, are left out.
                    if (!file.getParentFile().getName().equalsIgnoreCase("logs")) {
                        Constant.AudioList.add(new FileHolder(file, mimeType, getIconForFile(context, mimeType, file)));
                    }
                }
            }
            cursor.close();

        }
    }

    public static void getDocFromStorage(Context context) {
        // The Context must be a DocumentActivity, cast only to reach the FileManagerApplication.
        FileManagerApplication app = (FileManagerApplication) ((DocumentActivity) context).getApplicationContext();
        MimeTypes mimeTypes = app.getMimeTypes();
        Constant.DOCUMENTFILELIST.clear();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        // With no selection every row of the external Files table is scanned and filtered by MIME
        // type alone; results fill Constant.DOCUMENTFILELIST, newest added first.
        String selection = null;

        String[] selectionArgs = null;

        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns._ID,
        };
        List<String> extlist = new ArrayList<>();
        extlist.add("pdf");
        extlist.add("csv");
        extlist.add("doc");
        extlist.add("docx");
        extlist.add("xls");
        extlist.add("xlsx");
        extlist.add("txt");
        extlist.add("htm");
        extlist.add("html");
        extlist.add("ppt");
        extlist.add("pptx");

        List<String> mimList = new ArrayList<>();
        for (String s : extlist) {
            String mimType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);
            mimList.add(mimType);
        }

        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, "date_added DESC");

        if (cursor != null) {

            int pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                // Gets the path info
                String data = cursor.getString(pathColumn);
                File file = new File(data);

                String name = file.getName();
                String mimeType = mimeTypes.getMimeType(name);
                String extension = FileUtils.getExtension(name);
                boolean contains = mimList.indexOf(mimeType) >= 0;

                if (contains) {
                    if (!file.getParentFile().getName().equalsIgnoreCase("logs")) {
                        Constant.DOCUMENTFILELIST.add(new FileHolder(file, mimeType, getIconForFile(context, mimeType, file)));
                    }
                }
            }
            cursor.close();

        }
    }

    public static void openIntent(FileHolder holder, Context context) {
        File file = holder.getFile();

        String extension = holder.getExtension();
        // The MIME type comes from the holder's extension through the platform map, not from the
        // app's MimeTypes.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider builds a content URI under this authority, which must match the provider
        // declared for the app; the grant flag lets the chosen app read that URI.
        Uri uri = FileProvider.getUriForFile(context, "com.pi.file.manager.provider", file);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.open_not_available, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Returns the part of a path after its last '/'.
     *
     * @param path the path to split
     * @return the last path segment, or an empty string if there is none
     */
    public static String getLastPathSegment(String path) {
        // String.split drops trailing empty strings, so a/b/ gives b, and a path made only of
        // slashes gives an empty array and so an empty string.
        String[] split_path = path.split("/");
        if (split_path.length > 0) {
            return split_path[split_path.length - 1];
        } else {
            return "";
        }
    }

    public static void sendFile(FileHolder fileholder, Context context) {
        String file_name = fileholder.getName();
        // The file name goes in as the subject and the stream URI comes from FileUtils.getUri; the
        // chooser lets the user pick the target.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(fileholder.getMimeType());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, file_name);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(fileholder));
        Intent chooserIntent = Intent.createChooser(sendIntent, context.getString(R.string.send_chooser_title));
        try {
            context.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    public static Drawable getIconForFile(Context context, String mimeType, File path) {
        // Directories always get the folder icon; mimeType is used only for files.
        if (path.isDirectory()) {
            return getFolderIcon(context);
        } else {
            FileManagerApplication app = (FileManagerApplication) context.getApplicationContext();
            MimeTypes ft = app.getMimeTypes();
            return ft.getIcon(context, mimeType);
        }
    }

    public static Drawable getSdCardIcon(Context context) {
        return context.getDrawable(R.drawable.ic_c_apk);
    }

    private static Drawable getFolderIcon(Context context) {
        return context.getDrawable(R.drawable.ic_p_folder);
    }

    public static boolean getItemChecked(AbsListView list, int position) {
        // The list must be in a choice mode, since getCheckedItemPositions returns null otherwise;
        // positions never checked read as false.
        return list.getCheckedItemPositions().get(position);
    }


    public static boolean isAPK(String mimeType) {
        // Comparing from the literal side makes a null mimeType return false.
        return "application/vnd.android.package-archive".equals(mimeType);
    }

    public static boolean isImage(String mimeType) {
        // Only the part before the first slash is compared, so image/png matches; a null mimeType
        // throws.
        String[] split = mimeType.split("/");
        return "image".equals(split[0]);
    }

    public static boolean isVideo(String mimeType) {
        String[] split = mimeType.split("/");
        return "video".equals(split[0]);
    }

    public static View getLastChild(ViewGroup viewGroup) {
        return getChildAtFromEnd(viewGroup, 0);
    }

    public static View getChildAtFromEnd(ViewGroup viewGroup, int index) {
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return null;
        }

        // Index 0 is the last child: with 4 children, index 1 maps to position 2.
        int positionFromEnd = childCount - 1 - index;
        return viewGroup.getChildAt(positionFromEnd);
    }

    /**
     * Walks both collections in iteration order and returns the position of the first differing
     * pair, or -1 when they hold equal items in the same order. For [a,b,c] and [a,b,d] the loop
     * stops with index 1 and the result is 2; for [a,b] and [a,b,c] it is 2, the shorter length;
     * two empty collections give -1. Items of c1 must not be null.
     */
    public static <T> int firstDifferentItemIndex(Collection<T> c1, Collection<T> c2) {
        Iterator<T> it1 = c1.iterator();
        Iterator<T> it2 = c2.iterator();
        int index = -1;

        while (it1.hasNext() && it2.hasNext()) {
            T item1 = it1.next();
            T item2 = it2.next();
            if (item1.equals(item2)) {
                index++;
            } else {
                break;
            }
        }

        // index is the last matching position, so both sizes minus one equal it only when every
        // item matched and the lengths agree.
        if (((c1.size() - 1) == index) && ((c2.size() - 1) == index)) {
            index = -1;
        } else {
            index++;
        }

        return index;
    }


    public static void RateApp(Context context) {
        String package_name = context.getPackageName();
        try {
            // The store app's market scheme is tried first; if no app handles it, the store's web
            // page for the same package id is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    public static void ShareApp(Context context) {
        // Shares a plain text message with a store link built from the package name, through a
        // chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String packageName = context.getPackageName();
        String bodyText = "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
        String bodyText2 = "Download File Manager." + "\n" + bodyText;
        String yourSubject = "Subject Here";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, yourSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyText2);
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
}
