/*
 * Sets the icon of a file row. Images and videos get a centre-cropped thumbnail that Glide loads
 * from the file itself. Every other type cancels any Glide request on the view and keeps its
 * drawable. Callers set the default icon on the view first, since that drawable is what serves as
 * placeholder, error image and fallback.
 */
package com.pi.file.manager.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pi.file.manager.model.FileHolder;

public class ThumbnailHelper {

    private ThumbnailHelper() {
    }

    /**
     * Loads a thumbnail of an image or video into the view, keeping the icon the view already
     * shows while it loads and when it fails. Other files keep that icon.
     */
    public static void requestIcon(FileHolder holder, ImageView imageView) {
        // The drawable is read before Glide changes the view, so the default icon stays available
        // for every outcome.
        Drawable icon = imageView.getDrawable();
        String mimeType = holder.getMimeType();
        if (Utils.isImage(mimeType) || Utils.isVideo(mimeType)) {
            Glide.with(imageView)
                    .load(holder.getFile())
                    .placeholder(icon)
                    .error(icon)
                    .centerCrop()
                    .into(imageView);
        } else {
            // A recycled row may still have a thumbnail load of its previous file running.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(icon);
        }
    }
}
