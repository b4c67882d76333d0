/*
 * ListView adapter for FileHolder rows with a switchable item layout and an overflow button on
 * each row. Each row shows name, modification date, size for files only, and the best icon
 * followed by a thumbnail request; video MIME types also show a video badge. Overflow taps go to
 * the moreClick callback with the item and the clicked view. An OnItemToggleListener can be stored
 * and read back, but getView never calls it.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.ThumbnailHelper;
import com.pi.file.manager.utils.Utils;

import java.util.List;

public class FileHolderListAdapter extends BaseAdapter {
    public moreClick moreClick;
    public boolean removeMoreOption;
    Context context;
    /**
     * Every row is inflated from this layout, so any layout set here must contain the view ids
     * that getView looks up.
     */
    private int mItemLayoutId = R.layout.list_type_item;
    private List<FileHolder> mItems;
    private OnItemToggleListener mOnItemToggleListener;

    public FileHolderListAdapter(Context context, List<FileHolder> items, moreClick moreClick) {
        mItems = items;
        this.context = context;
        this.moreClick = moreClick;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative or at or beyond the size, return null instead of
        // throwing.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Declares stable ids; getItemId supplies the row position as the id.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Ids of zero or below fall back to list_type_item, so passing 0 restores the default. The
     * adapter is not notified here, so the new layout shows up when rows are next drawn.
     */
    public void setItemLayout(int newItemLayoutId) {
        if (newItemLayoutId > 0) {
            mItemLayoutId = newItemLayoutId;
        } else {
            mItemLayoutId = R.layout.list_type_item;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = LayoutInflater.from(context).inflate(mItemLayoutId, parent, false);
        final FileHolder item = mItems.get(position);


        ImageView icon = vi.findViewById(R.id.icon);
        TextView primaryTitle = vi.findViewById(R.id.primary_title);
        TextView secondaryTimeDate = vi.findViewById(R.id.secondary_time_date);
        TextView tertiarySize = vi.findViewById(R.id.tertiary_size);
        ImageView img_more = vi.findViewById(R.id.img_more);
        if (removeMoreOption) {
            img_more.setVisibility(View.GONE);
        } else {
            img_more.setVisibility(View.VISIBLE);
        }
        // whether item is a video or not
        if (Utils.isVideo(item.getMimeType())) {
            vi.findViewById(R.id.video_icon).setVisibility(View.VISIBLE);
        }
        // Stops any pending image load into this view before the placeholder is set, so it cannot
        // overwrite the icon that ThumbnailHelper requests next.
        ImageLoader.getInstance().cancelDisplayTask(icon);
        icon.setImageDrawable(item.getBestIcon());

        primaryTitle.setText(item.getName());
        secondaryTimeDate.setText(item.getFormattedModificationDate(vi.getContext()));
        // Directories show no size; files show the short formatted size.
        tertiarySize.setText(item.getFile().isDirectory() ? ""
                : item.getFormattedSize(vi.getContext(), false));
        ThumbnailHelper.requestIcon(item, icon);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the document adapter, this callback receives no position, only the item
                // and the clicked view.
                moreClick.onClickMore(item, v);
            }
        });

        return vi;
    }

    public OnItemToggleListener getOnItemToggleListener() {
        return mOnItemToggleListener;
    }

    public void setOnItemToggleListener(OnItemToggleListener listener) {
        mOnItemToggleListener = listener;
    }

    /**
     * Sets the flag and redraws so every row's overflow button updates at once.
     */
    public void removeMore(boolean b) {
        removeMoreOption = b;
        notifyDataSetChanged();
    }

    public interface OnItemToggleListener {
        void onItemToggle(int position);
    }

    public interface moreClick {
        void onClickMore(FileHolder item, View v);

    }
}
