/*
 * List adapter for image or video folders backed by a list of imageFolder. It matches the grid
 * adapter except that rows use imgvid_main_folder_list_item. Each row shows the first picture
 * through Glide with centre crop, the name and a "<n> Media" count. The video badge follows the
 * type given at construction.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pi.file.manager.R;
import com.pi.file.manager.model.imageFolder;
import com.pi.file.manager.utils.Constant;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    private List<imageFolder> folders;
    private Context context;
    /**
     * Content kind fixed at construction; only Constant.VIDEO makes the badge visible.
     */
    int type;
    public FolderListAdapter(List<imageFolder> folders, Context context,int type) {
        this.context = context;
        this.folders = folders;
        this.type=type;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the imageFolder at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without using convertView.
        View vi = LayoutInflater.from(context).inflate(R.layout.imgvid_main_folder_list_item, parent, false);
        imageFolder folder = folders.get(position);

        ImageView folderPic = vi.findViewById(R.id.imgAlbum);
        TextView folderName = vi.findViewById(R.id.txt_folder_name);
        ImageView imgVideo = vi.findViewById(R.id.imgVideo);
        TextView folderItemCount = vi.findViewById(R.id.txt_total_item);

         // The thumbnail is the folder's first picture, cropped to fill the ImageView.
         Glide.with(context)
                    .load(folder.getFirstPic())
                    .apply(new RequestOptions().centerCrop())
                    .into(folderPic);
        // Visibility is set in both branches, so each row reflects the adapter's type.
        if (type == Constant.VIDEO){
            imgVideo.setVisibility(View.VISIBLE);
        }else {
            imgVideo.setVisibility(View.GONE);
        }
        // A null folder name becomes the text "null" through the string concatenation.
        String folderName1 = "" + folder.getFolderName();
        // For example, 7 pictures give "7 Media".
        String itemNum = folder.getNumberOfPics() + " Media";
        folderItemCount.setText(itemNum);
        folderName.setText(folderName1);
        return vi;
    }
}
