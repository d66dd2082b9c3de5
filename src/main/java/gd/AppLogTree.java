/*
 * Appends each log entry of INFO priority or higher to logs/app.log in the app's files directory,
 * written as timestamp, level letter, tag and message, plus any stack trace. log is synchronized,
 * so entries from different threads don't interleave and the shared SimpleDateFormat is used by
 * one thread at a time. Once the file reaches MAX_SIZE, the next entry overwrites it instead of
 * appending.
 */
package gd;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger;

/**
 * Keeps the app's log in files/logs/app.log (for the support log upload). Debug lines are left
 * out; the file is started again once it passes MAX_SIZE.
 */
public final class AppLogTree extends Logger.Tree {
    /**
     * 512 KiB; the size is checked before writing, so the file can pass it by one entry.
     */
    static final long MAX_SIZE = 512 * 1024;

    public final File file;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public AppLogTree(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        this.file = new File(dir, "app.log");
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable t) {
        if (priority < Log.INFO) {
            return;
        }
        boolean append = file.length() < MAX_SIZE;
        try (PrintWriter out = new PrintWriter(new FileWriter(file, append))) {
            out.print(format.format(new Date()));
            out.print(' ');
            out.print(level(priority));
            out.print('/');
            out.print(tag);
            out.print(": ");
            out.println(message != null ? message : "");
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException ignored) {
            // the log file is best effort
        }
    }

    /**
     * VERBOSE and DEBUG are filtered out in log, so 'D' only covers priorities outside these four
     * cases.
     */
    static char level(int priority) {
        switch (priority) {
            case Log.INFO: return 'I';
            case Log.WARN: return 'W';
            case Log.ERROR: return 'E';
            case Log.ASSERT: return 'A';
            default: return 'D';
        }
    }
}
