package dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Which titles a catalog category or section holds (table category_members), in the catalog's
 * order. Written by CatalogSaver; FilterRepository reads it for category and section filters.
 */
public class CategoryMembershipDao {
    public static final String CREATE_CATEGORY_MEMBERS = "CREATE TABLE IF NOT EXISTS category_members ("
            + "service_id INTEGER, category_name TEXT, position INTEGER, cid TEXT)";

    public void insertMembership(SQLiteDatabase db, long serviceId, String categoryName, int position, String cid) {
        db.execSQL(CREATE_CATEGORY_MEMBERS);
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("category_name", categoryName);
        values.put("position", position);
        values.put("cid", cid);
        db.insert("category_members", null, values);
    }

    /** Drops the account's memberships before its catalog is written again. */
    public void clearIssues(SQLiteDatabase db, long serviceId) {
        db.execSQL(CREATE_CATEGORY_MEMBERS);
        db.delete("category_members", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
