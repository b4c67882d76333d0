/*
 * RecyclerView adapter listing audio folders from a list of AudioModel. Each row shows a fixed
 * folder icon, the folder name and a "<count> Media" label. Row taps go to the onItemClicked
 * callback with the folder's path and name. The adapter keeps the caller's list reference, so a
 * caller that changes the list must notify the adapter itself.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pi.file.manager.R;
import com.pi.file.manager.model.AudioModel;

import java.util.List;

public class AudioFolderAdapter extends RecyclerView.Adapter<AudioFolderAdapter.ViewHolder> {
    private List<AudioModel> folders;
    private onItemClicked listenToClick;
    private Context folderContx;

    /**
     * Receives the tapped folder's path and display name.
     */
    public interface onItemClicked {
        void onFolderClicked(String path, String folderName);
    }

    public AudioFolderAdapter(List<AudioModel> folders, Context context, onItemClicked listenToClick) {
        this.folders = folders;
        this.folderContx = context;
        this.listenToClick = listenToClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the image/video folder row layout for audio folders.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imgvid_main_folder_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioModel folder = folders.get(position);

        // Every row loads the same folder drawable through Glide with centre crop; nothing depends
        // on the folder's content.
        Glide.with(folderContx)
                .load(R.drawable.ic_p_folder)
                .apply(new RequestOptions().centerCrop())
                .into(holder.folderPic);

        // Concatenating with "" turns a null folder name into the text "null" instead of throwing.
        String folderName = "" + folder.getFolderName();
        // A folder with 12 files shows "12 Media".
        String itemNum = folder.getNumberOfFile() + " Media";
        holder.folderItemCount.setText(itemNum);
        holder.folderName.setText(folderName);

        // The lambda captures this row's model, so a tap reports the folder bound at that time.
        holder.itemView.setOnClickListener(v -> {
            listenToClick.onFolderClicked(folder.getPath(), folder.getFolderName());
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the row's views once per inflated row so RecyclerView can rebind them without new
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView folderPic, imgVideo;
        TextView folderName, folderItemCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderPic = itemView.findViewById(R.id.imgAlbum);
            folderName = itemView.findViewById(R.id.txt_folder_name);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            folderItemCount = itemView.findViewById(R.id.txt_total_item);
        }
    }
}
