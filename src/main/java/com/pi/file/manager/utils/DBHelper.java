/*
 * Stores favourite files in a single SQLite table, one row per unique media id, with the file path
 * kept as text. The database file lives at an absolute path under Constant.DATABASE_PATH. When
 * favourites are read back, rows whose files no longer exist are deleted, and null is returned
 * instead of an empty list.
 */
package com.pi.file.manager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.file.manager.model.FileHolder;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    public static final String MEDIA_PATH = "_data";
    private static final String DB_NAME = "NewPhotos";
    public static final String KEY_ID = "_id";
    public static final String MEDIA_ID = "media_id";
    public static final String TABLE_FAVORITE = "favorite";
    private static final int DB_VERSION = 1;
    /**
     * Because MEDIA_ID is UNIQUE, inserting the same media id twice is rejected.
     * SQLiteDatabase.insert then returns -1 instead of throwing.
     */
    private final String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_FAVORITE + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MEDIA_ID + " INTEGER UNIQUE,"
            + MEDIA_PATH + " TEXT)";

    public DBHelper(Context mContext) {
        // Because the name is an absolute path, the helper opens the file there instead of in the
        // app's database folder.
        super(mContext, Constant.DATABASE_PATH + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public void addToFavorite(FileHolder data_model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, data_model.getMediaId());
        // String.valueOf on a File gives its path string, which is read back later to rebuild the
        // File.
        values.put(MEDIA_PATH, String.valueOf(data_model.getFile()));
        db.insert(TABLE_FAVORITE, null, values);
        db.close();
    }

    public void removeFromFavorite(int mediaId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes at most one row, since media ids are unique.
        db.delete(TABLE_FAVORITE, MEDIA_ID + "=" + mediaId, null);
    }

    public boolean getFavoriteData(int mediaId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE + " WHERE " + MEDIA_ID + "=" + mediaId, null);
            // Returns true exactly when at least one row matches; an exception falls through to
            // false.
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    public ArrayList<FileHolder> getFavoriteFile() {

        ArrayList<FileHolder> data = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Newest favourites come first, because autoincremented ids grow with each insert.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE + " ORDER BY " + KEY_ID + " DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Entries whose file no longer exists are dropped from the table
                    if (new File(cursor.getString(cursor.getColumnIndex(MEDIA_PATH))).exists()) {
                        data.add(new FileHolder(new File(cursor.getString(cursor.getColumnIndex(MEDIA_PATH))), cursor.getInt(cursor.getColumnIndex(MEDIA_ID))));
                    } else {
                        // Prunes the stale row while the cursor keeps iterating over the rows it
                        // already selected.
                        removeFromFavorite(cursor.getInt(cursor.getColumnIndex(MEDIA_ID)));
                    }
                    cursor.moveToNext();
                }
            } else {
                cursor.close();
                // An empty table gives null, not an empty list, so callers must check for null.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }

        // Every row may have been dropped above, leaving the table empty.
        return data.isEmpty() ? null : data;
    }
}
