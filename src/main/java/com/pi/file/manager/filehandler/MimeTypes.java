package com.pi.file.manager.filehandler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import com.pi.file.manager.R;
import com.pi.file.manager.utils.Utils;

/**
 * MIME types by file name, as MimeTypeMap gives them, and a type icon per kind of file.
 */
public class MimeTypes {

    /**
     * Type of files whose extension MimeTypeMap does not know.
     */
    private static final String UNKNOWN = "*/*";

    public String getMimeType(String fileName) {
        // The extension is lower-cased first, so "A.MP3" and "a.mp3" give the same type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(fileName));
        return mimeType != null ? mimeType : UNKNOWN;
    }

    public Drawable getIcon(Context context, String mimeType) {
        return context.getDrawable(getIconRes(mimeType));
    }

    private static int getIconRes(String mimeType) {
        if (Utils.isAPK(mimeType)) {
            return R.drawable.ic_c_apk;
        } else if (mimeType.startsWith("image/")) {
            return R.drawable.ic_p_image;
        } else if (mimeType.startsWith("video/")) {
            return R.drawable.ic_p_video;
        } else if (mimeType.startsWith("audio/")) {
            return R.drawable.ic_p_audio;
        } else if (mimeType.startsWith("text/")
                || mimeType.equals("application/pdf")
                || mimeType.equals("application/msword")
                || mimeType.equals("application/rtf")
                || mimeType.equals("application/epub+zip")
                || mimeType.startsWith("application/vnd.ms-")
                || mimeType.startsWith("application/vnd.openxmlformats-officedocument.")
                || mimeType.startsWith("application/vnd.oasis.opendocument.")) {
            return R.drawable.ic_p_doc;
        } else if (mimeType.endsWith("zip")
                || mimeType.endsWith("rar")
                || mimeType.endsWith("-compressed")
                || mimeType.equals("application/x-tar")
                || mimeType.equals("application/java-archive")) {
            // zip, gzip, rar, 7z, tgz, tar and jar
            return R.drawable.ic_p_archive;
        }
        return R.drawable.ic_p_file;
    }
}
