/*
 * Filters the static Constant.SearchList as the user types in the toolbar's SearchView and shows
 * the matches in a list.
 */
package com.pi.file.manager.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.SearchAdapter;
import com.pi.file.manager.utils.Constant;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    private Toolbar toolbar;
    SearchView search;
    ListView listSearch;
    SearchAdapter mSearchAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        bindData();

        // bindData must run first because it assigns listSearch and registers the query listener.
        // The adapter works over the static Constant.SearchList.
        mSearchAdapter = new SearchAdapter(this, Constant.SearchList);
        listSearch.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts focus back on the search field every time the screen returns to the front.
        search.requestFocus();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default action, since filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change re-filters the adapter, including clearing the field to an empty string.
        mSearchAdapter.filter(newText);
        return false;
    }

    private void bindData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        search = toolbar.findViewById(R.id.search);
        listSearch = findViewById(R.id.listItems);
        search.setOnQueryTextListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
