package com.pi.file.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.model.storage.operation.FileOperationRunnerInjector;
import com.pi.file.manager.model.storage.operation.RenameOperation;
import com.pi.file.manager.model.storage.operation.argument.RenameArguments;

/**
 * Asks a new name for the file in the "org.openintents.extra.DIALOG_FILE" argument and renames it.
 */
public class RenameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FileHolder holder = getArguments().getParcelable("org.openintents.extra.DIALOG_FILE");
        LinearLayout customView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
        final EditText editText = customView.findViewById(R.id.textinput);
        String name = holder.getName();
        editText.setText(name);
        // Selects the name without its extension, ready to be typed over.
        int dot = name.lastIndexOf('.');
        editText.setSelection(0, dot > 0 ? dot : name.length());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                rename(holder, v.getText());
                dismiss();
            }
            return true;
        });

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Rename")
                .setView(customView)
                .setPositiveButton(R.string.ok, (dialog1, which) -> rename(holder, editText.getText()))
                .setNegativeButton(R.string.cancel, null).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private void rename(FileHolder holder, CharSequence newName) {
        Context context = getActivity();
        FileOperationRunnerInjector.operationRunner(context).run(new RenameOperation(context),
                RenameArguments.renameArguments(holder, newName.toString()));
    }
}
