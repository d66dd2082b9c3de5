/*
 * Rebuilds one queued bookmark from a row of the offline actions table. It reads the service id,
 * action id, article id and JSON payload from named columns into the fields the base action sends.
 */
package app.offline.actions;

import android.database.Cursor;
import app.di.AppComponent2;
import com.google.gson.JsonParser;
import app.catalog5.ServiceProvider;

/**
 * Queued bookmark of an article (added to or removed from "Read later"), with action code 1. The
 * item id is the article id.
 */
public class BookmarkAction extends OfflineAction {
   public String articleId;

   public BookmarkAction(Cursor cursor) {
      int serviceIdIndex = cursor.getColumnIndex("service_id");
      int actionIdIndex = cursor.getColumnIndex("action_id");
      int itemIndex = cursor.getColumnIndex("action_on_item");
      int dataIndex = cursor.getColumnIndex("action_data");
      this.service = AppComponent2.getInstance().getServiceRepository().findServiceById(cursor.getLong(serviceIdIndex));
      // When no known service has the stored id, ServiceProvider's service for that fixed key is
      // used instead.
      if (this.service == null) {
         this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }
      this.actionId = cursor.getLong(actionIdIndex);
      this.articleId = cursor.getString(itemIndex);
      // The column must hold a JSON object; malformed text or any other JSON value makes the
      // constructor throw.
      this.payload = (new JsonParser()).parse(cursor.getString(dataIndex)).getAsJsonObject();
   }

   @Override
   public String getEndpoint() {
      return "/pressreader/offline/bookmark_article";
   }

   @Override
   public String getItemId() {
      return this.articleId;
   }

   @Override
   public int getActionCode() {
      return 1;
   }
}
