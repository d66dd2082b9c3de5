package dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Links a title to the supplements it carries (table publication_tags).
 */
public final class PublicationTagDao {
    public static final String CREATE_PUBLICATION_TAGS = "CREATE TABLE IF NOT EXISTS publication_tags ("
            + "service_id INTEGER, parent_cid TEXT, cid TEXT)";

    private PublicationTagDao() {
    }

    public static void insert(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        db.execSQL(CREATE_PUBLICATION_TAGS);
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("parent_cid", parentCid);
        values.put("cid", cid);
        db.insert("publication_tags", null, values);
    }

    public static void clearTags(SQLiteDatabase db, long serviceId) {
        db.execSQL(CREATE_PUBLICATION_TAGS);
        db.delete("publication_tags", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
