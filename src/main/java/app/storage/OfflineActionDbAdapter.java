/*
 * Stores offline actions in the offline_actions table, one row per action, and looks them up or
 * deletes them by service. Rows are built by createOfflineActionValues. Every query and delete
 * here filters on the service id, so one service's actions never match another's.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.offline.actions.OfflineAction;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;

import logging.Logger;

import app.db.BaseTable;

/** Class to persist offline actions in the applications database */
public class OfflineActionDbAdapter extends BaseTable {

  public static ContentValues createOfflineActionValues(Service service, OfflineAction action) {
    // action_id is left out so that SQLite's AUTOINCREMENT assigns it, and the payload is stored
    // as its toString text.
    ContentValues values = new ContentValues();
    values.put("service_id", service.serviceId);
    values.put("action_type", action.getActionCode());
    values.put("action_on_item", action.getItemId());
    values.put("action_data", action.payload.toString());
    return values;
  }

  public static void deleteActionsOfType(Service service, int actionType) {
    SQLiteDatabase db = AppComponent2.getInstance().networkClient.getDatabase();
    // With no database open the delete is skipped silently.
    if (db == null) {
      return;
    }
    // A SQLite failure is logged and any other exception is printed; neither reaches the caller.
    try {
      db.delete(
          "offline_actions",
          "action_type=? and service_id=?",
          new String[]{String.valueOf(actionType), String.valueOf(service.serviceId)});
    } catch (SQLiteException e) {
      Logger.error("OfflineActionDbAdapter",
          "Deleting offline actions of type " + actionType + " from DB failed", e);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static void deleteActionById(Service service, long actionId) {
    SQLiteDatabase db = AppComponent2.getInstance().networkClient.getDatabase();
    if (db == null) {
      return;
    }
    try {
      db.delete(
          "offline_actions",
          "action_id=? and service_id=?",
          new String[]{String.valueOf(actionId), String.valueOf(service.serviceId)});
    } catch (SQLiteException e) {
      Logger.error("OfflineActionDbAdapter",
          "Deleting action with id = " + actionId + " from DB failed", e);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Cursor queryAction(Service service, OfflineAction action) {
    // Only the table and column names are formatted into the SQL, and the values are bound as
    // arguments: service 7, action code 3 and item "a1" give the arguments "7", "3" and "a1", and
    // limit 1 returns at most one row.
    String query = String.format("select * from %s where %s=? and %s=? and %s=? limit 1",
        "offline_actions",
        "service_id",
        "action_type",
        "action_on_item");

    return query(query, new String[]{
        String.valueOf(service.serviceId),
        String.valueOf(action.getActionCode()),
        action.getItemId()
    });
  }

  protected OfflineActionDbAdapter() {
    super(0);
  }

  /** The queue table: one row per action not sent yet (DatabaseHelper creates it). */
  public static final String CREATE_OFFLINE_ACTIONS = "CREATE TABLE IF NOT EXISTS offline_actions ("
      + "action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, action_type INTEGER, action_on_item TEXT,"
      + " action_data TEXT)";
}
