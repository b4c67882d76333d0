// Stand-in for the maker's cross-promotion library (not served): shows the promoted apps' names.
package com.dwi.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dwi.lib.models.ApplicationList;

import java.util.List;

public class JsonListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ApplicationList.App> apps;

    public JsonListAdapter(Context context, List<ApplicationList.App> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public ApplicationList.App getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
