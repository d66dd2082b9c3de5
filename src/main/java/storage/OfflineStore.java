package storage;

import app.catalog6.CatalogHolder;

/**
 * Store of the analytics payloads that could not be sent while offline: rows of the
 * custom_analytics_offline table (key = the sender, e.g. "KymAnalytics"; payload = the encoded
 * event), in the database the holder opens.
 */
public final class OfflineStore {

    /** Table of the stored payloads; the database helper creates it with the other tables. */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS custom_analytics_offline ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, payload TEXT NOT NULL)";

    public final CatalogHolder catalogHolder;
    /** The same holder, as the flushing side reads it. */
    public final Object storage;

    public OfflineStore(CatalogHolder catalogHolder) {
        this.catalogHolder = catalogHolder;
        this.storage = catalogHolder;
    }
}
