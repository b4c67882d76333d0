package com.pi.file.manager.filehandler;

import com.pi.file.manager.model.FileHolder;

import java.util.Collections;
import java.util.Comparator;

public class Comparators {

    private static final int SIZE = 2, DATE = 3;

    private Comparators() {
    }

    /**
     * Folders come before files; each group is ordered by name (case-insensitive), size or last
     * modification date, ascending when ascending is true. Unknown sortBy values sort by name.
     */
    public static Comparator<FileHolder> getForDirectory(int sortBy, boolean ascending) {
        Comparator<FileHolder> order;
        if (sortBy == SIZE) {
            order = (a, b) -> Long.compare(a.getFile().length(), b.getFile().length());
        } else if (sortBy == DATE) {
            order = (a, b) -> Long.compare(a.getFile().lastModified(), b.getFile().lastModified());
        } else {
            order = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        }
        final Comparator<FileHolder> directed = ascending ? order : Collections.reverseOrder(order);
        return (a, b) -> {
            boolean aFolder = a.getFile().isDirectory();
            if (aFolder != b.getFile().isDirectory()) {
                return aFolder ? -1 : 1;
            }
            return directed.compare(a, b);
        };
    }
}
