/*
 * Base class holding the Context. operate is package-private, so only code in this package, such
 * as the runner, can invoke it.
 */
package com.pi.file.manager.model.storage.operation;

import android.content.Context;

/**
 * One file operation over arguments of type ARGS, run through a {@link FileOperationRunner}.
 */
public abstract class FileOperation<ARGS> {

    protected final Context context;

    protected FileOperation(Context context) {
        this.context = context;
    }

    abstract void operate(ARGS args);
}
