/*
 * Reads every stored row of a CachedFeed's collection and returns their JSON as one JsonArray, in
 * cursor order. CachedFeed runs it as the callable of its offline Single, so it executes on
 * subscription.
 */
package feed;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;
import cache.CacheDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import app.db.BaseTable;
import app.util.MiscUtilsKt;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class CursorReader<V> implements Callable {
    public final CachedFeed feed;

    public CursorReader(CachedFeed cachedFeed) {
        this.feed = cachedFeed;
    }

    @Override
    public Object call() throws IOException {
        CachedFeed cachedFeed = this.feed;
        CacheDao cacheDao = cachedFeed.cacheDao;
        String collectionId = cachedFeed.cacheFileName;
        Objects.requireNonNull(cacheDao);
        Intrinsics.checkParameterIsNotNull(collectionId, "collectionId");
        JsonArray response = new JsonArray();
        // The selection matches rows whose collection_id equals the feed's cacheFileName, the same
        // key that saveArticles writes.
        Cursor query = BaseTable.query(cacheDao.databaseHelper.getDatabase(), "articles", null, "collection_id='" + collectionId + '\'', null, null);
        // A null cursor yields an empty array.
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    int columnIndex = query.getColumnIndex("article_json");
                    JsonElement jsonObject = new JsonParser().parse(query.getString(columnIndex));
                    Intrinsics.checkNotNullExpressionValue(jsonObject, "JsonParser().parse(cursor.getString(idxLocation))");
                    // A stored row whose JSON is not an object makes getAsJsonObject throw. The
                    // cursor is then closed and the error propagates, failing the whole read.
                    response.add(jsonObject.getAsJsonObject());
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    MiscUtilsKt.closeFinally(query, th);
                }
            }
            // On the normal path, the cursor is closed once all rows have been read.
            MiscUtilsKt.closeFinally(query, null);
        }
        return response;
    }
}
