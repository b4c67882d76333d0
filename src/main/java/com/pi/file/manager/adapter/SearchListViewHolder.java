/*
 * Reuses the file-list row, and after the base binding it replaces the secondary text with the
 * full path.
 */
package com.pi.file.manager.adapter;

import android.view.ViewGroup;

public class SearchListViewHolder extends FileListViewHolder {
    SearchListViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    void bind(String path, OnItemClickListener onItemClickListener) {
        super.bind(path, onItemClickListener);
        secondaryInfo.setText(path);
    }
}
