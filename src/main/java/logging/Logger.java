package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one logger. Every message goes to android.util.Log and then to each planted tree
 * (AppComponent2 plants the app's own tree at startup), in the order they were planted.
 */
public final class Logger {

    /**
     * A sink for log lines; priority is one of the android.util.Log levels.
     */
    public abstract static class Tree {
        public abstract void log(int priority, String tag, String message, Throwable t);
    }

    public static final List<Tree> trees = new ArrayList<>();

    /**
     * An instance stands for the logger where one is handed over as a value (server.RequestHelper's logger);
     * all logging goes through the static members.
     */
    public Logger() {
    }

    public static void plant(Tree tree) {
        if (tree == null) {
            throw new IllegalArgumentException("tree == null");
        }
        synchronized (trees) {
            trees.add(tree);
        }
    }

    private static void dispatch(int priority, String tag, String message, Throwable t) {
        String text = message;
        if (t != null) {
            text = message == null ? Log.getStackTraceString(t) : message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null ? "Logger" : tag, text == null ? "null" : text);
        Tree[] planted;
        synchronized (trees) {
            planted = trees.toArray(new Tree[0]);
        }
        for (Tree tree : planted) {
            tree.log(priority, tag, message, t);
        }
    }

    public static void log(String tag, String message) {
        dispatch(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, String message, Throwable t) {
        dispatch(Log.DEBUG, tag, message, t);
    }

    public static void log(String tag, Throwable t) {
        dispatch(Log.DEBUG, tag, null, t);
    }

    public static void debug(String tag, String message) {
        dispatch(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable t) {
        dispatch(Log.DEBUG, tag, message, t);
    }

    public static void d(String tag, String message) {
        dispatch(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        dispatch(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        dispatch(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, Throwable t) {
        dispatch(Log.WARN, tag, null, t);
    }

    public static void warn(String tag, String message, Throwable t) {
        dispatch(Log.WARN, tag, message, t);
    }

    public static void w(String tag, String message) {
        dispatch(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        dispatch(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable t) {
        dispatch(Log.ERROR, tag, null, t);
    }

    public static void error(String tag, String message, Throwable t) {
        dispatch(Log.ERROR, tag, message, t);
    }

    public static void exception(String tag, Throwable t) {
        dispatch(Log.ERROR, tag, null, t);
    }

    public static void logException(String tag, Throwable t) {
        dispatch(Log.ERROR, tag, null, t);
    }

    public static void logError(String tag, Throwable t) {
        dispatch(Log.ERROR, tag, null, t);
    }
}
