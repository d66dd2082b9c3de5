/*
 * Flushes queued KYM payloads when it receives true. It reads every stored payload string under
 * the key "KymAnalytics" from the custom_analytics_offline table, deletes those rows, and then
 * sends each string again through the analytics data service. A false value does nothing.
 */
package app.kym;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.catalog6.CatalogHolder;
import app.db.BaseTable;
import io.reactivex.functions.Consumer;
import kotlin.io.CloseableKt;
import storage.OfflineStore;

/**
 * Re-sends the KYM analytics payloads that were stored while offline.
 */
public final class OfflinePayloadFlusher<T> implements Consumer {
    public final KymAnalyticsDataService analyticsService;

    public OfflinePayloadFlusher(KymAnalyticsDataService kymAnalyticsDataService) {
        this.analyticsService = kymAnalyticsDataService;
    }

    @Override
    public void accept(Object o) throws IOException {
        Boolean bool = (Boolean) o;
        // A null Boolean makes this check throw before unboxing.
        Intrinsics.checkNotNullExpressionValue(bool, "");
        if (bool.booleanValue()) {
            KymAnalyticsDataService kymAnalyticsDataService = this.analyticsService;
            OfflineStore store = kymAnalyticsDataService.databaseRepo;
            Objects.requireNonNull(store);
            Intrinsics.checkNotNullParameter("KymAnalytics", "key");
            CatalogHolder holder = (CatalogHolder) store.storage;
            Objects.requireNonNull(holder);
            Intrinsics.checkNotNullParameter("KymAnalytics", "key");
            ArrayList offlinePayloads = new ArrayList<>();
            // A null cursor leaves the list empty, so nothing is deleted or sent.
            Cursor cursor = BaseTable.query(holder.owner.getDatabase(), "custom_analytics_offline", null, "key='KymAnalytics'", null, null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex("payload");
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(columnIndex);
                        // A null payload column throws here; the catch below closes the cursor and
                        // rethrows.
                        Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(idxMessage)");
                        offlinePayloads.add(string);
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(cursor, error);
                    }
                }
                // On the normal path, the cursor is closed once all rows are read.
                CloseableKt.closeFinally(cursor, null);
            }
            // Rows are deleted only when some were read, and before any send, so a payload whose
            // send fails is no longer in the table.
            if (!offlinePayloads.isEmpty()) {
                CatalogHolder catalogHolder = (CatalogHolder) store.storage;
                Objects.requireNonNull(catalogHolder);
                Intrinsics.checkNotNullParameter("KymAnalytics", "key");
                SQLiteDatabase database = catalogHolder.owner.getDatabase();
                if (database != null) {
                    try {
                        database.delete("custom_analytics_offline", "key=?", new String[]{"KymAnalytics"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            for (String payload : (ArrayList<String>) offlinePayloads) {
                // Sends run one after another in cursor order; an IOException from sendRequest
                // leaves accept and skips the remaining payloads.
                kymAnalyticsDataService.sendRequest(payload);
            }
        }
    }
}
