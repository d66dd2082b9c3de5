package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table helpers (static methods over one table of the app database). The query
 * helpers answer null instead of throwing when there is no database or the query fails.
 */
public abstract class BaseTable {
    /**
     * The open app database; DatabaseHelper sets it when it opens the database.
     */
    public static volatile SQLiteDatabase database;

    public final int tableId;

    protected BaseTable(int tableId) {
        this.tableId = tableId;
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (db == null) {
            return null;
        }
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A raw query on the app database.
     */
    public static Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase db = database;
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
