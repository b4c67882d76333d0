/*
 * Confirms deletion of several files and starts a background delete when the user agrees. The
 * files arrive as a parcelable list under the "org.openintents.extra.DIALOG_FILE" argument. The
 * title shows how many there are.
 */
package com.pi.file.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;

import java.util.ArrayList;

public class MultiDeleteDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be set before the dialog is created, or this line throws.
        final ArrayList<FileHolder> holders = getArguments().getParcelableArrayList("org.openintents.extra.DIALOG_FILE");
        // With no list in the arguments, the fragment dismisses itself and returns a bare Dialog
        // so onCreateDialog still returns a value.
        if (holders != null) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.really_delete_multiselect, holders.size()))
                    .setPositiveButton(R.string.yes, (dlg, which) -> {
                        // Passing a zero-length array lets toArray allocate one sized to the list.
                        FileHolder[] files = holders.toArray(new FileHolder[0]);
                        // Deletion runs after the user confirms. The dialog closes without waiting
                        // for the task to finish.
                        new DeleteAsyncTask(getContext()).execute(files);
                    })
                    .setNegativeButton(R.string.no, null)
                    .create();
        } else {
            this.dismiss();
            return new Dialog(getContext());
        }
    }
}
