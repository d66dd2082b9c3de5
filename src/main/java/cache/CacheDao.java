package cache;

import com.evsanor.pressreader.android.core.DatabaseHelper;

/**
 * Access to the cached feed articles (table "articles", one row per article and collection),
 * through the app's database.
 */
public final class CacheDao {
    public final DatabaseHelper databaseHelper;

    public CacheDao(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
