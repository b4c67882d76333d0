/*
 * Asks the user for a new folder name and creates that folder inside the directory passed in the
 * fragment arguments. The dialog shows a single text field and requests the soft keyboard.
 * Pressing Go on the keyboard or tapping OK both lead to createFolder. An empty name, or a name
 * that already exists, creates nothing. Otherwise the work is handed to the shared file operation
 * runner and the fragment dismisses itself.
 */
package com.pi.file.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pi.file.manager.R;
import com.pi.file.manager.model.storage.operation.CreateDirectoryOperation;
import com.pi.file.manager.model.storage.operation.FileOperationRunnerInjector;
import com.pi.file.manager.model.storage.operation.argument.CreateDirectoryArguments;

import java.io.File;

public class CreateDirectoryDialog extends DialogFragment {

    private Context c;
    private CharSequence text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests the soft keyboard as soon as the window exists, so typing can start without
        // tapping the field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        LinearLayout customView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
        final EditText editText = customView.findViewById(R.id.textinput);
        editText.setHint(R.string.folder_name);

        // The listener returns true for every action, so all editor actions are consumed, but only
        // IME_ACTION_GO creates the folder.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO)
                createFolder(v.getText(), getActivity());
            return true;
        });

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_new_folder)
                .setView(customView)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> createFolder(editText.getText(),
                        getActivity()))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setIcon(R.drawable.ic_p_folder);
        return dialog;
    }

    private void createFolder(CharSequence text, Context context) {
        // An empty name is ignored and the dialog stays open when it is submitted from the
        // keyboard.
        if (text.length() != 0) {
            // The parent directory comes from the "org.openintents.extra.DIR_PATH" argument.
            // Example: a parent of /storage/x and the text "Photos" give /storage/x/Photos.
            File folderForCreation = new File(getArguments()
                    .getString("org.openintents.extra.DIR_PATH"));
            File createdDir = new File(folderForCreation, text.toString());
            // If the target already exists nothing runs, and there is no dismiss call on this
            // path.
            if (!createdDir.exists()) {
                FileOperationRunnerInjector.operationRunner(context).run(
                        new CreateDirectoryOperation(context),
                        CreateDirectoryArguments.createDirectoryArguments(createdDir));
                // Dismisses right after the operation is handed to the runner, without waiting for
                // the directory to be created.
                dismiss();
            }
        }
    }
}
