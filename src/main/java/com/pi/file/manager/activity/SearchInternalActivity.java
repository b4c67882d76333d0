/*
 * Searches under the directory given as the launching intent's data and lists results as they
 * arrive. onResume gets the activity-scoped SearchViewModel, seeds it with that directory and
 * observes its live SearchState. A query is sent only when the search action or Enter is pressed.
 * Tapping a directory returns its path to the caller as the result and closes the screen; tapping
 * a file opens it. An intent without data finishes the activity at once.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.FileListViewHolder;
import com.pi.file.manager.adapter.SearchInternalListAdapter;
import com.pi.file.manager.filehandler.FileUtils;
import com.pi.file.manager.search.SearchState;
import com.pi.file.manager.search.SearchViewModel;
import com.pi.file.manager.utils.WaitingViewFlipper;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SearchInternalActivity extends BaseActivity {

    /**
     * Flipper child shown when a finished search has no results; child 0 holds the list.
     */
    public static final int PAGE_INDEX_EMPTY = 1;
    private RecyclerView mRecyclerView;
    private WaitingViewFlipper mFlipper;
    private EditText mQueryView;
    private View mUpView;
    private View mProgressIndicator;

    /**
     * Must stay declared before adapter, which receives this listener in its own initializer.
     */
    private final FileListViewHolder.OnItemClickListener onItemClickListener = (view, holder) -> {
        if (holder.getFile().isDirectory()) {
            browse(Uri.parse(holder.getFile().getAbsolutePath()));
        } else {
            FileUtils.openFile(holder, this);
        }
    };
    private final SearchInternalListAdapter adapter = new SearchInternalListAdapter(onItemClickListener);
    private SearchViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_internal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        mRecyclerView = findViewById(android.R.id.list);
        mFlipper = findViewById(R.id.flipper);
        mQueryView = findViewById(R.id.searchQuery);
        mUpView = findViewById(R.id.homeAsUp);
        mProgressIndicator = findViewById(R.id.progressHint);

        setupStaticViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume. ViewModelProviders gives back the same instance for this
        // activity, and handleIntent repeats init and observe each time.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            String path = intent.getData().getPath();
            final File file = new File(path);
            viewModel.init(file);
            viewModel.getLiveResults().observe(this, resultObserver);
        } else {
            finish();
        }
    }

    private final Observer<SearchState> resultObserver = searchState -> {
        // A null state hides the progress hint and empties the list.
        if (searchState == null) {
            showLoading(false);
            adapter.notifyDataUpdated(Collections.emptyList());
        } else {
            List<String> list = searchState.results();
            boolean isLoading = !searchState.isFinished();
            boolean isEmpty = list.isEmpty();

            adapter.notifyDataUpdated(list);
            // Example: a finished search with zero results shows PAGE_INDEX_EMPTY (1). While
            // loading, or with at least one result, child 0 is shown.
            mFlipper.setDisplayedChild(isLoading || !isEmpty ? 0 : PAGE_INDEX_EMPTY);
            showLoading(isLoading);
        }
    };

    private void setupList() {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupStaticViews() {
        mQueryView.requestFocus();
        mQueryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isKeyboardEnter = false;
                // Soft-keyboard actions come with a null event and are judged by actionId alone.
                // Hardware Enter or DPAD center counts only on key up, so the key-down event is
                // not consumed.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        isKeyboardEnter = true;
                    }

                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        // Catch only ACTION_UP for the enter button.
                        isKeyboardEnter = false;
                    }
                }

                if (actionId == EditorInfo.IME_ACTION_SEARCH || isKeyboardEnter) {
                    // Returning true consumes the action; any other action returns false and falls
                    // through.
                    viewModel.updateQuery(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mUpView.setOnClickListener(view -> finish());
    }

    void showLoading(boolean isLoading) {
        mProgressIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the directory to the caller with RESULT_OK. The Uri is parsed from a bare path, so
     * it has no scheme.
     */
    private void browse(Uri data) {
        Intent intent = new Intent();
        intent.setData(data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
