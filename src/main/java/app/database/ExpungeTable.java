/*
 * Deletes every row in the expunges table linked to one library item, and declares an index on
 * that table's my_library_item_id column. The database comes from a shared component, and nothing
 * runs when it is not available.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import app.db.BaseTable;

public class ExpungeTable extends BaseTable {
    public static final String[] CREATE_INDEX_SQL = {
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"
    };

    /**
     * Builds the WHERE clause by joining the column name with the item's id, and passes no
     * selection arguments. A SQLiteException is printed and then swallowed, so the caller gets no
     * sign that the delete failed.
     */
    public static void deleteExpunges(final LibraryItem libraryItem) {
        SQLiteDatabase db = AppComponent2.getInstance().networkClient.getDatabase();

        if (db != null) {
            try {
                db.delete("expunges",
                        "my_library_item_id" +
                                " = " +
                                libraryItem.id,
                        null);
            } catch (SQLiteException ex) {
                ex.printStackTrace();
            }
        }
    }

    protected ExpungeTable() {
        // Passes 0 to the BaseTable constructor.
        super(0);
    }
}
