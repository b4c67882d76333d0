/*
 * Shows file search results as list rows, with each row built from a FileHolder and opening that
 * file when tapped. Two lists work together: searchList is the full set handed in by the caller,
 * and SearchingList is the filtered subset that getCount and getView read. filter rebuilds
 * SearchingList from searchList and then notifies the list view. Because SearchingList starts
 * empty, the adapter shows no rows until filter is first called.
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
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.ThumbnailHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {

    /**
     * Source list, held by reference from the constructor, so later changes made by the caller are
     * seen on the next filter call.
     */
    List<FileHolder> searchList;
    Context context;
    /**
     * Filtered rows, owned by this adapter; every position passed to getView indexes into this
     * list, not searchList.
     */
    List<FileHolder> SearchingList;

    public SearchAdapter(Context context, List<FileHolder> searchList) {
        this.context = context;
        this.searchList = searchList;
        this.SearchingList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Counts only the filtered rows, so the row count reflects the last filter call.
        return SearchingList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated for every call and convertView is not used, so no earlier row's
        // state carries over.
        View row = LayoutInflater.from(context).inflate(R.layout.list_type_item, parent, false);
        FileHolder item = SearchingList.get(position);
        ImageView imageView = row.findViewById(R.id.icon);
        TextView name = row.findViewById(R.id.primary_title);
        TextView mTimeDate = row.findViewById(R.id.secondary_time_date);
        TextView tertiaryTxt = row.findViewById(R.id.tertiary_size);


        // Drops any ImageLoader display task bound to this ImageView before the item's default
        // icon is set, and before ThumbnailHelper is handed the view.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageDrawable(item.getBestIcon());


        name.setText(item.getName());
        mTimeDate.setText(item.getFormattedModificationDate(row.getContext()));
        // Directories get an empty size column; for files the size is formatted with the row's
        // context and a false flag.
        tertiaryTxt.setText(item.getFile().isDirectory() ? "" : item.getFormattedSize(row.getContext(), false));
        ThumbnailHelper.requestIcon(item, imageView);


        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click handler uses this position's item, so each row opens its own file.
                FileUtils.openFile(item, context);
            }
        });


        return row;

    }

    public void filter(String charString) {

        // The key and each name are both lowercased with the default locale, so matching ignores
        // case. For example, "Doc" becomes "doc" and matches "MyDocs.pdf" through "mydocs.pdf". A
        // null charString throws here.
        String SearchingKey = charString.toLowerCase(Locale.getDefault());
        // Clearing first keeps matches from an earlier key out of the new results.
        SearchingList.clear();
        // If SearchKey is Empty
        if (SearchingKey.length() == 0) {

            SearchingList.addAll(searchList);
            SearchingList.clear();
        }
        // If SearchKey is not Empty
        else {
            for (FileHolder model : searchList) {

                // Plain substring test: "doc" also matches "undocumented.txt". Items keep their
                // order from searchList.
                if (model.getName().toLowerCase(Locale.getDefault()).contains(SearchingKey)) {
                    SearchingList.add(model);
                }
            }
        }
        // Called on every path so the list view redraws with the rebuilt SearchingList.
        notifyDataSetChanged();
    }


}
