package com.pi.file.manager.filehandler;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.pi.file.manager.model.FileHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the items of a copy or cut until they are pasted into a folder. paste does file work on
 * the calling thread.
 */
public class CopyHelper {

    private final Context mContext;
    private List<FileHolder> mItems;
    private boolean mMove;

    public CopyHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void copy(FileHolder item) {
        hold(Collections.singletonList(item), false);
    }

    public void copy(List<FileHolder> items) {
        hold(items, false);
    }

    public void cut(FileHolder item) {
        hold(Collections.singletonList(item), true);
    }

    public void cut(List<FileHolder> items) {
        hold(items, true);
    }

    private synchronized void hold(List<FileHolder> items, boolean move) {
        mItems = new ArrayList<>(items);
        mMove = move;
    }

    public synchronized boolean canPaste() {
        return mItems != null && !mItems.isEmpty();
    }

    /**
     * Copies or moves every held item into the folder, folders with their content, then forgets
     * the items. A name already taken in the folder gets " (1)", " (2)"... before its extension.
     * Moving an item into the folder it sits in leaves it as it is.
     *
     * @return true when every item was copied or moved
     */
    public boolean paste(File destinationFolder) {
        List<FileHolder> items;
        boolean move;
        synchronized (this) {
            items = mItems;
            move = mMove;
            mItems = null;
        }
        if (items == null || !destinationFolder.isDirectory()) {
            return false;
        }
        boolean ok = true;
        List<String> scanPaths = new ArrayList<>();
        for (FileHolder item : items) {
            try {
                File source = item.getFile();
                String sourcePath = source.getCanonicalPath();
                String destPath = destinationFolder.getCanonicalPath();
                if (destPath.equals(sourcePath) || destPath.startsWith(sourcePath + File.separator)) {
                    // A folder cannot go into itself or its own subfolder.
                    ok = false;
                    continue;
                }
                if (move && destPath.equals(new File(sourcePath).getParent())) {
                    continue;
                }
                File target = freeTarget(destinationFolder, source.getName());
                if (move) {
                    listTree(source, scanPaths);
                    if (source.renameTo(target)) {
                        listTree(target, scanPaths);
                    } else {
                        ok &= copyTree(source, target, scanPaths) && deleteTree(source);
                    }
                } else {
                    ok &= copyTree(source, target, scanPaths);
                }
            } catch (IOException e) {
                ok = false;
            }
        }
        if (!scanPaths.isEmpty()) {
            // The media store learns of new and vanished paths; nothing waits for the scan.
            MediaScannerConnection.scanFile(mContext, scanPaths.toArray(new String[0]), null, null);
        }
        return ok;
    }

    private static File freeTarget(File folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File target = new File(folder, name);
        for (int i = 1; target.exists(); i++) {
            target = new File(folder, base + " (" + i + ")" + extension);
        }
        return target;
    }

    private static void listTree(File file, List<String> paths) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                listTree(child, paths);
            }
        } else {
            paths.add(file.getPath());
        }
    }

    private static boolean copyTree(File source, File target, List<String> created) {
        if (source.isDirectory()) {
            if (!target.mkdirs()) {
                return false;
            }
            boolean ok = true;
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copyTree(child, new File(target, child.getName()), created);
                }
            }
            return ok;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        created.add(target.getPath());
        return true;
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
