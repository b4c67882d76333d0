/*
 * Hands out one shared FileOperationRunner. The context argument is ignored, so every caller gets
 * the same instance.
 */
package com.pi.file.manager.model.storage.operation;

import android.content.Context;

public final class FileOperationRunnerInjector {

    private static final FileOperationRunner RUNNER = new FileOperationRunner();

    private FileOperationRunnerInjector() {
    }

    public static FileOperationRunner operationRunner(Context context) {
        return RUNNER;
    }
}
