package records;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import app.di.AppComponent2;
import logging.Logger;

/**
 * Clears the stored records of a deleted library item: the my_library rows that still carry its item
 * id (the same item listed under other accounts). Ids of 0 or less are items without a server id and
 * are left alone.
 */
public final class ItemCleaner {
    static final String TAG = "ItemCleaner";

    private ItemCleaner() {
    }

    public static void remove(long itemId) {
        if (itemId <= 0) {
            return;
        }
        try {
            SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getDatabase();
            if (db != null) {
                db.delete(MyLibrary.TABLE, "item_id=?", new String[]{String.valueOf(itemId)});
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "Records of item " + itemId + " not removed", e);
        }
    }
}
