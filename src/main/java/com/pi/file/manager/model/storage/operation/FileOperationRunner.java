/*
 * Calls operate directly, so exceptions reach the caller and nothing is queued.
 */
package com.pi.file.manager.model.storage.operation;

/**
 * Runs an operation synchronously on the calling thread.
 */
public class FileOperationRunner {

    public <ARGS> void run(FileOperation<ARGS> operation, ARGS args) {
        operation.operate(args);
    }
}
