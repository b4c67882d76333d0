/*
 * ListView adapter for document FileHolders, with an overflow button on each row and its own
 * selection state. Each row shows the file's best icon, then a thumbnail request through
 * ThumbnailHelper, plus name, modification date and size (blank for directories). Selection lives
 * in a boolean array indexed by position and a SparseBooleanArray of checked positions. resetData
 * must run before toggleSelection or removeSelection, because both structures stay null until it
 * does.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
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

import java.util.List;

public class DocumentAdapter extends BaseAdapter {
    /**
     * Checked flag per position, sized to the list length at the last resetData.
     */
    public boolean[] VitemChecked;
    public moreClick moreClick;
    public boolean removeMoreOption;
    List<FileHolder> docList;
    Context context;
    /**
     * Holds only checked positions. Unchecking deletes the entry instead of storing false.
     */
    private SparseBooleanArray VSelectedItemsIds;

    public DocumentAdapter(Context context, List<FileHolder> docList, moreClick moreClick) {
        this.context = context;
        this.docList = docList;
        this.moreClick = moreClick;
    }

    @Override
    public int getCount() {
        return docList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FileHolder at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Updates the array and the sparse map together so they agree, then redraws. The position must
     * be below the list size at the last resetData.
     */
    public void toggleSelection(int position, boolean checked) {
        VitemChecked[position] = checked;
        if (checked) {
            VSelectedItemsIds.put(position, checked);
        } else {
            VSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties only the sparse map; the values in VitemChecked stay as they were.
     */
    public void removeSelection() {
        VSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Hides the overflow button on every row when true and shows it when false, by redrawing all
     * rows.
     */
    public void removeMore(boolean b) {
        removeMoreOption = b;
        notifyDataSetChanged();
    }

    /**
     * Discards all previous selection and sizes the array to the current list, for example 8
     * entries for 8 documents.
     */
    public void resetData() {
        VitemChecked = new boolean[docList.size()];
        VSelectedItemsIds = new SparseBooleanArray();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no state carries over from convertView.
        View vi = LayoutInflater.from(context).inflate(R.layout.list_type_item, parent, false);
        final FileHolder item = docList.get(position);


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
        // Cancels any image load still aimed at this ImageView before the placeholder icon is set,
        // so a late result cannot overwrite it. ThumbnailHelper may then replace the icon.
        ImageLoader.getInstance().cancelDisplayTask(icon);
        icon.setImageDrawable(item.getBestIcon());

        primaryTitle.setText(item.getName());
        secondaryTimeDate.setText(item.getFormattedModificationDate(vi.getContext()));
        // Directories get an empty size field; files get a short formatted size.
        tertiarySize.setText(item.getFile().isDirectory() ? ""
                : item.getFormattedSize(vi.getContext(), false));
        ThumbnailHelper.requestIcon(item, icon);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's item, the tapped button view and the position captured for this
                // row.
                moreClick.onClickMore(item, v, position);
            }
        });

        return vi;
    }

    public interface moreClick {
        void onClickMore(FileHolder item, View v, int posi);

    }
}
