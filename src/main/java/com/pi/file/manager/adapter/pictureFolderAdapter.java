/*
 * Lists image or video folders in a RecyclerView, with each row showing a cover picture, the
 * folder name and a media count. The static Constant.ITEMVIEWTYPE flag picks one of two row
 * layouts. The same flag later decides whether the video marker is touched at bind time, so it
 * must not change while rows exist. A tap reports the folder's path, its name and the adapter's
 * type to the onItemClicked callback.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pi.file.manager.R;
import com.pi.file.manager.model.imageFolder;
import com.pi.file.manager.utils.Constant;

import java.util.List;

public class pictureFolderAdapter extends RecyclerView.Adapter<pictureFolderAdapter.FolderHolder> {

    private List<imageFolder> folders;
    private Context context;
    private onItemClicked listenToClick;
    /**
     * Compared with Constant.VIDEO to show the video marker, and passed back unchanged on every
     * click.
     */
    int type;


    public pictureFolderAdapter(List<imageFolder> folders, Context context, int type, onItemClicked onItemClick) {
        this.folders = folders;
        this.context = context;
        this.listenToClick = onItemClick;
        this.type = type;
    }

    @Override
    public pictureFolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row in the list uses the same layout.
        if (Constant.ITEMVIEWTYPE) {
            View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.imgvid_main_folder_list_item, parent, false);
            pictureFolderAdapter.FolderHolder holder = new pictureFolderAdapter.FolderHolder(mview);
            return holder;
        } else {
            View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_folder_item, parent, false);
            pictureFolderAdapter.FolderHolder holder = new pictureFolderAdapter.FolderHolder(mview);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {

        final imageFolder folder = folders.get(position);

        // Glide loads the folder's first picture, center-cropped into the cover view, and is tied
        // to the adapter's context.
        Glide.with(context)
                .load(folder.getFirstPic())
                .apply(new RequestOptions().centerCrop())
                .into(holder.folderPic);

        // imgVideo is toggled only when the picture_folder_item layout is in use, which is the
        // same flag check made in onCreateViewHolder.
        if (!Constant.ITEMVIEWTYPE) {
            if (type == Constant.VIDEO) {
                holder.imgVideo.setVisibility(View.VISIBLE);
            } else {
                holder.imgVideo.setVisibility(View.GONE);
            }
        }

        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        String folderName = "" + folder.getFolderName();
        // Example: a folder with 12 pictures reads "12 Media".
        String str_items = folder.getNumberOfPics() + " Media";

        holder.folderItemCount.setText(str_items);
        holder.folderName.setText(folderName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is captured as final for this position, so the callback gets that
                // row's path and name even if the holder is reused later.
                listenToClick.onFolderClicked(folder.getPath(), folder.getFolderName(), type);

            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up views by id once per holder. Ids that are missing from the inflated layout come
     * back null.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {

        ImageView folderPic;
        TextView folderName;
        ImageView imgVideo;
        TextView folderItemCount;

        public FolderHolder(View itemView) {
            super(itemView);

            folderPic = itemView.findViewById(R.id.imgAlbum);
            folderName = itemView.findViewById(R.id.txt_folder_name);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            folderItemCount = itemView.findViewById(R.id.txt_total_item);

        }
    }

    /**
     * Implemented by the screen that opens a folder; type lets it tell video folders from image
     * folders.
     */
    public interface onItemClicked {
        void onFolderClicked(String path, String folderName, int type);
    }
}
