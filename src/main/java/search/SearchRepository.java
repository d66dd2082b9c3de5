package search;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * The on-device search over the downloaded library: the searchable text of a downloaded item is
 * kept in the {@code search_content} table under the item's id (like its pages in {@code pages}).
 * Deleting an item from the library drops its rows here too (MyLibraryDocument, after its pages and
 * expunges).
 */
public final class SearchRepository {
    /** Table of the searchable text per library item; DatabaseHelper.onCreate creates it. */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS search_content (my_library_item_id INTEGER, page INTEGER, content TEXT)";

    public final DatabaseHelper databaseHelper;

    public SearchRepository(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /** Drops the searchable text of the item. Without a database nothing is deleted. */
    public void removeFromSearch(LibraryItem item) {
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.delete("search_content", "my_library_item_id = ?", new String[]{String.valueOf(item.id)});
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }
}
