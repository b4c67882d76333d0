/*
 * Immutable carrier for the folder that CreateDirectoryOperation creates, built only through the
 * static factory; the path is kept as given and not checked.
 */
package com.pi.file.manager.model.storage.operation.argument;

import java.io.File;

public class CreateDirectoryArguments {

    private final File dir;

    private CreateDirectoryArguments(File dir) {
        this.dir = dir;
    }

    public static CreateDirectoryArguments createDirectoryArguments(File dir) {
        return new CreateDirectoryArguments(dir);
    }

    public File getDir() {
        return dir;
    }
}
