/*
 * Feeds a RecyclerView with search-result paths and tells it how much has changed.
 * notifyDataUpdated compares the new list with the current one. Results that only grow at the end
 * are reported as an insert of the new range, and any other change redraws the whole list. Each
 * row is a SearchListViewHolder bound to one path and the shared click listener.
 */
package com.pi.file.manager.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.utils.Utils;

import java.util.Collections;
import java.util.List;

public class SearchInternalListAdapter extends RecyclerView.Adapter<SearchListViewHolder> {

    /**
     * Starts as an empty list, so the first non-empty update is measured against size zero.
     */
    private List<String> data = Collections.emptyList();
    private FileListViewHolder.OnItemClickListener onItemClickListener;

    public SearchInternalListAdapter(FileListViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataUpdated(List<String> data) {
        // A result of -1 means the lists match; any other result is the first index where they
        // differ.
        int differentItem = Utils.firstDifferentItemIndex(this.data, data);

        if (differentItem == -1) {
            return; // Nothing to update, as data is identical
        } else {
            int oldSize = this.data.size();
            int newSize = data.size();

            // Stores the caller's list by reference, so later changes to that list bypass this
            // diffing.
            this.data = data;

            // Example: old [a, b] and new [a, b, c, d] first differ at index 2, which equals the
            // old size, so two items are inserted at position 2.
            if (differentItem == oldSize) {
                // We have new data simply added at the end, so only add those
                notifyItemRangeInserted(differentItem, newSize - oldSize);
            } else {
                // Otherwise refresh the whole list
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public SearchListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchListViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListViewHolder holder, int position) {
        holder.bind(data.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
