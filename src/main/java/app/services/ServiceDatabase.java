/*
 * Writes Service objects, and separately their user-info JSON, back into existing rows of the
 * services table, matching rows by SQLite ROWID against the service id. Both static methods fetch
 * the database from the shared component on each call. Any exception, including a missing
 * database, becomes a false result instead of propagating.
 */
package app.services;

import android.content.ContentValues;

import app.db.BaseTable;
import app.di.AppComponent2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceDatabase extends BaseTable {

    public static boolean updateService(Service service) {

        // The column names differ from the Service field names, so this block is where each field
        // is tied to its column.
        ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("client_name", service.alias);
        values.put("url", service.imageUrl);
        values.put("application_url", service.iconUrl);
        values.put("user_name", service.username);
        values.put("activation_number", service.password);
        // Registration is stored as 1 or 0, because SQLite has no boolean type.
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.region);
        values.put("logon_name", service.fallbackName);
        values.put("full_name", service.displayTitle);
        values.put("photo_url", service.nickname);
        values.put("account_number", service.updatedAt);

        try {
            // A null database from the helper throws NullPointerException here, which the catch
            // below turns into false.
            long id = AppComponent2.getInstance().databaseHelper.getDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(service.serviceId)});
            return id != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces only the user_info column, storing the JSON object as its serialized string.
     */
    public static boolean updateUserInfo(long serviceId, JsonObject userInfo) {
        ContentValues values = new ContentValues();
        values.put("user_info", userInfo.toString());

        try {
            long id = AppComponent2.getInstance().databaseHelper.getDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(serviceId)});
            return id != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected ServiceDatabase() {
        super(0);
    }
}
