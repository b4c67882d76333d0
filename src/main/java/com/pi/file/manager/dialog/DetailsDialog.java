package com.pi.file.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;

/**
 * Shows name, path, size, modification date and type of the "org.openintents.extra.DIALOG_FILE"
 * argument.
 */
public class DetailsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FileHolder holder = getArguments().getParcelable("org.openintents.extra.DIALOG_FILE");
        Context context = getActivity();
        boolean isDirectory = holder.getFile().isDirectory();
        String message = "Name: " + holder.getName()
                + "\n\nPath: " + holder.getFile().getAbsolutePath()
                + (isDirectory ? "" : "\n\nSize: " + holder.getFormattedSize(context, false))
                + "\n\nModified: " + holder.getFormattedModificationDate(context)
                + "\n\nType: " + (isDirectory ? "Folder" : holder.getMimeType());
        return new AlertDialog.Builder(context)
                .setTitle("Details")
                .setIcon(holder.getBestIcon())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
