/*
 * RecyclerView holder that inflates item_filelist and fills it from a file path string. bind wraps
 * the path in a new FileHolder, then shows name, modification date and size (empty for
 * directories). It sets the best icon before asking ThumbnailHelper for a thumbnail, and routes
 * row taps to the listener with that FileHolder.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.ThumbnailHelper;

import java.io.File;

/**
 * ViewHolder for a {@link FileHolder} view.
 */
public class FileListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after the super constructor, so itemView is already the inflated row
     * when these lookups happen.
     */
    private ImageView icon =  itemView.findViewById(R.id.icon);
    private TextView primaryInfo =  itemView.findViewById(R.id.primary_info);
    TextView secondaryInfo =  itemView.findViewById(R.id.secondary_info);
    private TextView tertiaryInfo =  itemView.findViewById(R.id.tertiary_info);

    /**
     * The holder inflates its own layout from the parent's context, so callers pass only the
     * parent.
     */
    FileListViewHolder(ViewGroup parent) {
        super(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_filelist, parent, false
                        )
        );
    }

    void bind(String file, final OnItemClickListener listener) {
        Context context = itemView.getContext();
        // A new FileHolder is built on every bind, so no file data is kept between binds.
        final FileHolder fileHolder = new FileHolder(new File(file), context);
        boolean isDirectory = fileHolder.getFile().isDirectory();

        primaryInfo.setText(fileHolder.getName());
        secondaryInfo.setText(fileHolder.getFormattedModificationDate(context));
        tertiaryInfo.setText(
                isDirectory ? "" : fileHolder.getFormattedSize(context, false)
        );

        // The best icon appears at once; ThumbnailHelper may replace it with a thumbnail.
        icon.setImageDrawable(fileHolder.getBestIcon());
        ThumbnailHelper.requestIcon(fileHolder, icon);

        // The listener receives this row's view and the FileHolder built in this bind.
        itemView.setOnClickListener(view -> listener.onClick(itemView, fileHolder));
    }

    public interface OnItemClickListener {
        void onClick(View view, FileHolder holder);
    }
}
