/*
 * Collects the app's log files into one zip archive. It finds the directory that the AppLogTree
 * among Logger's trees writes to, zips each plain file there under its own name, and writes the
 * archive into that directory's parent, named with the current log date stamp. It throws an
 * IOException when no AppLogTree is planted or the directory has no files.
 */
package app.logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.DateFormats;
import gd.AppLogTree;
import logging.Logger;

/**
 * Packs the app's log files (the directory AppLogTree writes to) into one zip archive next to
 * that directory and returns it; fails when no log is kept.
 */
public final class LogCollector implements Callable<File> {

    @Override
    public File call() throws IOException {
        File logDir = null;
        // Logger.trees stays locked while it is walked. If several AppLogTrees are planted, the
        // last one wins.
        synchronized (Logger.trees) {
            for (Logger.Tree tree : Logger.trees) {
                if (tree instanceof AppLogTree) {
                    logDir = ((AppLogTree) tree).file.getParentFile();
                }
            }
        }
        File[] files = logDir != null ? logDir.listFiles() : null;
        if (files == null || files.length == 0) {
            throw new IOException("No log files to collect");
        }
        String stamp;
        synchronized (DateFormats.LOG_DATE_FORMAT) {
            stamp = DateFormats.LOG_DATE_FORMAT.format(new Date());
        }
        // The archive goes beside the log directory rather than inside it, so later collections do
        // not pack earlier archives.
        File archive = new File(logDir.getParentFile(), "logs_" + stamp + ".zip");
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
        return archive;
    }
}
