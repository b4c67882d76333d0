// Stand-in for the Android media provider, which Robolectric lacks (its FakeMediaProvider indexes
// nothing on disk). Each query re-indexes the files under external storage into an in-memory table.
package com.pi.file.manager.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaProviderStandIn extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteDatabase db;

    /** Registers a new instance over the "media" authority; call it in every test (Robolectric resets providers). */
    public static MediaProviderStandIn register() {
        return Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, mime_type TEXT, media_type INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, relative_path TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // Each query first re-indexes external storage, so a row whose file is gone drops out
        // here, including rows added through insert with no file behind them.
        index();
        List<String> args = new ArrayList<>();
        Cursor cursor = db.query(TABLE, projection, where(uri, selection, selectionArgs, args),
                args.toArray(new String[0]), null, null, sortOrder);
        cursor.getCount();
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        // Only the row is removed and the file stays on disk, unlike Android's media provider,
        // which deletes the file as well; the next query's index therefore adds the file back
        // under a new _id.
        return db.delete(TABLE, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.update(TABLE, values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // No file is created here, unlike Android's media provider, which creates the backing file
        // on insert.
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, unlike Android's media provider, which gives the MIME type
        // of the item or collection.
        return null;
    }

    /**
     * external/images/media, external/video/media, external/audio/media keep their media type;
     * external/file keeps every file; a trailing number picks one _id. The caller's selection is
     * added in parentheses, its arguments after the restriction's.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> segments = uri.getPathSegments();
        List<String> clauses = new ArrayList<>();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        int type = kind.equals("images") ? 1 : kind.equals("audio") ? 2 : kind.equals("video") ? 3 : 0;
        if (type != 0) {
            clauses.add("media_type = ?");
            args.add(String.valueOf(type));
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            clauses.add("_id = ?");
            args.add(last);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            clauses.add("(" + selection + ")");
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    /** Brings the table in line with the disk: new files get a row (and a new _id), gone files lose theirs. */
    private void index() {
        File root = Environment.getExternalStorageDirectory();
        Set<String> present = new HashSet<>();
        List<File> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            File[] children = pending.remove(pending.size() - 1).listFiles();
            if (children == null) {
                continue;
            }
            for (File file : children) {
                if (file.isDirectory()) {
                    pending.add(file);
                } else {
                    present.add(file.getAbsolutePath());
                    store(root, file);
                }
            }
        }
        List<String> gone = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"_data"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (!present.contains(cursor.getString(0))) {
                    gone.add(cursor.getString(0));
                }
            }
        }
        for (String path : gone) {
            db.delete(TABLE, "_data = ?", new String[]{path});
        }
    }

    private void store(File root, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        String top = mime == null ? "" : mime.substring(0, mime.indexOf('/') + 1);
        File parent = file.getParentFile();
        String relative = root.toURI().relativize(parent.toURI()).getPath();
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("title", dot < 0 ? name : name.substring(0, dot));
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("mime_type", mime);
        values.put("media_type", top.equals("image/") ? 1 : top.equals("audio/") ? 2 : top.equals("video/") ? 3 : 0);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        values.put("relative_path", relative.isEmpty() ? "/" : relative);
        String[] path = {file.getAbsolutePath()};
        if (db.update(TABLE, values, "_data = ?", path) == 0) {
            values.put("_data", path[0]);
            values.put("date_added", file.lastModified() / 1000);
            db.insert(TABLE, null, values);
        }
    }
}
