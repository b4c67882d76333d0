/*
 * A single-method callback that hands its implementer an int id to remove.
 */
package com.pi.file.manager.utils;

public interface RemoveImageListener {
    void removeImgFromList(int id);
}
