/*
 * A background task that removes the data folder named by StorageUtils.dataFolderName from the
 * external storage root, after an optional delay.
 */
package app.service;

import android.os.Environment;

import java.io.File;

import util.FileUtil;

public class DeleteFileTask extends TaskExecutor.CancellableTask
{
    public final long delayMillis;

    public DeleteFileTask(final String name, final long delayMillis) {
        super(name);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        final File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Nothing is deleted when external storage has no directory or the folder is absent. This
        // check runs before the delay, not after it.
        if (externalStorageDirectory == null) {
            return;
        }

        final File file = new File(externalStorageDirectory, StorageUtils.dataFolderName);
        if (!file.exists()) {
            return;
        }

        // A zero or negative delay deletes at once. An interrupt during the sleep ends the task
        // and leaves the folder in place.
        if (this.delayMillis > 0L) {
            try {
                Thread.sleep(this.delayMillis);
            }
            catch (InterruptedException ex) {
                return;
            }
        }

        FileUtil.deleteRecursively(file);
    }
}
