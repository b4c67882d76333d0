/*
 * Renames the file behind a RenameArguments holder within its parent folder, checking the trimmed
 * name first and reporting each refusal with a toast. On success the holder, then the MediaStore
 * index, then the static RenameAdapterListener are updated, in that order.
 */
package com.pi.file.manager.model.storage.operation;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pi.file.manager.model.storage.operation.argument.RenameArguments;
import com.pi.file.manager.utils.RenameAdapterListener;

import java.io.File;

/**
 * Renames a file in its folder and its MediaStore row, points its holder at the new path, then
 * tells the registered listener on the main thread. Runs on the main thread.
 */
public class RenameOperation extends FileOperation<RenameArguments> {

    private static RenameAdapterListener listener;

    public RenameOperation(Context context) {
        super(context);
    }

    public static void setOnEventListener(RenameAdapterListener renameAdapterListener) {
        listener = renameAdapterListener;
    }

    @Override
    void operate(RenameArguments args) {
        File from = args.getHolder().getFile();
        String name = args.getNewName().trim();
        File to = new File(from.getParentFile(), name);
        // Checked first, so an unchanged name, even one typed with extra spaces, returns silently
        // with no toast.
        if (to.equals(from)) {
            return;
        }
        if (name.isEmpty()) {
            toast("Please enter a valid name");
            return;
        }
        // Refusing an existing target means renameTo is never asked to move onto another file.
        if (to.exists()) {
            toast(name + " already exists");
            return;
        }
        if (!from.renameTo(to)) {
            toast("Could not rename " + from.getName());
            return;
        }
        // The holder is updated before MediaStore, so lists sharing it show the new name even when
        // the index update fails.
        args.getHolder().setFile(to);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, to.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        try {
            // The row is found by the old absolute path, and DATA and DISPLAY_NAME are rewritten
            // to the new values.
            context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
        } catch (RuntimeException e) {
            // A provider without that row or without updates: the next scan indexes the new name.
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.renameRefreshAdapter();
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
