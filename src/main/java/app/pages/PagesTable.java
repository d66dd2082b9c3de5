/*
 * Static helpers for the pages table, keyed by my_library_item_id, plus the SQL for an index on
 * that column. queryPagesForItem goes through BaseTable.query with the item id as a bound argument
 * and orders rows by page_number. deletePagesForItem returns quietly when no database is available
 * and prints, rather than rethrows, any SQLite error. The protected constructor passes 0 to
 * BaseTable.
 */
package app.pages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import app.db.BaseTable;

import app.di.AppComponent2;

public class PagesTable extends BaseTable {
    public static final String[] PAGES_INDEX_SQL = new String[]{
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"
    };

    public static Cursor queryPagesForItem(LibraryItem item) {
        return BaseTable.query(AppComponent2.getInstance().databaseHelper.getDatabase(), "pages", new String[]{"DISTINCT page_number", "*"}, "my_library_item_id = ?", new String[]{String.valueOf(item.id)}, "page_number");
    }

    public static void deletePagesForItem(LibraryItem item) {
        SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.delete("pages", "my_library_item_id = " + item.id, null);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    protected PagesTable() {
        super(0);
    }
}
