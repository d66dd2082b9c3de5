/*
 * Static helpers that choose app storage locations, measure space and remove old files. They share
 * static state: appContext and dataFolderName must be set before most methods run. The
 * externalReadable and externalWritable flags are false until onStorageStateChanged first runs,
 * and they steer getDataDir between external and internal storage. onStorageStateChanged refreshes
 * the flags from Environment and passes them to every registered listener.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.di.AppComponent2;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import filecleanup.FileCleaner;

public class StorageUtils
{
    public static String dataFolderName;
    public static Context appContext;
    public static BroadcastReceiver storageReceiver;
    public static final String[] incompatibleModels = { "NookColor", "NOOKColor", "LogicPD Zoom2" };
    public static boolean externalReadable = false;
    public static boolean externalWritable = false;
    /**
     * This list is not synchronized and accepts duplicates. A listener must not add or remove
     * listeners inside onChanged, because the loop would then throw
     * ConcurrentModificationException.
     */
    public static final List<StorageStateListener> listeners = new LinkedList<>();

    public static StorageStateListener addListener(final StorageUtils.StorageStateListener storageStateListener) {
        StorageUtils.listeners.add(storageStateListener);
        return storageStateListener;
    }

    /**
     * Walks the tree depth first and deletes only stale files. Directories are kept even when
     * empty, and a null, missing or unlistable path is ignored.
     */
    public static void deleteOldFiles(final File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            deleteIfStale(file);
            return;
        }

        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }

        if (listFiles.length <= 0) {
            return;
        }

        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                deleteOldFiles(file2);
            }
            else {
                deleteIfStale(file2);
            }
        }
    }

    public static void clearCaches() {
        // Clears both cache directories, the external one only when the platform returns one.
        FileCleaner.clearDirectory(StorageUtils.appContext.getCacheDir());
        if (StorageUtils.appContext.getExternalCacheDir() != null) {
            FileCleaner.clearDirectory(StorageUtils.appContext.getExternalCacheDir());
        }
    }

    // Deletes a file last modified more than seven days ago
    public static void deleteIfStale(final File file) {
        // Because of Math.abs, a file dated more than seven days in the future also counts as
        // stale.
        if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > 604800000L) {
            file.delete();
        }
    }

    /**
     * Returns the available space in bytes on the file's filesystem, or 0 when the file does not
     * exist.
     */
    public static long getFreeSpace(final File file) {
        return getStorageBytes(false, file);
    }

    public static File getBestCacheDir() {
        try {
            final File externalCacheDir = StorageUtils.appContext.getExternalCacheDir();
            // The external cache is used only if it exists. A null result, a missing folder or any
            // exception falls back to the internal cache.
            if (externalCacheDir != null && externalCacheDir.exists()) {
                return externalCacheDir;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return StorageUtils.appContext.getCacheDir();
    }

    public static File getCacheSubdir(final String name) {
        // A null or empty name returns the base cache directory. Otherwise the subfolder is
        // created if needed, and the result of mkdirs is not checked.
        if (name != null && name.length() != 0) {
            final File file = new File(getBestCacheDir(), name);
            file.mkdirs();
            return file;
        }
        return getBestCacheDir();
    }

    public static File getDataDir(final boolean writable) {
        // Defaults to true, which keeps a legacy folder at the storage root when one already
        // exists.
        final boolean checkOldDataDir = AppComponent2.getInstance().getUserSettings().mainPrefs.getBoolean("check_old_data_dir", true);
        File dir;
        // External storage is used when its state suits the request, or when the user has not
        // chosen internal memory. Example: writable true, externalWritable false and internal
        // memory chosen gives the internal directory.
        if (writable && StorageUtils.externalWritable || !writable && StorageUtils.externalReadable || !AppComponent2.getInstance().getUserSettings().isUseInternalMemory()) {
            dir = Environment.getExternalStorageDirectory();
            if (checkOldDataDir) {
                if (!new File(dir, StorageUtils.dataFolderName).exists()) {
                    dir = StorageUtils.appContext.getExternalFilesDir(null);
                }
            }
            else {
                dir = StorageUtils.appContext.getExternalFilesDir(null);
            }
            // getExternalFilesDir can return null when storage is unavailable, and the storage
            // root is used instead.
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
        }
        else {
            dir = getInternalDataDir(StorageUtils.appContext);
        }
        final File file = new File(dir, StorageUtils.dataFolderName);
        // Only writable requests create the folder, so a read request may get a path that does not
        // exist.
        if (writable && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getInternalDataDir(final Context context) {
        // The listed device models get the media folder under the system root instead of the app's
        // files directory.
        return Arrays.asList(StorageUtils.incompatibleModels).contains(Build.MODEL) ? new File(Environment.getRootDirectory(), "media")
                : context.getFilesDir();
    }

    public static long getStorageBytes(final boolean total, final File file) {
        if (file.exists()) {
            long blockCount;
            long blockSize;
            try {
                final StatFs statFs = new StatFs(file.getPath());
                // When total is true the full block count is used, otherwise only the available
                // blocks. The result is blocks times block size: for example, 1000 blocks of 4096
                // bytes give 4096000.
                blockCount = total ? statFs.getBlockCountLong() : statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            }
            catch (IllegalArgumentException ex) {
                return 0L;
            }
            return blockCount * blockSize;
        }
        return 0L;
    }

    public static void removeListener(final StorageStateListener storageStateListener) {
        StorageUtils.listeners.remove(storageStateListener);
    }

    public static void onStorageStateChanged() {
        final String externalStorageState = Environment.getExternalStorageState();
        // "mounted" and "mounted_ro" are the Environment values for read-write and read-only
        // media. Any other state marks external storage as neither readable nor writable.
        if ("mounted".equals(externalStorageState)) {
            StorageUtils.externalWritable = true;
            StorageUtils.externalReadable = true;
        }
        else if ("mounted_ro".equals(externalStorageState)) {
            StorageUtils.externalReadable = true;
            StorageUtils.externalWritable = false;
        }
        else {
            StorageUtils.externalWritable = false;
            StorageUtils.externalReadable = false;
        }
        for (final StorageStateListener listener : StorageUtils.listeners) {
            // The arguments are passed readable first, writable second.
            listener.onChanged(StorageUtils.externalReadable, StorageUtils.externalWritable);
        }
    }

    public interface StorageStateListener
    {
        void onChanged(final boolean p0, final boolean p1);
    }
}
