/*
 * Removes the files and folders handed in as FileHolders, then notifies one static
 * RefreshAdapterListener shared by every instance. Failures are gathered across all holders and
 * reported with a single toast.
 */
package com.pi.file.manager.model.storage.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.argument.DeleteArguments;
import com.pi.file.manager.utils.RefreshAdapterListener;

import java.io.File;

/**
 * Deletes each holder's file at its own path, folders with their contents, and their MediaStore
 * rows; then tells the registered listener once, on the main thread.
 */
public class DeleteOperation extends FileOperation<DeleteArguments> {

    private static RefreshAdapterListener listener;

    public DeleteOperation(Context context) {
        super(context);
    }

    public static void setOnEventListener(RefreshAdapterListener refreshAdapterListener) {
        listener = refreshAdapterListener;
    }

    @Override
    void operate(DeleteArguments args) {
        boolean allDeleted = true;
        for (FileHolder holder : args.getFiles()) {
            // &= does not short-circuit, so every holder is tried even after one has failed.
            allDeleted &= delete(holder.getFile());
        }
        final boolean failed = !allDeleted;
        // Posted to the main looper because the toast and the adapter refresh need it, whichever
        // thread ran the operation.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failed) {
                Toast.makeText(context, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.refreshAdapter();
            }
        });
    }

    private boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so only readable
        // folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The child's result is ignored here, but a child left behind keeps the folder
                // non-empty, so the folder's own delete then fails and returns false.
                delete(child);
            }
        }
        if (!file.delete()) {
            return false;
        }
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (RuntimeException e) {
            // The file is gone; a stale index row is not worth failing the rest.
        }
        return true;
    }
}
