package com.pi.file.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;

/**
 * Confirms deletion of the file in the "org.openintents.extra.DIALOG_FILE" argument.
 */
public class SingleDeleteDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FileHolder holder = getArguments().getParcelable("org.openintents.extra.DIALOG_FILE");
        return new AlertDialog.Builder(getActivity())
                .setMessage("Delete " + holder.getName() + "?")
                .setPositiveButton(R.string.yes, (dlg, which) -> new DeleteAsyncTask(getContext()).execute(holder))
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
