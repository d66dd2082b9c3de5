/*
 * A BaseTable built with the value 2 that keeps the DatabaseHelper it is given and returns it from
 * getDatabaseHelper.
 */
package app.catalog6;

import app.db.BaseTable;

import com.evsanor.pressreader.android.core.DatabaseHelper;

public final class CatalogHolder extends BaseTable {
    public final DatabaseHelper owner;

    public CatalogHolder(DatabaseHelper owner) {
        super(2);
        this.owner = owner;
    }

    public DatabaseHelper getDatabaseHelper() {
        return owner;
    }
}
