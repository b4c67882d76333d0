/*
 * A single-method callback with no arguments, invoked so the implementer can refresh after a
 * rename.
 */
package com.pi.file.manager.utils;

public interface RenameAdapterListener {
    void renameRefreshAdapter();
}
