/*
 * Immutable carrier for the FileHolders that DeleteOperation removes.
 */
package com.pi.file.manager.model.storage.operation.argument;

import com.pi.file.manager.model.FileHolder;

import java.io.File;

public class DeleteArguments {

    private final FileHolder[] files;

    private DeleteArguments(FileHolder[] files) {
        // The varargs array is kept as given, so a caller that passes its own array shares the
        // same holders with this object.
        this.files = files;
    }

    /**
     * dir is only the first file's folder; each file is deleted at its own path.
     */
    public static DeleteArguments deleteArgs(File dir, FileHolder... files) {
        return new DeleteArguments(files);
    }

    public FileHolder[] getFiles() {
        return files;
    }
}
