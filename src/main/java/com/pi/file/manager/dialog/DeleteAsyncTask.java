/*
 * Deletes the given FileHolders by running a DeleteOperation through the file operation runner on
 * AsyncTask's background thread.
 */
package com.pi.file.manager.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.DeleteOperation;
import com.pi.file.manager.model.storage.operation.FileOperationRunnerInjector;
import com.pi.file.manager.model.storage.operation.argument.DeleteArguments;

/**
 * The constructor is package-private, so instances are made from within the dialog package, as
 * MultiDeleteDialog does. The task keeps the context for the runner and the operation.
 */
public class DeleteAsyncTask extends AsyncTask<FileHolder, Void, Void> {

    private final Context context;

    DeleteAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(FileHolder... params) {
        // Each holder is deleted at its own path. An empty array throws here (params[0]).
        FileOperationRunnerInjector.operationRunner(context).run(
                new DeleteOperation(context),
                DeleteArguments.deleteArgs(params[0].getFile().getParentFile(), params));
        // There is no result, and onPostExecute does nothing with it.
        return null;
    }

    @Override
    protected void onPostExecute(Void _result) {

    }
}
