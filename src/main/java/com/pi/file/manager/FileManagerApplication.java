package com.pi.file.manager;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pi.file.manager.filehandler.CopyHelper;
import com.pi.file.manager.filehandler.MimeTypes;

public class FileManagerApplication extends Application {

    private MimeTypes mMimeTypes;
    private CopyHelper mCopyHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mMimeTypes = new MimeTypes();
        mCopyHelper = new CopyHelper(this);
        // Adapters cancel image tasks before binding, which needs an initialised loader. The disk
        // cache stays in the private cache folder, out of the browsed storage.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(getCacheDir()))
                .build());
    }

    public MimeTypes getMimeTypes() {
        return mMimeTypes;
    }

    public CopyHelper getCopyHelper() {
        return mCopyHelper;
    }
}
