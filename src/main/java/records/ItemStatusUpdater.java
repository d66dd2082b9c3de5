package records;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * Keeps the state of each library item that must outlive the process: its status bits (download
 * state, lock), its first open and what its download licence allows (expiry, screenshots,
 * text-to-speech), under the item key in the "library_status" preferences.
 */
public final class ItemStatusUpdater {

    public static final String PREFS = "library_status";

    private ItemStatusUpdater() {
    }

    private static SharedPreferences prefs() {
        return AppComponent2.getInstance().appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void updateStatus(LibraryItem item) {
        if (item.temporary) {
            return;
        }
        String key = item.getItemKey();
        SharedPreferences.Editor editor = prefs().edit()
                .putInt(key + ".status", item.getStatus())
                .putInt(key + ".screenshotLimit", item.screenshotLimit)
                .putInt(key + ".ttsDisabled", item.ttsDisabled)
                .putBoolean(key + ".syncRequested", item.syncRequested);
        if (item.expirationDate != null) {
            editor.putLong(key + ".expirationDate", item.expirationDate.getTime());
        } else {
            editor.remove(key + ".expirationDate");
        }
        editor.apply();
    }

    public static void update(LibraryItem item) {
        updateStatus(item);
    }

    /** Stores the status bits of the item with this key. */
    public static void updateStatus(String key, int status) {
        prefs().edit().putInt(key + ".status", status).apply();
    }

    /** Forgets a deleted item. */
    public static void cancel(LibraryItem item) {
        String key = item.getItemKey();
        prefs().edit().remove(key + ".status").remove(key + ".screenshotLimit").remove(key + ".ttsDisabled")
                .remove(key + ".expirationDate").remove(key + ".syncRequested").apply();
    }
}
