/*
 * Sets up the Robolectric environment for the app's shared storage. STORAGE is resolved once per
 * JVM. prepare() must run before any activity starts, and AppTest calls it after emptying STORAGE
 * in every test.
 */
package com.pi.file.manager;

import android.Manifest;
import android.os.Environment;

import com.pi.file.manager.host.MediaProviderStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric host's part, shared by the start class and the tests: shared storage at one
 * folder for the whole JVM (the app reads its path once), mounted, with StatFs figures, the storage
 * permissions granted and the media provider stand-in registered.
 */
public final class Host {

    public static final File STORAGE = storage();

    private Host() {
    }

    private static File storage() {
        String given = System.getProperty("storage");
        // An empty storage property counts as not given.
        if (given != null && !given.isEmpty()) {
            return new File(given).getAbsoluteFile();
        }
        // The process id keeps parallel test JVMs out of each other's folder. deleteOnExit removes
        // the folder only if it is empty by then, since File deletion fails on a non-empty folder.
        File folder = new File(System.getProperty("java.io.tmpdir"), "file-manager-storage-" + ProcessHandle.current().pid());
        folder.mkdirs();
        folder.deleteOnExit();
        return folder;
    }

    public static void prepare() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4 KiB blocks: 262144 blocks is 1 GiB, of which a quarter is free.
        ShadowStatFs.registerStats(STORAGE, 262144, 65536, 65536);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered again for every test, after the permissions are granted.
        MediaProviderStandIn.register();
    }
}
