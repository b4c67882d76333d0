/*
 * A single-method callback with no arguments or result; each implementer decides what refreshing
 * means.
 */
package com.pi.file.manager.utils;

public interface RefreshAdapterListener {
    void refreshAdapter();
}
