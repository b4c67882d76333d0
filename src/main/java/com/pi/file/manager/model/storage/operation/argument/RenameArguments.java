package com.pi.file.manager.model.storage.operation.argument;

import java.io.File;

public class RenameArguments {

    private final File file;
    private final String newName;

    private RenameArguments(File file, String newName) {
        this.file = file;
        this.newName = newName;
    }

    public static RenameArguments renameArguments(File file, String newName) {
        return new RenameArguments(file, newName);
    }

    public File getFile() {
        return file;
    }

    public String getNewName() {
        return newName;
    }
}
