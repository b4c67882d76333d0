/*
 * Static helpers that turn a FileHolder into something other apps can use: openFile hands a
 * FileProvider content URI to a viewer, getUri builds that kind of URI from canonical paths
 * without a Context, and getExtension supplies the lower-case extension that MimeTypes and
 * FileHolder use. No state is kept between calls.
 */
package com.pi.file.manager.filehandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    /**
     * Only static members; the private constructor stops instances.
     */
    private FileUtils() {
    }

    /**
     * Opens the file in a viewer chosen by its MIME type, through the app's FileProvider.
     */
    public static void openFile(FileHolder holder, Context context) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // every root the provider is configured with, and that exception is not caught here.
        Uri uri = FileProvider.getUriForFile(context, "com.pi.file.manager.provider", holder.getFile());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, holder.getMimeType());
        // Without this grant the chosen viewer cannot read the content URI, which belongs to this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.open_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text after the last dot, in lower case; empty when there is no dot.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // For "Photo.JPG" dot is 5 and the result is "jpg"; "archive.tar.gz" gives "gz", since
        // only the last dot counts.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The content URI FileProvider.getUriForFile gives for Constant.AUTHORITY, built without a
     * Context from the roots of xml/provider_paths: external storage ("external_files") and
     * /storage ("sd_card").
     */
    public static Uri getUri(FileHolder holder) {
        String path;
        String root;
        String name;
        try {
            path = holder.getFile().getCanonicalPath();
            root = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + holder.getFile());
        }
        // Checked before the /storage branch, which would also match any path under a root that
        // starts with /storage.
        if (path.startsWith(root)) {
            name = "external_files";
        } else if (path.startsWith("/storage")) {
            name = "sd_card";
            root = "/storage";
        } else {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        // Skips the root and the slash after it: root "/storage/emulated/0" and path
        // "/storage/emulated/0/Download/a b.pdf" give "Download/a b.pdf", encoded as
        // "Download/a%20b.pdf" with the slashes kept. A path equal to the root gives an empty
        // relative part through Math.min.
        String relative = path.substring(Math.min(path.length(), root.endsWith("/") ? root.length() : root.length() + 1));
        return Uri.parse(Constant.FILE_PROVIDER_PREFIX + "/" + Uri.encode(name) + "/" + Uri.encode(relative, "/"));
    }
}
