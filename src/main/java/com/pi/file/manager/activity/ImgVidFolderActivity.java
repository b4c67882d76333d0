package com.pi.file.manager.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.adapter.pictureFolderAdapter;
import com.pi.file.manager.model.imageFolder;
import com.pi.file.manager.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the folders holding images (TYPE 1) or videos (TYPE 2) in MediaStore, as a grid or, while
 * Constant.ITEMVIEWTYPE is true, as a list. A folder opens ImgVidDisplayActivity.
 */
public class ImgVidFolderActivity extends BaseActivity implements pictureFolderAdapter.onItemClicked {

    private int type;
    private final List<imageFolder> folders = new ArrayList<>();
    private RecyclerView folderRecycler;
    private TextView txtNoFile;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_vid_folder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        type = getIntent().getIntExtra(Constant.TYPE, Constant.IMAGE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(type == Constant.VIDEO ? "Videos" : "Images");
        toolbar.findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        folderRecycler = findViewById(R.id.folderRecycler);
        txtNoFile = findViewById(R.id.tv_no_file);
        loader = findViewById(R.id.loader);
        showFolders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so counts follow deletes, moves and renames made elsewhere.
        new FetchFolders().execute();
    }

    /**
     * A new adapter is needed after a list/grid switch, because pictureFolderAdapter picks the row
     * layout when it creates a holder.
     */
    private void showFolders() {
        folderRecycler.setLayoutManager(Constant.ITEMVIEWTYPE ? new LinearLayoutManager(this) : new GridLayoutManager(this, 3));
        folderRecycler.setAdapter(new pictureFolderAdapter(folders, this, type, this));
    }

    @Override
    public void onFolderClicked(String path, String folderName, int type) {
        Intent intent = new Intent(this, ImgVidDisplayActivity.class);
        intent.putExtra(Constant.FolderPath, path);
        intent.putExtra(Constant.FolderName, folderName);
        intent.putExtra(Constant.TYPE, type);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.short_cut_item_menu, menu);
        // The item shown offers the other layout.
        menu.findItem(R.id.list_view).setVisible(!Constant.ITEMVIEWTYPE);
        menu.findItem(R.id.grid_view).setVisible(Constant.ITEMVIEWTYPE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.list_view || item.getItemId() == R.id.grid_view) {
            Constant.ITEMVIEWTYPE = item.getItemId() == R.id.list_view;
            invalidateOptionsMenu();
            showFolders();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class FetchFolders extends AsyncTask<Void, Void, List<imageFolder>> {

        @Override
        protected void onPreExecute() {
            loader.setVisibility(View.VISIBLE);
        }

        /**
         * Groups the media rows by parent folder. Rows come newest first, so each folder's first
         * picture is its newest file.
         */
        @Override
        protected List<imageFolder> doInBackground(Void... voids) {
            Uri uri = type == Constant.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Map<String, imageFolder> byPath = new LinkedHashMap<>();
            try (Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    if (data == null) {
                        continue;
                    }
                    File folderFile = new File(data).getParentFile();
                    String path = folderFile.getAbsolutePath();
                    imageFolder folder = byPath.get(path);
                    if (folder == null) {
                        folder = new imageFolder();
                        folder.setPath(path);
                        String name = cursor.getString(1);
                        folder.setFolderName(name != null ? name : folderFile.getName());
                        folder.setFirstPic(data);
                        byPath.put(path, folder);
                    }
                    folder.addpics();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>(byPath.values());
        }

        @Override
        protected void onPostExecute(List<imageFolder> result) {
            loader.setVisibility(View.GONE);
            folders.clear();
            folders.addAll(result);
            folderRecycler.getAdapter().notifyDataSetChanged();
            txtNoFile.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
