/*
 * Immutable pair of the holder to rename and the raw new name. RenameOperation trims the name and
 * updates this same holder in place.
 */
package com.pi.file.manager.model.storage.operation.argument;

import com.pi.file.manager.model.FileHolder;

public class RenameArguments {

    private final FileHolder holder;
    private final String newName;

    private RenameArguments(FileHolder holder, String newName) {
        this.holder = holder;
        this.newName = newName;
    }

    public static RenameArguments renameArguments(FileHolder holder, String newName) {
        return new RenameArguments(holder, newName);
    }

    public FileHolder getHolder() {
        return holder;
    }

    public String getNewName() {
        return newName;
    }
}
