/*
 * Records events as rows of type and message in the reading_map_sta table through the shared
 * database helper. It also declares an index on that table's type column.
 */
package app.evlenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.BaseTable;
import app.di.AppComponent2;

public class EvleNixTable extends BaseTable {
	
    public static final String[] createTableStatementStrings =
            new String[]{
	    			"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"
    	};

	
	protected EvleNixTable() {
		super(0);
	}



	public static void logEvent(int type, String message){
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("message", message);
		// With no open database the event is silently dropped, and insert errors are only printed,
		// so callers never learn whether logging worked.
		SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getDatabase();
		if (database != null) {
			try {
				database.insert("reading_map_sta", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
