/*
 * Holds the index statements for the newspapers_to_bundles table and deletes all of a service's
 * rows from it.
 */
package app.storage;

import android.database.sqlite.SQLiteDatabase;

import app.db.BaseTable;

public class NewspaperBundleDbAdapter extends BaseTable {

  public static final String[] CREATE_INDEX_STATEMENTS = new String[]{
      "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
      "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
  };

  public static void deleteBundlesForService(SQLiteDatabase db, long serviceId) {
    // The id is a long, so the where clause holds only digits and possibly a minus sign; service 7
    // gives "service_id=7".
    db.delete(
        "newspapers_to_bundles",
        "service_id=" + serviceId,
        null
    );
  }

  protected NewspaperBundleDbAdapter() {
    super(0);
  }
}
