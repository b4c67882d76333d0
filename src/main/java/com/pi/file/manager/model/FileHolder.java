/*
 * Wraps a File together with its MIME type, an optional icon and a MediaStore id, for use by
 * lists, file operations and intents. The MIME type is always derived from the current name, both
 * at construction and again in setFile, while the icon is kept as given. Parcelling writes the
 * path, the media id and the MIME type in that order, and the private Parcel constructor reads
 * them back in the same order, so a change to one side needs the same change to the other. An
 * unparcelled holder has no icon.
 */
package com.pi.file.manager.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import com.pi.file.manager.FileManagerApplication;
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.filehandler.MimeTypes;
import com.pi.file.manager.utils.Utils;

import java.io.File;

/**
 * A file with its MIME type, type icon and MediaStore id (0 when unknown). The icon is not
 * parcelled.
 */
public class FileHolder implements Parcelable {

    private File mFile;
    private String mMimeType;
    private final int mMediaId;
    private Drawable mIcon;

    /**
     * Derives the MIME type with a fresh MimeTypes and leaves the icon null.
     */
    public FileHolder(File file, int mediaId) {
        mFile = file;
        mMediaId = mediaId;
        mMimeType = new MimeTypes().getMimeType(file.getName());
    }

    public FileHolder(File file, String mimeType, Drawable icon) {
        mFile = file;
        mMediaId = 0;
        mMimeType = mimeType;
        mIcon = icon;
    }

    /**
     * Uses the MimeTypes held by the application object, so getApplicationContext must return a
     * FileManagerApplication. This is the only constructor that computes an icon.
     */
    public FileHolder(File file, Context context) {
        mFile = file;
        mMediaId = 0;
        mMimeType = ((FileManagerApplication) context.getApplicationContext()).getMimeTypes()
                .getMimeType(file.getName());
        mIcon = Utils.getIconForFile(context, mMimeType, file);
    }

    private FileHolder(Parcel in) {
        mFile = new File(in.readString());
        mMediaId = in.readInt();
        mMimeType = in.readString();
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Points the holder at its file's new path after a rename, so every list holding it follows.
     */
    public void setFile(File file) {
        // The MIME type is recomputed, so "a.txt" renamed to "a.png" becomes image/png; the icon
        // and the media id keep their old values.
        mFile = file;
        mMimeType = new MimeTypes().getMimeType(file.getName());
    }

    public String getName() {
        return mFile.getName();
    }

    /**
     * Lower case, without the dot; empty when the name has none.
     */
    public String getExtension() {
        return FileUtils.getExtension(mFile.getName());
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getMediaId() {
        return mMediaId;
    }

    /**
     * Null for holders built by the first constructor or read from a Parcel.
     */
    public Drawable getBestIcon() {
        return mIcon;
    }

    public String getFormattedModificationDate(Context context) {
        return DateUtils.formatDateTime(context, mFile.lastModified(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * @param shortForm true for the rounder Formatter.formatShortFileSize text
     */
    public String getFormattedSize(Context context, boolean shortForm) {
        long size = mFile.length();
        return shortForm ? Formatter.formatShortFileSize(context, size) : Formatter.formatFileSize(context, size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFile.getAbsolutePath());
        dest.writeInt(mMediaId);
        dest.writeString(mMimeType);
    }

    public static final Creator<FileHolder> CREATOR = new Creator<FileHolder>() {
        @Override
        public FileHolder createFromParcel(Parcel in) {
            return new FileHolder(in);
        }

        @Override
        public FileHolder[] newArray(int size) {
            return new FileHolder[size];
        }
    };
}
