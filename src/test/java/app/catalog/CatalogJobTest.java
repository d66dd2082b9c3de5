package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 39: the catalog of a device account is read with get-titles-view, stored in SQLite by
 * CatalogSaver and listed by the account's CatalogManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void catalogIsDownloadedStoredAndListed() throws Exception {
        CatalogManager manager = CatalogManagers.load(service, true);
        long end = System.currentTimeMillis() + 20_000;
        while (manager.isUpdating() || manager.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("catalog not read");
            Thread.sleep(20);
        }
        // 12 titles of the data set, each with its service and type.
        assertEquals(12, manager.getCatalogItems().size());
        Set<String> cids = new HashSet<>();
        for (CatalogItem item : manager.getCatalogItems()) {
            cids.add(item.cid);
            assertEquals(service.serviceId, item.serviceId);
        }
        assertTrue(cids.contains("1001"));
        for (CatalogItem item : manager.getCatalogItems()) {
            // Ranked by the catalog's sections: the featured section (1001, 1009, ...) first.
            if (item.cid.equals("1009")) assertEquals(1, item.featuredOrder);
        }

        // Stored: every title in publications, the 3 sections and 5 categories in categories.
        SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getWritableDatabase();
        String[] id = {String.valueOf(service.serviceId)};
        assertEquals(12, count(db, "SELECT COUNT(*) FROM publications WHERE service_id=?", id));
        assertEquals(8, count(db, "SELECT COUNT(*) FROM categories WHERE service_id=?", id));
        assertFalse(count(db, "SELECT COUNT(*) FROM category_members WHERE service_id=?", id) == 0);
        // The titles' six countries, each with its number of titles.
        assertEquals(6, count(db, "SELECT COUNT(*) FROM countries WHERE service_id=?", id));
        assertEquals(3, count(db, "SELECT news_count FROM countries WHERE service_id=? AND iso_code='us'", id));
    }

    private static int count(SQLiteDatabase db, String sql, String[] args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
