/*
 * Single operation that makes a folder from CreateDirectoryArguments and reports failure with a
 * toast.
 */
package com.pi.file.manager.model.storage.operation;

import android.content.Context;
import android.widget.Toast;

import com.pi.file.manager.model.storage.operation.argument.CreateDirectoryArguments;

/**
 * Creates the folder, with any missing parents. Runs on the main thread.
 */
public class CreateDirectoryOperation extends FileOperation<CreateDirectoryArguments> {

    public CreateDirectoryOperation(Context context) {
        super(context);
    }

    @Override
    void operate(CreateDirectoryArguments args) {
        // mkdirs also returns false when the folder already exists, so that case shows the same
        // toast.
        if (!args.getDir().mkdirs()) {
            Toast.makeText(context, "Could not create " + args.getDir().getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
